/*
 * Robolectric tests drive the group page FxqzDetailActivity, its posts tab hdFragment, and the
 * member list QzUserActivity against the server that StandIn.start returns before each test and
 * StandIn.stop ends after it. Each test first signs in the page's user through StandIn, which
 * fills App.Token. It then sets up posts, comments or memberships with direct Qz API calls under a
 * second user's token. Only after that does it open the page and click views. Results are checked
 * twice: in the rendered views, and on the server through Qz.detail, Qz.comments or myGroups.
 * StandIn.await bridges the wait until the asynchronous loads land. The static helpers shown and
 * open are also used by other test classes in this package.
 */
package com.mimedor.xxzx.quanzi;

import static com.mimedor.xxzx.quanzi.FxqzActivityTest.myGroups;
import static com.mimedor.xxzx.quanzi.QuanZiFragmentTest.check;
import static com.mimedor.xxzx.quanzi.QuanZiFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.StandIn;
import com.mimedor.xxzx.activity.quanzi.FxqzDetailActivity;
import com.mimedor.xxzx.activity.quanzi.QzUserActivity;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.fragment.fxqz.hdFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FxqzDetailActivityTest {
    /**
     * Kept so a test can sign in a second user with server.signIn, which returns a pair: index 0
     * is that user's token and index 1 is the profile JSON.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** The list of the shown sheet that holds it. */
    static RecyclerView shown(int id) {
        // Scans every shown dialog and returns the view with this id from the first one that is
        // still showing and contains it. A dialog that has been dismissed but contains the id is
        // skipped. The method returns null when no showing dialog holds the id.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
        }
        return null;
    }

    /**
     * Puts the group id in the int extra "groupId" and runs the activity through setup, so the
     * returned instance has already been created, started and resumed.
     */
    static FxqzDetailActivity open(int groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FxqzDetailActivity.class).putExtra("groupId", groupId);
        return Robolectric.buildActivity(FxqzDetailActivity.class, intent).setup().get();
    }

    @Test
    public void groupPageShowsPostsJoinsListsMembersAndExits() throws Exception {
        // The signed-in user's token is read from App.Token right after StandIn.signIn. The
        // owner's token and name come from the pair that server.signIn returns.
        StandIn.signIn("13800000001");
        String me = App.Token;
        String[] owner = server.signIn("13800000002");
        String ownerName = JsonParser.parseString(owner[1]).getAsJsonObject().get("userName").getAsString();
        // The owner joins and posts before the page opens, so the page's first load already sees
        // one member and one post.
        Qz.call(owner[0], "circle/group/join?groupId=1");
        int post = Qz.post(owner[0], "群里的动态", 1, false);

        FxqzDetailActivity activity = open(1);
        // Waiting for the member count first means the group detail has loaded before the name is
        // read without any wait.
        StandIn.await(() -> "1人加入".equals(((TextView) activity.findViewById(R.id.tvCount)).getText().toString()));
        assertEquals("钢琴爱好者", ((TextView) activity.findViewById(R.id.qzName)).getText().toString());

        // Its posts, with the feed's actions.
        hdFragment posts = null;
        // The posts tab is found by type among the activity's fragments. If more than one matched,
        // the loop would keep the last.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof hdFragment) posts = (hdFragment) f;
        }
        RecyclerView rv = posts.getView().findViewById(R.id.recycleView);
        assertEquals("群里的动态", text(Qz.row(rv, 0), R.id.tv_content));
        Qz.row(rv, 0).findViewById(R.id.likedetail).performClick();
        StandIn.await(() -> "1".equals(text(Qz.row(rv, 0), R.id.likeCount)));
        Qz.row(rv, 0).findViewById(R.id.gz).performClick();
        // Qz.detail throws a checked exception, so check wraps the lambda to turn it into a
        // boolean condition for await. The like is asserted afterwards without a wait because it
        // was already confirmed through likeCount.
        StandIn.await(() -> check(() -> Qz.detail(me, post).get("followed").getAsBoolean()));
        assertTrue(Qz.detail(me, post).get("liked").getAsBoolean());

        // Posting needs membership; joining.
        activity.findViewById(R.id.linPush).performClick();
        // No await here: the refusal toast must come straight from the click, because the user has
        // not joined yet.
        assertEquals("请加入该圈子再点击发布~", ShadowToast.getTextOfLatestToast());
        // The same imgAdd view toggles membership. This first click joins, and the click further
        // down exits.
        activity.findViewById(R.id.imgAdd).performClick();
        StandIn.await(() -> "加入圈子成功！".equals(ShadowToast.getTextOfLatestToast()));
        // myGroups returns the user's joined group ids as a string. It gives "1" after joining and
        // "" after exiting.
        assertEquals("1", myGroups(me));

        // Members: the owner in the header, then the others.
        activity.findViewById(R.id.lin_cy).performClick();
        // Robolectric only records started activities, so the member page is built by hand from
        // the captured intent.
        Intent members = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, members.getIntExtra("groupId", 0));
        QzUserActivity users = Robolectric.buildActivity(QzUserActivity.class, members).setup().get();
        // The owner's name goes to the header. The list below then holds the one other member, the
        // signed-in user, so its count is 1. That row, for oneself, hides the follow icon gz.
        StandIn.await(() -> ownerName.equals(((TextView) users.findViewById(R.id.tv_user_name)).getText().toString()));
        RecyclerView list = users.findViewById(R.id.recycleView);
        // A missing adapter maps to -1, so an unloaded list fails the count assertion instead of
        // throwing.
        assertEquals(1, list.getAdapter() == null ? -1 : list.getAdapter().getItemCount());
        assertEquals(View.GONE, Qz.row(list, 0).findViewById(R.id.gz).getVisibility());

        // Exiting.
        activity.findViewById(R.id.imgAdd).performClick();
        StandIn.await(() -> "退出圈子成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", myGroups(me));
    }

    @Test
    public void joiningOnTheChatTabOpenedFromTheTalkListShowsTheInput() {
        StandIn.signIn("13800000001");
        // currentIndex 1 opens the page on its chat tab. There, guanzhu shows while the user is
        // not a member.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FxqzDetailActivity.class)
                .putExtra("groupId", 1).putExtra("currentIndex", 1);
        FxqzDetailActivity activity = Robolectric.buildActivity(FxqzDetailActivity.class, intent).setup().get();
        StandIn.await(() -> activity.guanzhu.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.imgAdd).performClick();
        StandIn.await(() -> "加入圈子成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After joining, the chat tab's linOption becomes visible and guanzhu is hidden.
        assertEquals(View.VISIBLE, activity.linOption.getVisibility());
        assertEquals(View.GONE, activity.guanzhu.getVisibility());
    }

    @Test
    public void aReplyInTheReplySheetIsLikedAndDeletedWithoutItsComment() throws Exception {
        StandIn.signIn("13800000001");
        String me = App.Token;
        String other = server.signIn("13800000002")[0];
        int post = Qz.post(other, "群里的动态", 1, false);
        // The comment comes from the other user and the reply from the signed-in user.
        // firstCommentId with parentId 0 reads the top-level comment, and with the comment's id it
        // reads the reply.
        Qz.call(other, "circle/comment/add?content=c&parentId=0&contentId=" + post);
        int comment = MyqzDetailActivityTest.firstCommentId(me, post, 0);
        Qz.call(me, "circle/comment/add?content=r&parentId=" + comment + "&contentId=" + post);
        int reply = MyqzDetailActivityTest.firstCommentId(me, post, comment);

        FxqzDetailActivity activity = open(1);
        hdFragment posts = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof hdFragment) posts = (hdFragment) f;
        }
        RecyclerView rv = posts.getView().findViewById(R.id.recycleView);
        Qz.row(rv, 0).findViewById(R.id.rel_commit).performClick();
        // The click opens the comment sheet and then a further dialog. Dismissing that latest
        // dialog leaves the sheet as the showing dialog that shown looks in.
        ShadowDialog.getLatestDialog().dismiss();
        // commit_child on a comment row opens the reply sheet, whose list has the id
        // recycleViewChild.
        Qz.row(shown(R.id.dialog_bottomsheet_rv_lists), 0).findViewById(R.id.commit_child).performClick();
        RecyclerView children = shown(R.id.recycleViewChild);
        StandIn.await(() -> children.getAdapter().getItemCount() == 1);
        Qz.row(children, 0).findViewById(R.id.ll_like).performClick();
        // The reply's liked flag is read from row 0 of the reply list selected under the comment.
        StandIn.await(() -> check(() -> Qz.call(me, "circle/comment/select?contentId=" + post + "&parentId=" + comment)
                .getAsJsonArray("rows").get(0).getAsJsonObject().get("liked").getAsBoolean()));
        // A long press on rl_group opens a dialog with a delete option rel_delete.
        Qz.row(children, 0).findViewById(R.id.rl_group).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_delete).performClick();
        StandIn.await(() -> check(() -> Qz.comments(me, post, comment) == 0));
        // The reply count under the comment drops to 0 while the top-level count stays 1. So
        // deleting the reply removed only the reply.
        assertEquals(1, Qz.comments(me, post, 0));
        assertTrue(reply != comment);

        // Once its view is gone, a new post's broadcast reaches no receiver of it.
        activity.getSupportFragmentManager().beginTransaction().remove(posts).commitNow();
        // LocalBroadcastManager.sendBroadcast returns false when no registered receiver matches
        // the action. This therefore also requires that nothing else in the app is listening for
        // "pushSuccess" at this point.
        assertFalse(LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("pushSuccess")));
    }

    @Test
    public void commentSheetSortsByLikesOrByTime() throws Exception {
        StandIn.signIn("13800000001");
        String other = server.signIn("13800000002")[0];
        int post = Qz.post(other, "群里的动态", 1, false);
        // Qz.likedThenNewestComment prepares the post's comments, and Qz.sortsByTimeThenLikes then
        // checks the two orderings on the sheet opened from the group page.
        Qz.likedThenNewestComment(other, post);

        FxqzDetailActivity activity = open(1);
        hdFragment posts = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof hdFragment) posts = (hdFragment) f;
        }
        Qz.row(posts.getView().findViewById(R.id.recycleView), 0).findViewById(R.id.rel_commit).performClick();
        RecyclerView comments = shown(R.id.dialog_bottomsheet_rv_lists);
        Qz.sortsByTimeThenLikes(comments);
    }

    @Test
    public void membersOfAnEmptyGroupOpenWithoutOwner() {
        StandIn.signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QzUserActivity.class).putExtra("groupId", 2);
        QzUserActivity users = Robolectric.buildActivity(QzUserActivity.class, intent).setup().get();
        RecyclerView list = users.findViewById(R.id.recycleView);
        // Group 2 has no members. The test waits for the adapter to be set, then expects an empty
        // list.
        StandIn.await(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
