/*
 * Drives the search screen the way a user would, against the local server that setUp starts and
 * signs into. Most tests first create data over HTTP as the signed-in user or a second user, then
 * open SearchActivity and type, tap, drag and switch tabs through the SearchTestSupport helpers.
 * Server answers reach the screen on the main looper, so every check that depends on them waits in
 * StandIn.await, which idles the looper until the condition holds. The answered callback counts
 * replies to requests the test sends itself through CommonRequest.
 */
package com.mimedor.xxzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.activity.MainActivity;
import com.mimedor.xxzx.activity.SearchActivity;
import com.mimedor.xxzx.activity.webview.WebviewActivity;
import com.mimedor.xxzx.bean.video.VideoMainBean;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.fragment.search.ArticleFragment;
import com.mimedor.xxzx.fragment.search.ComprehensiveFragment;
import com.mimedor.xxzx.fragment.search.UserFragment;
import com.mimedor.xxzx.fragment.search.VideoFragment;
import com.mimedor.xxzx.fragment.subpage.AnswerFragment;
import com.mimedor.xxzx.tiktok.activity.TiktokMainActivity;
import com.mimedor.xxzx.tiktok.activity.VideoDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The search screen's jobs, each through the screens as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends SearchTestSupport {
    @Test
    public void historyHotListAndSuggestions() throws Exception {
        // These searches go straight to the server and never through the screen, so they feed the
        // hot list but leave the screen's own history empty. The checks below expect exactly two
        // hot entries, with 篮球 (searched twice) first and "1" as its index, and the empty-history
        // view showing.
        call(token, "engine/search/article?text=篮球", null);
        call(token, "engine/search/article?text=篮球", null);
        call(token, "engine/search/article?text=音乐", null);

        // Under Robolectric the tap on the search frame only records the intent, so the test
        // builds SearchActivity from that same intent to prove the entry point.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.frame_search));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, started).setup().get();

        RecyclerView hot = activity.findViewById(R.id.recycleViewHot);
        // The hot list arrives from the server on a later looper turn, so it is awaited before its
        // rows are read.
        StandIn.await(() -> count(hot) == 2);
        assertEquals("1", text(row(hot, 0), R.id.tv_index));
        assertEquals("篮球", text(row(hot, 0), R.id.tv_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyHistoryView).getVisibility());

        // Typing alone, without the search button, fetches suggestions. Tapping the first
        // suggestion runs a search with it and shows the results container.
        type(activity, "编程");
        RecyclerView suggest = activity.findViewById(R.id.rv_suggest);
        StandIn.await(() -> count(suggest) > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_suggest).getVisibility());
        assertEquals("少儿编程该从几岁开始", text(row(suggest, 0), R.id.name));
        tap(row(suggest, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content).getVisibility());

        // Closing the results and tapping the second hot row searches 音乐. Clearing the box then
        // brings back history with the newest entry first, ahead of the suggestion searched
        // earlier.
        tap(activity.findViewById(R.id.img_close));
        tap(row(hot, 1));
        assertEquals("音乐", text(activity.getWindow().getDecorView(), R.id.ed_search));
        type(activity, "");
        ViewGroup chips = activity.findViewById(R.id.historyflowLayout);
        assertEquals(2, chips.getChildCount());
        assertEquals("音乐", text(chips.getChildAt(0), R.id.tv_name));
        assertEquals("少儿编程该从几岁开始", text(chips.getChildAt(1), R.id.tv_name));

        // The delete control removes every chip at once and brings back the empty-history view.
        tap(activity.findViewById(R.id.lin_delete));
        assertEquals(0, chips.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyHistoryView).getVisibility());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void resultTabsOpenFollowCountAndRecommend() throws Exception {
        // signIn answers with the token at index 0 and the user JSON at index 1. The renamed coach
        // then owns one video and one question, so a search for 篮球 finds one entry on each of the
        // all tab's four lists.
        String[] coach = server.signIn("13900000002");
        json(coach[0], "user/edit", "{\"userName\":\"篮球教练\"}");
        int coachId = new JSONObject(coach[1]).getInt("userId");
        int videoId = new JSONObject(upload(coach[0], "篮球技巧")).getJSONObject("data").getInt("videoId");
        int questionId = new JSONObject(ask(coach[0], "篮球怎么练")).getJSONObject("data").getInt("questionId");

        SearchActivity activity = open();
        search(activity, "篮球");
        RecyclerView users = list(activity, ComprehensiveFragment.class, R.id.rv3);
        // The four lists of the all tab load independently, so all four counts are awaited
        // together before any row is read. rv3 is the users list.
        StandIn.await(() -> count(list(activity, ComprehensiveFragment.class, R.id.rv1)) == 1
                && count(users) == 1 && count(list(activity, ComprehensiveFragment.class, R.id.rv4)) == 1
                && count(list(activity, ComprehensiveFragment.class, R.id.rv5)) == 1);
        assertEquals("篮球教练", text(row(users, 0), R.id.tv_name));

        // 视频: the header's "更多" opens the tab; a cell opens the video at its position
        tap(page(activity, ComprehensiveFragment.class).findViewById(R.id.rel1));
        // The header opens the video tab, which loads its own results, so its list is awaited
        // again.
        StandIn.await(() -> count(list(activity, VideoFragment.class, R.id.recycleView)) == 1);
        assertEquals("篮球技巧", text(row(list(activity, VideoFragment.class, R.id.recycleView), 0), R.id.tv_title));
        tap(row(list(activity, VideoFragment.class, R.id.recycleView), 0));
        // The detail screen receives the whole result list plus the tapped index, not a single
        // video; index 0 here is the coach's upload.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("position", -1));
        assertEquals(videoId, ((List<VideoMainBean>) detail.getSerializableExtra("list")).get(0).getVideoId());

        // 文章: a tap opens the page and counts the read
        tab(activity, 2);
        RecyclerView articles = list(activity, ArticleFragment.class, R.id.recycleView);
        StandIn.await(() -> count(articles) == 1);
        // The row first shows the server's read count. After the tap it shows one more, both on
        // the row and in the server's article/list answer, so the read is counted once on each
        // side.
        assertEquals("阅读量:8", text(row(articles, 0), R.id.read));
        tap(row(articles, 0));
        assertEquals(WebviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        StandIn.await(() -> text(row(articles, 0), R.id.read).equals("阅读量:9"));
        assertTrue(call(token, "article/list", null).contains("\"readCounts\":9"));

        // 用户: follow, then open the profile
        tab(activity, 3);
        RecyclerView found = list(activity, UserFragment.class, R.id.recycleView);
        StandIn.await(() -> count(found) == 1);
        // Following changes the button label only after the server answers, and the server's own
        // user search then reports the coach as followed.
        tap(row(found, 0).findViewById(R.id.btn_add));
        StandIn.await(() -> text(row(found, 0), R.id.btn_add).equals("已关注"));
        assertTrue(call(token, "engine/search/user?text=篮球", null).contains("\"followed\":true"));
        tap(row(found, 0));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(TiktokMainActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen is opened with the coach's id, taken from the sign-in answer.
        assertEquals(coachId, profile.getIntExtra("userId", 0));

        // 问答: a question opens its detail
        tab(activity, 4);
        RecyclerView faqs = list(activity, AnswerFragment.class, R.id.recycleView);
        StandIn.await(() -> count(faqs) == 1);
        tap(row(faqs, 0));
        // The question's detail screen is identified only by the questionId extra.
        assertEquals(questionId, shadowOf(activity).getNextStartedActivity().getIntExtra("questionId", 0));

        // nothing matches: the banner over the server's recommendations
        search(activity, "足球");
        View none = page(activity, AnswerFragment.class);
        StandIn.await(() -> none.findViewById(R.id.linTui).getVisibility() == View.VISIBLE);
        assertEquals("抱歉，暂未找到足球的相关结果", text(none, R.id.tv_key));
        assertEquals(1, count(faqs));
        tab(activity, 0);
        StandIn.await(() -> count(list(activity, ComprehensiveFragment.class, R.id.rv1)) == 0);
        assertEquals(0, count(list(activity, ComprehensiveFragment.class, R.id.rv3)));
    }

    /** Result pages whose views the pager dropped show their rows again when the user comes back. */
    @Test
    public void resultPagesRebuiltByThePagerShowTheirRows() throws Exception {
        // The coach's renamed profile and question give the users tab and the Q&A tab one row
        // each.
        String[] coach = server.signIn("13900000002");
        json(coach[0], "user/edit", "{\"userName\":\"篮球教练\"}");
        ask(coach[0], "篮球怎么练");

        SearchActivity activity = open();
        search(activity, "篮球");
        tab(activity, 3);
        StandIn.await(() -> count(list(activity, UserFragment.class, R.id.recycleView)) == 1);
        tab(activity, 4);
        StandIn.await(() -> count(list(activity, AnswerFragment.class, R.id.recycleView)) == 1);
        // 综合 is two pages away: the pager drops the views of 文章, 用户 and 问答, and builds them again on the way back
        tab(activity, 0);
        tab(activity, 4);
        // The rebuilt views must show their rows again; an empty adapter after the rebuild would
        // leave these counts at 0 until the wait times out.
        StandIn.await(() -> count(list(activity, AnswerFragment.class, R.id.recycleView)) == 1);
        tab(activity, 3);
        StandIn.await(() -> count(list(activity, UserFragment.class, R.id.recycleView)) == 1);
    }

    /**
     * Uploads come back newest first, so the second upload, 篮球教学, is row 0 and the first upload is
     * row 1.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void legacyVideoGridOpensTheTappedVideoAndFollowsUpdates() throws Exception {
        String[] coach = server.signIn("13900000002");
        int coachId = new JSONObject(coach[1]).getInt("userId");
        upload(coach[0], "篮球技巧");
        int second = new JSONObject(upload(coach[0], "篮球教学")).getJSONObject("data").getInt("videoId");

        SearchActivity activity = open();
        // Dragging the suggestion list down 300 px, instead of pressing search, switches to the
        // older video grid. That hides both the suggestion panel and the main panel.
        type(activity, "篮球");
        StandIn.await(() -> count(activity.findViewById(R.id.rv_suggest)) > 0);
        drag(activity, activity.findViewById(R.id.rv_suggest), 300);
        RecyclerView grid = activity.findViewById(R.id.recycleView);
        StandIn.await(() -> count(grid) == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.lin_suggest).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lin_main).getVisibility());
        assertEquals("篮球教学", text(row(grid, 0), R.id.tv_desc));

        tap(row(grid, 0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("position", -1));
        // isSearch marks the detail screen as opened from search results.
        assertTrue(detail.getBooleanExtra("isSearch", false));
        assertEquals(second, ((List<VideoMainBean>) detail.getSerializableExtra("list")).get(0).getVideoId());

        // a like and a follow made on another screen reach the grid through "update"
        CommonRequest.likeVideo(activity, "like", second, coachId, false, answered);
        StandIn.await(() -> text(row(grid, 0), R.id.tv_like_count).equals("1"));
        CommonRequest.lookOption(activity, "follow", coachId, answered);
        // answers reaches 2 only when both the like and the follow succeeded; onFail does not
        // count, so a failed request makes this wait time out. The idle afterwards lets the follow
        // update reach the grid before the next tap.
        StandIn.await(() -> answers == 2);
        idle();
        tap(row(grid, 1));
        detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, detail.getIntExtra("position", -1));
        // Both videos belong to the coach, so after one follow every video handed to the detail
        // screen must be marked followed.
        for (VideoMainBean video : (List<VideoMainBean>) detail.getSerializableExtra("list")) {
            assertTrue(video.isFollowed());
        }
    }

    /** A closed search screen no longer hears "update". */
    @Test
    public void aClosedSearchScreenNoLongerHearsUpdates() {
        // StandIn.start resets the broadcast manager, so the destroyed screen is the only one that
        // could have registered. sendBroadcast returns false when no receiver matches, which
        // proves the receiver was removed on destroy.
        Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().destroy();
        assertFalse(LocalBroadcastManager.getInstance(App.getInstances()).sendBroadcast(new Intent("update")));
    }

    /**
     * Counts successful answers to the requests sent with answered; failures are ignored.
     */
    private int answers;
    private final CallBackInterface answered = new CallBackInterface() {
        @Override
        public void onSuccess(String response) {
            answers++;
        }

        @Override
        public void onFail(String error) {
        }
    };
}
