/*
 * Tests cover the main posts feed QuanZiFragment, hosted in a bare AppCompatActivity. They check
 * paging by pulling up, the comment sheet's two orderings, and the actions on each row: like and
 * unlike, follow, comment, reply and delete, deleting one's own post, and opening a post. This
 * class also defines check and text, which the other test classes import. check turns server
 * queries into conditions for StandIn.await, and text reads a row's TextView.
 */
package com.mimedor.xxzx.quanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.StandIn;
import com.mimedor.xxzx.activity.quanzi.myqzDetailActivity;
import com.mimedor.xxzx.bean.quanzi.QuanBean;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.fragment.subpage.QuanZiFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QuanZiFragmentTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Wraps a condition that may throw a checked exception, such as a Qz server call, so it can be
     * used where a boolean is needed. Any exception is rethrown as RuntimeException, not returned
     * as false.
     */
    static boolean check(Callable<Boolean> c) {
        try {
            return c.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String text(View row, int id) {
        // The id must name a TextView inside the row, or the cast or the getText call throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void feedLoadsTheNextPageWhenPulledUpAtTheEnd() throws Exception {
        StandIn.signIn("13800000001");
        // Twelve posts are made in order, so with the newest first, "动态0" is the oldest.
        for (int i = 0; i < 12; i++) Qz.post(App.Token, "动态" + i, 1, false);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        QuanZiFragment fragment = new QuanZiFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView rv = fragment.getView().findViewById(R.id.recycleView);
        // Qz.row is called for row 9 before the drag, and its return value is not used.
        Qz.row(rv, 9);
        View layout = fragment.getView().findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // The two touch events form an upward drag of 800 pixels on refreshLayout. It goes from y
        // 900 down at time t to y 100 up 100 ms later, at the same x.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        StandIn.await(() -> rv.getAdapter().getItemCount() == 12);
        // With the newest first, the first post made ends up at the last index, 11.
        assertEquals("动态0", text(Qz.row(rv, 11), R.id.tv_content));

        // Once its view is gone, a new post's broadcast reaches no receiver of it.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // After removal, sendBroadcast returning false means no registered receiver matched
        // "pushSuccess" at all.
        assertFalse(LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("pushSuccess")));
    }

    @Test
    public void commentSheetSortsByLikesOrByTime() throws Exception {
        StandIn.signIn("13800000001");
        String other = server.signIn("13800000002")[0];
        int post = Qz.post(other, "他的动态", 1, false);
        // This is the same setup as the group page's sort test, but here the sheet is opened from
        // the feed.
        Qz.likedThenNewestComment(other, post);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        QuanZiFragment fragment = new QuanZiFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Qz.row(fragment.getView().findViewById(R.id.recycleView), 0).findViewById(R.id.rel_commit).performClick();
        RecyclerView comments = FxqzDetailActivityTest.shown(R.id.dialog_bottomsheet_rv_lists);
        Qz.sortsByTimeThenLikes(comments);
    }

    @Test
    public void feedLikesFollowsCommentsDeletesAndOpens() throws Exception {
        StandIn.signIn("13800000001");
        String me = App.Token;
        String other = server.signIn("13800000002")[0];
        // Made with the last argument true, so its feed row shows imgOne.
        int theirs = Qz.post(other, "他的动态", 1, true);
        int own = Qz.post(me, "我的动态", 1, false);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        QuanZiFragment fragment = new QuanZiFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView rv = fragment.getView().findViewById(R.id.recycleView);

        // Newest first: my post, then theirs with its image.
        assertEquals("我的动态", text(Qz.row(rv, 0), R.id.tv_content));
        View row = Qz.row(rv, 1);
        assertEquals("他的动态", text(row, R.id.tv_content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgOne).getVisibility());

        row.findViewById(R.id.likedetail).performClick();
        StandIn.await(() -> "1".equals(text(Qz.row(rv, 1), R.id.likeCount)));
        assertTrue(Qz.detail(me, theirs).get("liked").getAsBoolean());
        // A second click on likedetail unlikes, bringing the count back to 0 on the row and false
        // on the server.
        Qz.row(rv, 1).findViewById(R.id.likedetail).performClick();
        StandIn.await(() -> "0".equals(text(Qz.row(rv, 1), R.id.likeCount)));
        assertFalse(Qz.detail(me, theirs).get("liked").getAsBoolean());

        // The follow icon follows the author and opens nothing.
        Qz.row(rv, 1).findViewById(R.id.gz).performClick();
        StandIn.await(() -> check(() -> Qz.detail(me, theirs).get("followed").getAsBoolean()));
        assertNull(shadowOf(host).getNextStartedActivity());

        // The comment sheet: add, like, reply, delete.
        // a user types once the sheet's first page is in
        Qz.row(rv, 1).findViewById(R.id.rel_commit).performClick();
        // The comment sheet is found by type and by its list id. If there were several matches,
        // the last is kept.
        BottomSheetDialog sheet = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof BottomSheetDialog && d.findViewById(R.id.dialog_bottomsheet_rv_lists) != null) {
                sheet = (BottomSheetDialog) d;
            }
        }
        RecyclerView comments = sheet.findViewById(R.id.dialog_bottomsheet_rv_lists);
        StandIn.await(() -> comments.getAdapter() != null);
        // The latest dialog is the input opened along with the sheet, and Qz.send posts the
        // comment through it.
        Qz.send(ShadowDialog.getLatestDialog(), "说得好");
        StandIn.await(() -> check(() -> Qz.comments(me, theirs, 0) == 1));
        assertEquals("说得好", text(Qz.row(comments, 0), R.id.tv_content));
        Qz.row(comments, 0).findViewById(R.id.ll_like).performClick();
        StandIn.await(() -> "1".equals(text(Qz.row(comments, 0), R.id.tv_like_count)));
        // Selecting without parentId returns the new comment at row 0, and its id is used to count
        // replies under it.
        int commentId = Qz.call(me, "circle/comment/select?contentId=" + theirs).getAsJsonArray("rows")
                .get(0).getAsJsonObject().get("commentId").getAsInt();
        // A plain tap on rl_group opens the reply input.
        Qz.row(comments, 0).findViewById(R.id.rl_group).performClick();
        Qz.send(ShadowDialog.getLatestDialog(), "回复你");
        StandIn.await(() -> check(() -> Qz.comments(me, theirs, commentId) == 1));
        StandIn.await(() -> "1条回复".equals(text(Qz.row(comments, 0), R.id.tv_moreCount)));
        // A long press on the comment offers delete. Removing it brings the top-level count to 0,
        // and the feed row's pl_countNum follows to "0".
        Qz.row(comments, 0).findViewById(R.id.rl_group).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_delete).performClick();
        StandIn.await(() -> check(() -> Qz.comments(me, theirs, 0) == 0));
        StandIn.await(() -> "0".equals(text(Qz.row(rv, 1), R.id.pl_countNum)));

        // Deleting my own post.
        Qz.row(rv, 0).findViewById(R.id.lin_delete).performClick();
        StandIn.await(() -> rv.getAdapter().getItemCount() == 1);
        assertNull(Qz.detail(me, own));

        // Opening a post.
        Qz.row(rv, 0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(myqzDetailActivity.class.getName(), open.getComponent().getClassName());
        // The row tap passes the post as the serializable extra "bean", and its contentId must
        // match the opened post.
        assertEquals(theirs, ((QuanBean) open.getSerializableExtra("bean")).getContentId());
    }
}
