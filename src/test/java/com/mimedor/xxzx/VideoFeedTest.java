/*
 * Exercises the home feed hosted by MainActivity. setUp uploads four videos by one author, counts
 * what the server recommends, and waits until App.mVideoList holds that many entries and the first
 * page is on screen. Tests then act on pages found by their TiktokMainAdapter.ViewHolder tag and
 * check App's static feed state (App.mVideoList, App.videoMainBean and App.baseVideoPlayer) along
 * with the server's counts. That static list is cleared before and after each test, and tearDown
 * closes the activity before the server stops.
 */
package com.mimedor.xxzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.mimedor.xxzx.activity.MainActivity;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.fragment.TikTok.MainFragmentTap2;
import com.mimedor.xxzx.tiktok.ConstantVideo;
import com.mimedor.xxzx.tiktok.activity.VideoDetailActivity;
import com.mimedor.xxzx.tiktok.adapter.TiktokMainAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import standin.server.StandInServer;

/** The recommended feed on the home screen (MainFragmentTap1 in MainActivity's first tab). */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {
    private String authorToken, myToken;
    private ViewPager pager;
    // the videos the server holds: the 4 uploaded here and the reference ones
    private int stored;
    /**
     * Kept so that tearDown can take the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        StandInServer server = StandIn.start();
        authorToken = server.signIn("13900000003")[0];
        StandIn.signIn("13800000003");
        myToken = App.Token;
        // App.mVideoList is static, so it is emptied before MainActivity loads and fills it.
        App.mVideoList.clear();
        for (int i = 1; i <= 4; i++) Server.upload(authorToken, "视频" + i);
        // The expected count is read from the server with a size of 100 rather than assumed, since
        // the server holds other videos besides these four.
        stored = Server.post(myToken, "video/recommendVideos?size=100").getAsJsonObject("data").getAsJsonArray("videoList").size();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        pager = main.get().findViewById(R.id.vvp);
        StandIn.await(() -> App.mVideoList.size() == stored && page(0) != null && App.videoMainBean != null);
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
        App.mVideoList.clear();
        StandIn.stop();
    }

    /**
     * Only pages the ViewPager currently holds as children can match, so a position whose page is
     * not a child returns null.
     */
    private View page(int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getTag() instanceof TiktokMainAdapter.ViewHolder && ((TiktokMainAdapter.ViewHolder) child.getTag()).mPosition == position) {
                return child;
            }
        }
        return null;
    }

    /** A copy as an intent's trip through the system makes it. */
    static Serializable copy(Serializable o) {
        // A serialization round trip gives a separate object graph, and any failure is rethrown
        // unchecked.
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            new ObjectOutputStream(b).writeObject(o);
            return (Serializable) new ObjectInputStream(new ByteArrayInputStream(b.toByteArray())).readObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private JsonObject video(int videoId) {
        return Server.post(myToken, "video/detail?videoId=" + videoId).getAsJsonObject("data");
    }

    @Test
    public void playsEachPageCountsThePlayAndLoadsMoreNearTheEnd() {
        // newest first
        assertEquals("视频4", App.videoMainBean.getVideoDesc());
        // The newest upload comes first, and the first video's play count on the server must reach
        // 1 just from the page being shown.
        int first = App.mVideoList.get(0).getVideoId();
        StandIn.await(() -> video(first).get("playCounts").getAsInt() == 1);
        assertTrue(App.baseVideoPlayer.getParent() != null);

        pager.setCurrentItem(1);
        // videoMainBean must be the very list entry at index 1, compared by identity.
        StandIn.await(() -> App.videoMainBean == App.mVideoList.get(1));
        int second = App.mVideoList.get(1).getVideoId();
        StandIn.await(() -> video(second).get("playCounts").getAsInt() == 1);
        // the third page from the end arms the next page and the second from the end fetches it
        pager.setCurrentItem(stored - 3);
        // Visiting stored - 3 and then stored - 2 must grow the list to 2 * stored. With 10 stored
        // videos, that is pages 7 and 8 and a list of 20.
        pager.setCurrentItem(stored - 2);
        StandIn.await(() -> App.mVideoList.size() == 2 * stored);
        // The appended page must not move the current video away from index stored - 2.
        assertEquals(App.mVideoList.get(stored - 2).getVideoId(), App.videoMainBean.getVideoId());
    }

    @Test
    public void commentsFromTheFeedsSheet() {
        View page = page(0);
        Ui.tap(page.findViewById(R.id.lin_commit));
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // a user types once the sheet's first page is in
        RecyclerView comments = sheet.findViewById(R.id.dialog_bottomsheet_rv_lists);
        // The comment is typed only after the sheet's list has an adapter.
        StandIn.await(() -> comments.getAdapter() != null);
        VideoDetailActivityTest.send(sheet.findViewById(R.id.rl_comment), "在首页评论");
        TextView count = page.findViewById(R.id.tvCommit);
        StandIn.await(() -> "1".equals(count.getText().toString()));
        // Comments are ordered newest first by createTime, so row 0 of the first page is the
        // comment just sent.
        JsonObject row = Server.post(myToken, "video/comment/select?orderByColumn=createTime&pageNum=1&pageSize=10", "application/json",
                ("{\"videoId\":" + App.mVideoList.get(0).getVideoId() + ",\"parentId\":0}").getBytes())
                .getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("在首页评论", row.get("content").getAsString());
    }

    @Test
    public void draggingTheCommentSheetDownClosesIt() {
        Ui.tap(page(0).findViewById(R.id.lin_commit));
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        View top = sheet.findViewById(R.id.tv_commitCount);
        View root = sheet.getWindow().getDecorView();
        int[] at = new int[2];
        top.getLocationInWindow(at);
        // Coordinates are in window space, taken from the header's position plus 5 pixels; h is
        // the sheet window's height.
        int x = at[0] + 5, y = at[1] + 5, h = root.getHeight();
        // a finger on the sheet's header pulls it half the screen down and lets go
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves are sent 20 ms apart, each h/20 lower. At i = 10 the finger is h/2 below
            // the start, for example 960 pixels when h is 1920.
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x, y + h * i / 20, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, x, y + h / 2, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // A single idle pass after the release must be enough for the sheet to close.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void likeAndFollowInTheFeedAndLikesFromTheDetailScreenReachIt() {
        View page = page(0);
        TextView likes = page.findViewById(R.id.tvLike);
        Ui.tap(page.findViewById(R.id.lin_Like));
        StandIn.await(() -> "1".equals(likes.getText().toString()));
        int videoId = App.mVideoList.get(0).getVideoId();
        assertTrue(video(videoId).get("liked").getAsBoolean());
        // A double tap on a page that is already liked keeps it liked, so the following tap on
        // lin_Like unlikes it and leaves a count of 0.
        Ui.doubleTap(page.findViewById(R.id.heart));
        Ui.tap(page.findViewById(R.id.lin_Like));
        StandIn.await(() -> "0".equals(likes.getText().toString()));
        assertEquals(0, video(videoId).get("likeCounts").getAsInt());

        View follow = page.findViewById(R.id.btn_add);
        Ui.tap(follow);
        StandIn.await(() -> follow.getVisibility() != View.VISIBLE);
        // Index 1 holds another video uploaded in setUp by the same author, so following from page
        // 0 must mark that entry too.
        assertTrue(App.mVideoList.get(1).isFollowed());

        // a like on the detail screen reaches the feed through the "update" broadcast
        Intent in = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("list", copy(new ArrayList<>(App.mVideoList))).putExtra("position", 1);
        // The list reaches the detail screen through copy, so its entries are not the feed's
        // objects, and the like can only come back through the "update" broadcast.
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, in).setup().get();
        ViewPager detailPager = detail.findViewById(R.id.vvp);
        StandIn.await(() -> detailPager.getChildCount() > 1);
        for (int i = 0; i < detailPager.getChildCount(); i++) {
            View child = detailPager.getChildAt(i);
            // Only the detail page at position 1 is liked, and the feed's entry 1 must then show
            // liked with a count of 1.
            if (((TiktokMainAdapter.ViewHolder) child.getTag()).mPosition == 1) Ui.tap(child.findViewById(R.id.lin_Like));
        }
        StandIn.await(() -> App.mVideoList.get(1).isLiked());
        assertEquals(1, App.mVideoList.get(1).getLikeCounts());
    }

    @Test
    public void theSecondTopTabsFeedListsEachVideoOnceStaysPausedWhileHiddenAndClosesWithoutAView() {
        MainFragmentTap2 tap2 = MainFragmentTap2.newInstance("2");
        FragmentManager fragments = main.get().getSupportFragmentManager();
        // Adding, detaching and reattaching the fragment recreates its view, and the pager must
        // still list each video of ConstantVideo once.
        fragments.beginTransaction().add(android.R.id.content, tap2).commitNow();
        fragments.beginTransaction().detach(tap2).commitNow();
        fragments.beginTransaction().attach(tap2).commitNow();
        int videos = ConstantVideo.getVideoList().size();
        assertTrue(videos > 0);
        assertEquals(videos, ((ViewPager) tap2.getView().findViewById(R.id.vvp)).getAdapter().getCount());

        // hidden, its video stays paused when the screen comes back
        StandIn.await(() -> ((ViewPager) tap2.getView().findViewById(R.id.vvp)).getChildCount() > 0);
        tap2.startPlay(0);
        StandIn.await(() -> tap2.mVideoPlayer.isPlaying());
        fragments.beginTransaction().hide(tap2).commitNow();
        // With the fragment hidden, pausing and resuming the activity must not restart its player.
        main.pause().resume();
        assertFalse(tap2.mVideoPlayer.isPlaying());

        // one dropped before it had a view closes without failing
        MainFragmentTap2 unseen = MainFragmentTap2.newInstance("2");
        // Capped at CREATED, this fragment never gets a view, and removing it must not throw.
        fragments.beginTransaction().add(unseen, null).setMaxLifecycle(unseen, Lifecycle.State.CREATED).commitNow();
        fragments.beginTransaction().remove(unseen).commitNow();
    }
}
