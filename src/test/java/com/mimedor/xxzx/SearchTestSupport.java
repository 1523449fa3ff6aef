/*
 * Shared base of the search tests. setUp starts the local server and signs in one user, and
 * tearDown stops the server, so each test gets fresh state. Static helpers create data over HTTP
 * with a given token, and they open SearchActivity and drive it with taps, drags, typing and tab
 * switches. Every gesture first moves the clock past the screen's click debounce and then idles
 * the main looper. page, list, count and row read result pages; they return null or 0 while a page
 * has no view, so StandIn.await can keep polling.
 */
package com.mimedor.xxzx;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.activity.SearchActivity;
import com.mimedor.xxzx.component.App;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.server.StandInServer;

/** Shared steps of the search tests: a signed-in user, data made through the server's own API, taps and rows. */
abstract class SearchTestSupport {
    /**
     * Used only for the tests' own calls, apart from the app's client, so these calls never add to
     * the app's pending requests.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    StandInServer server;
    String token;

    /**
     * StandIn.start clears the statics left by earlier tests before the server starts. Sign-in
     * then stores the user where App reads it, and token copies the token for the HTTP helpers.
     */
    @Before
    public void setUp() {
        server = StandIn.start();
        StandIn.signIn("13800000001");
        token = App.Token;
    }

    /**
     * Stopping frees the fixed ports for the next test's server.
     */
    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** Calls the stand-in server as the user of `token` would; a null body sends a GET. */
    static String call(String token, String path, RequestBody body) throws Exception {
        // Port 8765 is the one StandIn.start binds. The call is synchronous on the test thread and
        // returns the whole body as a string.
        Request.Builder b = new Request.Builder().url("http://127.0.0.1:8765/" + path).header("token", token);
        if (body != null) {
            b.post(body);
        }
        return HTTP.newCall(b.build()).execute().body().string();
    }

    static String json(String token, String path, String json) throws Exception {
        // Tests parse the returned JSON themselves, for example reading data.videoId.
        return call(token, path, RequestBody.create(MediaType.parse("application/json"), json));
    }

    static String upload(String token, String desc) throws Exception {
        // Sends the description and a 16-byte file part named v.mp4; callers read data.videoId
        // from the answer.
        return call(token, "video/upload", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("videoDesc", desc)
                .addFormDataPart("file", "v.mp4", RequestBody.create(MediaType.parse("video/mp4"), new byte[16]))
                .build());
    }

    static String ask(String token, String question) throws Exception {
        // Callers read data.questionId from the answer.
        return call(token, "faqs/publishQuestion", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("text", question).build());
    }

    static SearchActivity open() {
        // setup() takes the screen through create, start and resume with an empty intent.
        return Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
    }

    static void tap(View view) {
        // The pause lets the click pass the 500 ms debounce. The idle afterwards runs the work the
        // click posts, but not server answers, which need StandIn.await.
        pause();
        view.performClick();
        idle();
    }

    /** A user's pause before the next gesture (the screen drops taps closer than 500 ms). */
    static void pause() {
        // One second clears the 500 ms debounce with room to spare.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    /** Drags a finger `dy` pixels down (negative: up) across the middle of `view`. */
    static void drag(SearchActivity activity, View view, int dy) {
        pause();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        // The start point is shifted so the gesture is centered on the view. For a view at y 0
        // with height 400 and dy 300: down at 50, move at 200, up at 350.
        float y = at[1] + view.getHeight() / 2f - dy / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2f, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    static void type(SearchActivity activity, String text) {
        ((TextView) activity.findViewById(R.id.ed_search)).setText(text);
        idle();
    }

    static void idle() {
        // Advances the clock 50 ms and runs the messages due in that time; answers from network
        // threads may arrive later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Taps the result tab at `index` (综合, 视频, 文章, 用户, 问答). */
    static void tab(SearchActivity activity, int index) {
        // The tab views sit one level below the tabs view's first child, so index 0 is the all
        // tab.
        tap(((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(index));
    }

    /** The view of the result page of that fragment class, as the pager shows it. */
    static View page(SearchActivity activity, Class<?> page) {
        // Only a fragment with a live view counts. While the pager has dropped a page's view this
        // returns null, list returns null, and count reports 0.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    static RecyclerView list(SearchActivity activity, Class<?> page, int id) {
        View root = page(activity, page);
        return root == null ? null : root.findViewById(id);
    }

    static void search(SearchActivity activity, String text) {
        type(activity, text);
        tap(activity.findViewById(R.id.tv_search));
    }

    static int count(RecyclerView rv) {
        // A missing list or adapter counts as 0 rows, so waits can start before a page exists.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The row at `pos`, laid out as the screen shows it. */
    static View row(RecyclerView rv, int pos) {
        // A fixed 1080 x 4000 layout makes the adapter create holders. Only positions that fit
        // into that height have a holder to return.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View root, int id) {
        // Reads the text of a TextView found below root by id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
