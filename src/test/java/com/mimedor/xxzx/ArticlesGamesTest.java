/*
 * Robolectric tests for the articles and games tabs. Each test hosts a fragment, waits through
 * StandIn.await until its list or tiles are filled, and checks the shown text. It then taps an
 * item and checks the started Intent by building the target activity and reading its WebView's
 * loaded URL and its title. Every test starts StandIn and signs in a user beforehand, then stops
 * StandIn afterwards.
 */
package com.mimedor.xxzx;

import static com.mimedor.xxzx.QuestionsTest.call;
import static com.mimedor.xxzx.QuestionsTest.host;
import static com.mimedor.xxzx.QuestionsTest.layout;
import static com.mimedor.xxzx.QuestionsTest.row;
import static com.mimedor.xxzx.QuestionsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.mimedor.xxzx.activity.webview.GameDetailActivity;
import com.mimedor.xxzx.activity.webview.WebviewActivity;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.fragment.subpage.GameFragment;
import com.mimedor.xxzx.fragment.subpage.NewsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The 文章 and 游戏 tabs of the discover screen, and the web pages they open. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesGamesTest {
    /**
     * Prefix of every page URL the opened screens are expected to load.
     */
    private static final String BASE = "http://127.0.0.1:8765/";

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.signIn("13800000003");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void articleTapCountsTheReadAndOpensItsPage() throws Exception {
        NewsFragment tab = host(new NewsFragment());
        RecyclerView list = tab.getView().findViewById(R.id.recycleView);
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals("儿童绘画的四个阶段", text(row(list, 0), R.id.title));
        assertEquals("阅读量:5", text(row(list, 0), R.id.read));

        row(list, 0).performClick();
        // The read count changes only after the tap's request, so it is awaited. The next lines
        // check that the server's article list also holds 6, not just the row on screen.
        StandIn.await(() -> text(row(list, 0), R.id.read).equals("阅读量:6"));
        JsonArray rows = call(App.Token, "article/list").getAsJsonArray("rows");
        assertEquals(6, rows.get(0).getAsJsonObject().get("readCounts").getAsInt());
        // getNextStartedActivity removes the Intent it returns, so each started screen can be read
        // only once.
        Intent page = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        opens(page, BASE + "pages/article4.html", "儿童绘画的四个阶段");
    }

    @Test
    public void gamesShowBannerAndTilesAndOpenTheGame() throws Exception {
        GameFragment tab = host(new GameFragment());
        StandIn.await(() -> text(tab.getView(), R.id.game3_title).equals("记忆翻牌"));
        assertEquals("数字华容道", text(tab.getView(), R.id.game1_title));
        assertEquals("6+", text(tab.getView(), R.id.game1_desc));

        tab.getView().findViewById(R.id.game1).performClick();
        Intent game = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
        // The game id travels as a long extra. The default of 0 means a missing extra would fail
        // this check.
        assertEquals(1L, game.getLongExtra("gameId", 0));
        opens(game, BASE + "pages/game1.html", "数字华容道");

        // The one banner of sort "2"; taps faster than the click interval are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup banner = tab.getView().findViewById(R.id.rv_banner);
        // The banner's pages are the RecyclerView that is its first child.
        RecyclerView pages = (RecyclerView) banner.getChildAt(0);
        StandIn.await(() -> pages.getAdapter().getItemCount() == 1);
        layout(banner);
        pages.getChildAt(0).performClick();
        Intent page = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        opens(page, BASE + "pages/banner3.html", "益智游戏周");
    }

    /** The web page screen loads the URL it was given under its title. */
    private static void opens(Intent intent, String url, String title) {
        // A game Intent is built as GameDetailActivity and any other as WebviewActivity. setup
        // takes the activity through create, start and resume before its WebView and title are
        // read.
        Class<? extends WebviewActivity> type = intent.getComponent().getClassName().equals(GameDetailActivity.class.getName())
                ? GameDetailActivity.class : WebviewActivity.class;
        WebviewActivity web = Robolectric.buildActivity(type, intent).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(title, text(web.getWindow().getDecorView(), R.id.tv_title));
    }
}
