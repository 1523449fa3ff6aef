/*
 * Drives VideoDetailActivity, opened as a push would open it with the video id as a String,
 * against a server where an author account has uploaded one video and the app user is signed in
 * through StandIn. Each test acts through Ui taps or raw touch events. It then checks the screen,
 * the server state read with Server.post under the app user's token, and the "update" broadcasts
 * that setUp collects into updates. The static send helper, which fills and submits a comment box,
 * is shared with VideoFeedTest.
 */
package com.mimedor.xxzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.service.BroadCastManager;
import com.mimedor.xxzx.tiktok.activity.ShareMoreActivity;
import com.mimedor.xxzx.tiktok.activity.VideoDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
    private String authorToken, myToken;
    private int authorId, videoId;
    /**
     * Filled in arrival order by the receiver registered in setUp; tests read either the first
     * entry or the last one.
     */
    private final List<Intent> updates = new ArrayList<>();

    @Before
    public void setUp() {
        StandInServer server = StandIn.start();
        String[] author = server.signIn("13900000001");
        authorToken = author[0];
        authorId = new com.google.gson.JsonParser().parse(author[1]).getAsJsonObject().get("userId").getAsInt();
        StandIn.signIn("13800000001");
        myToken = App.Token;
        videoId = Server.upload(authorToken, "第一个视频").get("videoId").getAsInt();
        // Registered on the application context through the app's BroadCastManager for the
        // "update" action, so broadcasts sent by the screens under test are recorded here.
        BroadCastManager.getInstance().registerReceiver(RuntimeEnvironment.getApplication(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter("update"));
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Returns the video detail as the app user sees it, so liked reflects that user's own like.
     */
    private JsonObject video() {
        return Server.post(myToken, "video/detail?videoId=" + videoId).getAsJsonObject("data");
    }

    /** Opens the screen as a push or a message does, with the id as a String, and waits for the page. */
    private View open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("id", "" + videoId).putExtra("isPush", true);
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.vvp);
        // The page counts as loaded only once the pager has a child whose tv_title shows the
        // uploaded title, and the method returns that first child.
        StandIn.await(() -> pager.getChildCount() > 0
                && "第一个视频".equals(((TextView) pager.getChildAt(0).findViewById(R.id.tv_title)).getText().toString()));
        return pager.getChildAt(0);
    }

    @Test
    public void likesUnlikesDoubleTapLikesAndFollowsTheAuthor() {
        View page = open();
        TextView likes = page.findViewById(R.id.tvLike);
        Ui.tap(page.findViewById(R.id.lin_Like));
        StandIn.await(() -> "1".equals(likes.getText().toString()));
        assertTrue(video().get("liked").getAsBoolean());
        // The first like must send an "update" broadcast carrying tag 1 and liked true.
        assertEquals(1, updates.get(0).getIntExtra("tag", 0));
        assertTrue(updates.get(0).getBooleanExtra("liked", false));

        Ui.tap(page.findViewById(R.id.lin_Like));
        StandIn.await(() -> "0".equals(likes.getText().toString()));
        assertFalse(video().get("liked").getAsBoolean());

        // a double tap only likes
        Ui.doubleTap(page.findViewById(R.id.heart));
        // Ui.doubleTap sends down and up at 0 and 50 ms, then again at 150 and 200 ms. From the
        // unliked state, that must give a like.
        StandIn.await(() -> "1".equals(likes.getText().toString()));
        // A second double tap and then a single tap on the page must leave the count at "1", both
        // on screen and on the server.
        Ui.doubleTap(page.findViewById(R.id.heart));
        Ui.tap(page);
        assertEquals("1", likes.getText().toString());
        assertEquals(1, video().get("likeCounts").getAsInt());

        View follow = page.findViewById(R.id.btn_add);
        Ui.tap(follow);
        // Following hides the author's follow button, and the server's user detail confirms the
        // follow.
        StandIn.await(() -> follow.getVisibility() != View.VISIBLE);
        assertTrue(Server.post(myToken, "user/detail?otherId=" + authorId).getAsJsonObject("data").get("followed").getAsBoolean());
    }

    @Test
    public void commentsAddReplyLikeSortAndDeleteOwn() {
        // The author's top-level comment (parentId 0) is added and liked before the screen opens,
        // so it already has one like when the sheet lists it.
        Server.post(authorToken, "video/comment/add", "application/json",
                ("{\"content\":\"作者的评论\",\"parentId\":0,\"videoId\":" + videoId + "}").getBytes());
        Server.post(authorToken, "video/comment/like?commentId=" + comments(0).get(0).getAsJsonObject().get("commentId").getAsInt());
        View page = open();
        Ui.tap(page.findViewById(R.id.lin_commit));
        Dialog sheet = ShadowDialog.getLatestDialog();
        View root = sheet.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.dialog_bottomsheet_rv_lists);
        StandIn.await(() -> Ui.row(list, 0) != null);

        // add a comment through the input box
        send(root.findViewById(R.id.rl_comment), "我的评论");
        // comments(0) counts top-level comments on the server: the author's and now the app
        // user's.
        StandIn.await(() -> comments(0).size() == 2);
        // a user sorts once the new comment shows, and sees each order land
        StandIn.settle();
        // newest first
        // hot order puts the liked comment first, then newest first
        Ui.tap(root.findViewById(R.id.tv_hot));
        // The sort tabs are tapped hot, then time, before the first check. The time order must put
        // the newer comment, the app user's, at row 0.
        Ui.tap(root.findViewById(R.id.tv_time));
        StandIn.settle();
        StandIn.await(() -> list.getAdapter().getItemCount() == 2 && Ui.row(list, 1) != null);
        assertEquals("我的评论", ((TextView) Ui.row(list, 0).findViewById(R.id.tv_content)).getText().toString());
        // Hot order moves the author's liked comment to row 0, so the app user's comment sits at
        // row 1. The time tab then restores the order the later steps rely on.
        Ui.tap(root.findViewById(R.id.tv_hot));
        StandIn.settle();
        StandIn.await(() -> list.getAdapter().getItemCount() == 2 && Ui.row(list, 1) != null);
        assertEquals("我的评论", ((TextView) Ui.row(list, 1).findViewById(R.id.tv_content)).getText().toString());
        Ui.tap(root.findViewById(R.id.tv_time));
        StandIn.settle();
        StandIn.await(() -> list.getAdapter().getItemCount() == 2 && Ui.row(list, 1) != null);

        // reply to the author's comment
        int authorComment = comments(0).get(1).getAsJsonObject().get("commentId").getAsInt();
        // comments() lists newest first by createTime, so index 1 is the author's comment and
        // matches row 1 on screen. send opens its reply box from rl_group.
        send(Ui.row(list, 1).findViewById(R.id.rl_group), "回复作者");
        StandIn.await(() -> comments(authorComment).size() == 1);
        assertEquals("回复作者", comments(authorComment).get(0).getAsJsonObject().get("content").getAsString());

        // like my own comment
        Ui.tap(Ui.row(list, 0).findViewById(R.id.ll_like));
        // Row 0 is the app user's comment in time order. Its like count must reach "1", and the
        // server must mark it liked.
        StandIn.await(() -> "1".equals(((TextView) Ui.row(list, 0).findViewById(R.id.tv_like_count)).getText().toString()));
        assertTrue(comments(0).get(0).getAsJsonObject().get("liked").getAsBoolean());

        // a long press on one's own comment offers delete
        Ui.row(list, 0).findViewById(R.id.rl_group).performLongClick();
        // A long press on the app user's own comment opens the options dialog, whose rel_delete
        // removes the comment and leaves one top-level comment.
        Dialog more = ShadowDialog.getLatestDialog();
        Ui.tap(more.findViewById(R.id.rel_delete));
        StandIn.await(() -> comments(0).size() == 1);
    }

    @Test
    public void sharesToAFriendToMoreFriendsAndToAPlatform() {
        // The two follows link the users in both directions before the share sheet loads its
        // friends. Row 0 is the friend, and row 1 is the entry that opens the full list.
        Server.post(myToken, "user/follow?otherId=" + authorId);
        Server.post(authorToken, "user/follow?otherId=" + App.USERID);
        View page = open();
        Ui.tap(page.findViewById(R.id.lin_share));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView friends = sheet.findViewById(R.id.rv_share);
        StandIn.await(() -> Ui.row(friends, 1) != null);
        Ui.tap(Ui.row(friends, 0));
        StandIn.await(() -> "1".equals(((TextView) page.findViewById(R.id.tvShare)).getText().toString()));
        assertEquals(1, video().get("shareCounts").getAsInt());
        // A share must send an "update" broadcast with tag 4, read from the newest entry.
        assertEquals(4, updates.get(updates.size() - 1).getIntExtra("tag", 0));

        // "更多" opens the list of all friends
        Ui.tap(Ui.row(friends, 1));
        // ShareMoreActivity is started from the application context, so its intent is taken from
        // the application's shadow rather than an activity's.
        Intent more = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShareMoreActivity moreActivity = Robolectric.buildActivity(ShareMoreActivity.class, more).setup().get();
        RecyclerView all = moreActivity.findViewById(R.id.recycleView);
        StandIn.await(() -> Ui.row(all, 0) != null);
        Ui.tap(Ui.row(all, 0).findViewById(R.id.btn_share));
        StandIn.await(() -> video().get("shareCounts").getAsInt() == 2);

        // The sheet is still the one opened earlier, and its platform entry must show the "分享成功"
        // toast at once, with no wait.
        Ui.tap(sheet.findViewById(R.id.linWx));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOffersCopyAndDeleteWithoutOpeningTheReplyBoxAndLoadMoreAddsTheNextPage() {
        for (int i = 1; i <= 12; i++) {
            Server.post(authorToken, "video/comment/add", "application/json",
                    ("{\"content\":\"评论" + i + "\",\"parentId\":0,\"videoId\":" + videoId + "}").getBytes());
        }
        View page = open();
        Ui.tap(page.findViewById(R.id.lin_commit));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.dialog_bottomsheet_rv_lists);
        // Twelve comments were added, two more than the first page holds, so the list must show
        // exactly 10 rows at first.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10 && Ui.row(list, 0) != null);

        View row = Ui.row(list, 0).findViewById(R.id.rl_group);
        long t = android.os.SystemClock.uptimeMillis();
        // This is a hand-built long press: down, then one second of looper time, which is past the
        // platform's default long-press timeout, then up at the same spot.
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        // The newest dialog must be the options dialog, not a reply box. It hides delete because
        // the comment is the author's, not the app user's.
        assertTrue(latest.isShowing());
        assertTrue(latest.findViewById(R.id.rel_copy) != null);
        assertEquals(View.GONE, latest.findViewById(R.id.rel_delete).getVisibility());
        latest.dismiss();

        // a pull up at the end of the list loads the next page
        list.scrollToPosition(9);
        View pull = sheet.findViewById(R.id.refreshLayout);
        // Called only for its idle and layout pass, so the scrolled rows exist before the drag.
        Ui.row(list, 9);
        // A 700-pixel upward drag, from y 800 to y 100 within 100 ms, on the refresh layout once
        // the last row is shown.
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 800, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        StandIn.await(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        assertTrue(Ui.row(list, 11) != null);
    }

    @Test
    public void aPushedIdOfAMissingVideoShowsTheServersMessage() {
        // The id 999999 names no uploaded video, so the toast must carry the server's message
        // "视频不存在".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("id", "999999").putExtra("isPush", true);
        Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        StandIn.await(() -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns top-level comments when parentId is 0 and replies to that comment otherwise. Only
     * the first page of 10 is fetched, ordered by createTime.
     */
    private JsonArray comments(int parentId) {
        return Server.post(myToken, "video/comment/select?orderByColumn=createTime&pageNum=1&pageSize=10",
                "application/json", ("{\"videoId\":" + videoId + ",\"parentId\":" + parentId + "}").getBytes())
                .getAsJsonArray("rows");
    }

    /**
     * Taps the opener, then treats the latest dialog as the input box: its first EditText gets the
     * text, and the view whose text is "发送" submits it. The box therefore has to be the newest
     * dialog once the tap returns.
     */
    static void send(View opener, String text) {
        Ui.tap(opener);
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Ui.first(box, EditText.class).setText(text);
        Ui.tap(Ui.text(box, "发送"));
    }
}
