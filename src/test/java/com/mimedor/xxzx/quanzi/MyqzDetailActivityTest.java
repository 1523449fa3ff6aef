/*
 * Tests cover the post detail page myqzDetailActivity and its reply page QzReplyActivity, both
 * opened the way a message or notification opens them. On the detail page, one test likes the
 * post, comments through the input dialog, likes the comment and replies to it. It then moves to
 * the reply page, likes and adds replies and deletes one, before deleting the comment and finally
 * the user's own post. After each step it waits until the server counts from Qz.comments or
 * Qz.detail agree. The static helper firstCommentId is also used by FxqzDetailActivityTest.
 */
package com.mimedor.xxzx.quanzi;

import static com.mimedor.xxzx.quanzi.QuanZiFragmentTest.check;
import static com.mimedor.xxzx.quanzi.QuanZiFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.StandIn;
import com.mimedor.xxzx.activity.quanzi.QzReplyActivity;
import com.mimedor.xxzx.activity.quanzi.myqzDetailActivity;
import com.mimedor.xxzx.component.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyqzDetailActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** As a message or a notification opens it: the id as a String, type 2. */
    static myqzDetailActivity open(int contentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), myqzDetailActivity.class)
                .putExtra("id", String.valueOf(contentId)).putExtra("type", 2);
        return Robolectric.buildActivity(myqzDetailActivity.class, intent).setup().get();
    }

    static int firstCommentId(String token, int contentId, int parentId) throws Exception {
        // Takes row 0 of the comments selected under a parent. parentId 0 selects top-level
        // comments. Gson's JsonArray.get throws when the rows are empty, so the call needs at
        // least one matching comment.
        return Qz.call(token, "circle/comment/select?contentId=" + contentId + "&parentId=" + parentId)
                .getAsJsonArray("rows").get(0).getAsJsonObject().get("commentId").getAsInt();
    }

    @Test
    public void postLikesCommentsRepliesAndDeletes() throws Exception {
        StandIn.signIn("13800000001");
        String me = App.Token;
        String other = server.signIn("13800000002")[0];
        // Made with the last argument true, and the detail page then shows its imgOne view.
        int post = Qz.post(other, "详情动态", 1, true);

        myqzDetailActivity detail = open(post);
        StandIn.await(() -> "详情动态".equals(((TextView) detail.findViewById(R.id.tv_content)).getText().toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgOne).getVisibility());
        detail.findViewById(R.id.ll_like).performClick();
        StandIn.await(() -> check(() -> Qz.detail(me, post).get("liked").getAsBoolean()));

        // A comment, its like and a reply to it.
        detail.findViewById(R.id.rl_comment).performClick();
        // Qz.send types into the input dialog that rl_comment opened and sends it.
        Qz.send(ShadowDialog.getLatestDialog(), "第一条");
        RecyclerView list = detail.findViewById(R.id.recycleView);
        StandIn.await(() -> check(() -> Qz.comments(me, post, 0) == 1));
        assertEquals("第一条", text(Qz.row(list, 0), R.id.tv_content));
        // The empty-state view hides once the list has a comment.
        assertEquals(View.GONE, detail.findViewById(R.id.lin_empty).getVisibility());
        int comment = firstCommentId(me, post, 0);
        Qz.row(list, 0).findViewById(R.id.ll_like).performClick();
        StandIn.await(() -> "1".equals(text(Qz.row(list, 0), R.id.tv_like_count)));
        // A plain tap on rl_group opens a reply input, whereas a long press on it opens delete.
        Qz.row(list, 0).findViewById(R.id.rl_group).performClick();
        Qz.send(ShadowDialog.getLatestDialog(), "回复一");
        StandIn.await(() -> check(() -> Qz.comments(me, post, comment) == 1));
        // commit_child appears only after the reply exists, so it is awaited before being clicked.
        StandIn.await(() -> Qz.row(list, 0).findViewById(R.id.commit_child).getVisibility() == View.VISIBLE);

        // Its replies: like, another reply, delete one.
        Qz.row(list, 0).findViewById(R.id.commit_child).performClick();
        // The reply page is built by hand from the intent that commit_child started.
        Intent replies = shadowOf(detail).getNextStartedActivity();
        QzReplyActivity reply = Robolectric.buildActivity(QzReplyActivity.class, replies).setup().get();
        RecyclerView children = reply.findViewById(R.id.recycleView);
        assertEquals("回复一", text(Qz.row(children, 0), R.id.tv_content));
        Qz.row(children, 0).findViewById(R.id.ll_like).performClick();
        StandIn.await(() -> "1".equals(text(Qz.row(children, 0), R.id.tv_like_count)));
        reply.findViewById(R.id.rl_comment).performClick();
        Qz.send(ShadowDialog.getLatestDialog(), "回复二");
        StandIn.await(() -> check(() -> Qz.comments(me, post, comment) == 2));
        // Row 0 is read right after the second reply is added and kept as second. The later check
        // that row 0 differs from second therefore shows that the deleted row was this reply.
        int second = firstCommentId(me, post, comment);
        // The list must show both replies before the long press, so that row 0 is the newest one.
        StandIn.await(() -> children.getAdapter().getItemCount() == 2);
        Qz.row(children, 0).findViewById(R.id.rl_group).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_delete).performClick();
        StandIn.await(() -> check(() -> Qz.comments(me, post, comment) == 1));
        assertTrue(firstCommentId(me, post, comment) != second);
        // The parent row's reply count text on the detail page updates back to one reply.
        StandIn.await(() -> "1条回复".equals(text(Qz.row(list, 0), R.id.tv_moreCount)));

        // Deleting my comment, then my own post.
        Qz.row(list, 0).findViewById(R.id.rl_group).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_delete).performClick();
        StandIn.await(() -> check(() -> Qz.comments(me, post, 0) == 0));
        // A post by the signed-in user is opened so that lin_delete can remove it and finish the
        // page.
        int own = Qz.post(me, "我的", 1, false);
        myqzDetailActivity mine = open(own);
        StandIn.await(() -> "我的".equals(((TextView) mine.findViewById(R.id.tv_content)).getText().toString()));
        mine.findViewById(R.id.lin_delete).performClick();
        StandIn.await(mine::isFinishing);
        assertNull(Qz.detail(me, own));
    }
}
