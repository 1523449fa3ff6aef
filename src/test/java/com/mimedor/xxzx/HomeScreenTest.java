/*
 * Robolectric tests of MainActivity's home screen. setUp also clears App.mVideoList and resets
 * App.isHeng, static state that would otherwise carry over from earlier tests. Each test builds
 * the activity through start() and drives it with clicks, key events, broadcasts and permission
 * results. It then checks the started Intents, the visible views, the toasts and the shared player
 * in App.baseVideoPlayer. The static helpers call and addVideo post to App.APIURL with the user's
 * token, and addVideo also registers the returned URL with ShadowMediaPlayer so the feed can play
 * it.
 */
package com.mimedor.xxzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimedor.xxzx.activity.MainActivity;
import com.mimedor.xxzx.activity.MapActivity;
import com.mimedor.xxzx.activity.MsgActivity;
import com.mimedor.xxzx.activity.SearchActivity;
import com.mimedor.xxzx.activity.answer.PushQuesActivity;
import com.mimedor.xxzx.activity.my.SignDetailActivity;
import com.mimedor.xxzx.activity.quanzi.PushQzActivity;
import com.mimedor.xxzx.common.net.API;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.fragment.MainFragment1;
import com.mimedor.xxzx.fragment.MainFragment2;
import com.mimedor.xxzx.fragment.MainFragment3;
import com.mimedor.xxzx.fragment.MainFragment4;
import com.mimedor.xxzx.fragment.MainFragment42;
import com.mimedor.xxzx.tiktok.video.ui.activity.VideoCameraActivity;
import com.mimedor.xxzx.view.dialog.PushDialog;
import com.mimedor.xxzx.view.viewPager.MyViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The home screen, its tabs, the "+" sheet, the centre page and the feed's top bar. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Granting these three permissions up front lets the feed's upload button open the recorder
     * without a permission prompt.
     */
    static final String[] CAMERA = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    /**
     * Set by start(). view(), pager() and page() read it, so start() must run before them.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        StandIn.start();
        App.mVideoList.clear();
        App.isHeng = false;
        StandIn.signIn("13800000001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private MyViewPager pager() {
        return view(R.id.vp_top);
    }

    /**
     * Checking for null first reports a screen that never started as a failed assertion, not a
     * NullPointerException.
     */
    private void assertStarted(Class<? extends Activity> screen, Intent intent) {
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void startsOnThePlayingFeedAndEachBottomTabShowsItsPage() throws Exception {
        // The video is uploaded before the activity starts, so the feed's first load includes it
        // and its URL can be compared with the playing one.
        String url = addVideo(App.Token);
        start();
        StandIn.await(() -> App.baseVideoPlayer.isPlaying());
        assertEquals(url, App.videoMainBean.getVideoPath());
        assertEquals(0, pager().getCurrentItem());
        assertTrue(view(R.id.bottom_bar1).isSelected());

        int[] tabs = {R.id.bottom_bar1, R.id.bottom_bar2, R.id.bottom_bar3, R.id.bottom_bar4};
        Class<?>[] pages = {MainFragment1.class, MainFragment2.class, MainFragment3.class, MainFragment4.class};
        int[] pageViews = {R.id.upload_video, R.id.lin_map, R.id.tabs, R.id.tv_count4};
        // Walking the tabs from last to first makes every click a real tab change, since the
        // screen starts on index 0. The last pass returns to the feed and checks that it plays
        // again.
        for (int i = tabs.length - 1; i >= 0; i--) {
            view(tabs[i]).performClick();
            // Idling runs the posted page switch and fragment work before the assertions.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager().getCurrentItem());
            assertTrue(view(tabs[i]).isSelected());
            View page = page(pages[i]);
            assertTrue(page.isShown());
            assertNotNull(page.findViewById(pageViews[i]));
            // the feed plays only while its tab is shown
            assertEquals(i == 0, App.baseVideoPlayer.isPlaying());
        }
    }

    @Test
    public void plusSheetOpensRecorderAfterPermissionsQuestionAndCirclePost() {
        start();
        view(R.id.imgAdd).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof PushDialog);
        assertTrue(sheet.isShowing());
        ShadowActivity shadow = shadowOf(activity);

        sheet.findViewById(R.id.fsp).performClick();
        // Without the permissions, the first tap starts the system permission request instead of
        // the recorder.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Robolectric does not answer permission requests by itself. The test grants the requested
        // permissions and delivers a result with three grants, after which the recorder starts.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                        PackageManager.PERMISSION_GRANTED});
        assertStarted(VideoCameraActivity.class, shadow.getNextStartedActivity());

        sheet.findViewById(R.id.tw).performClick();
        Intent ask = shadow.getNextStartedActivity();
        assertStarted(PushQuesActivity.class, ask);
        // The ask screen must carry isQues as true. The false default makes a missing extra fail.
        assertTrue(ask.getBooleanExtra("isQues", false));

        sheet.findViewById(R.id.qz).performClick();
        assertStarted(PushQzActivity.class, shadow.getNextStartedActivity());
    }

    @Test
    public void centreButtonShowsTheAstronautPageWithItsBridgeAndKeepsTheOtherPages() throws Exception {
        start();
        View feed = page(MainFragment1.class);
        view(R.id.bottom_center_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.PAGE_FIVE, pager().getCurrentItem());
        WebView web = view(R.id.webview);
        assertTrue(web.isShown());
        assertEquals(API.xyUrl, shadowOf(web).getLastLoadedUrl());

        // the page's script asks the bridge for the signed-in user once the app's page has loaded
        shadowOf(web).getWebViewClient().onPageStarted(web, API.xyUrl, null);
        Object bridge = shadowOf(web).getJavascriptInterface("STAR");
        // The bridge is held only as an Object, so its methods are found by reflection, and
        // setAccessible allows them to be called even if they are not public.
        Method userInfo = bridge.getClass().getDeclaredMethod("getUserInfo");
        userInfo.setAccessible(true);
        assertEquals(App.USERID + "," + App.Token, userInfo.invoke(bridge));
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://elsewhere.example/", null);
        assertEquals("", userInfo.invoke(bridge));
        // The loading overlay stays shown until the page calls loadFinish. Idling the looper then
        // runs the hide.
        assertTrue(view(R.id.lin_loading).isShown());
        Method loadFinish = bridge.getClass().getDeclaredMethod("loadFinish");
        loadFinish.setAccessible(true);
        loadFinish.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view(R.id.lin_loading).isShown());
        // back goes back in the page first, once the user has followed a link in it
        shadowOf(web).pushEntryToHistory(API.xyUrl);
        shadowOf(web).pushEntryToHistory(API.xyUrl + "?page=2");
        back();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(ShadowToast.getLatestToast());

        view(R.id.bottom_bar1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returning to the feed finds the very same view object, so visiting the centre page did
        // not rebuild the other pages.
        assertSame(feed, page(MainFragment1.class));
    }

    @Test
    public void feedTopBarOpensSearchRecorderSignInAndTheChatBubble() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        start();
        ShadowActivity shadow = shadowOf(activity);
        view(R.id.frame_search).performClick();
        assertStarted(SearchActivity.class, shadow.getNextStartedActivity());
        view(R.id.upload_video).performClick();
        assertStarted(VideoCameraActivity.class, shadow.getNextStartedActivity());
        view(R.id.image_qd).performClick();
        Intent sign = shadow.getNextStartedActivity();
        assertStarted(SignDetailActivity.class, sign);
        assertEquals(API.signUrl, sign.getStringExtra("URL"));

        // Advancing the clock 300 ms comes before looking for the 聊天 label. The label must then
        // sit in the activity's own window but stay hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TextView chat = text("聊天");
        assertSame(activity.getWindow().getDecorView(), chat.getRootView());
        assertFalse(chat.isShown());
        // The ball is the first child of the label's grandparent. Tapping it must show the label
        // and the mask, and tapping the label must open messages and hide the label again.
        View ball = ((ViewGroup) chat.getParent().getParent()).getChildAt(0);
        tap(ball);
        assertTrue(chat.isShown());
        assertTrue(view(R.id.mask).isShown());
        chat.performClick();
        assertStarted(MsgActivity.class, shadow.getNextStartedActivity());
        assertFalse(chat.isShown());
    }

    @Test
    public void unpluggedHeadsetPausesTheFeedAndBackTwiceLeavesTheApp() throws Exception {
        addVideo(App.Token);
        start();
        StandIn.await(() -> App.baseVideoPlayer.isPlaying());
        // A headset-plug broadcast with state 0 reports an unplugged headset, and the feed must
        // pause.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        StandIn.await(() -> !App.baseVideoPlayer.isPlaying());

        back();
        // The first back only shows the warning toast and leaves the activity running.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // This SecurityManager turns System.exit into a SecurityException carrying the status, so
        // the test survives the exit and can check it was 0. checkPermission is overridden empty
        // so that every other check still passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            back();
            fail("the second back should leave the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the previous manager in finally keeps the exit trap out of later tests.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void backgroundPickClearsItsFlagSoTheMapOpensOnTheNextGrant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        start();
        ShadowActivity shadow = shadowOf(activity);
        // what the "me" tab's change-background menu does before it asks for storage
        activity.isCameraBg = true;
        // Called directly because the permissions were already granted above, so no request dialog
        // is involved.
        activity.onPermissionChecker(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent picker = shadow.getNextStartedActivity();
        assertNotNull(picker);
        assertFalse(MapActivity.class.getName().equals(picker.getComponent().getClassName()));

        view(R.id.bottom_bar2).performClick();
        view(R.id.lin_map).performClick();
        assertStarted(MapActivity.class, shadow.getNextStartedActivity());
    }

    @Test
    public void closedTabsNoLongerHearTheirBroadcasts() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // MainFragment42 is added straight into the content view, and then the whole activity is
        // taken through pause, stop and destroy.
        home.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MainFragment42.newInstance("4")).commitNow();
        home.pause().stop().destroy();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // LocalBroadcastManager.sendBroadcast returns false when no receiver matches, so these
        // checks show that nothing still listens for checkCity or user after destruction.
        assertFalse(broadcasts.sendBroadcast(new Intent("checkCity")));
        assertFalse(broadcasts.sendBroadcast(new Intent("user")));
    }

    private View page(Class<?> type) {
        // Returns the view of the first attached fragment of the given type, or null if there is
        // none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private void back() {
        // Calls onKeyDown directly, so only the activity's own back handling runs.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private TextView text(String text) {
        TextView found = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, found);
        return found;
    }

    private static TextView find(View view, String text) {
        // contentEquals matches any CharSequence, including styled text. The search is depth-first
        // and returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events share one down time. The up follows 50 ms later at the same local point (5,
        // 5), which makes a short tap near the view's corner.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Uploads a short video as the user through the server's own API; the player knows its URL. */
    static String addVideo(String token) throws Exception {
        // The multipart body has a text part videoDesc and a file part v.mp4 whose content is the
        // bytes of "video". Each part opens with --boundary, and the body closes with
        // --boundary--.
        String boundary = "standin";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"videoDesc\"\r\n\r\n第一个视频\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"v.mp4\"\r\n"
                + "Content-Type: video/mp4\r\n\r\nvideo\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        JsonObject answer = call(token, "video/upload", "multipart/form-data; boundary=" + boundary, body.toByteArray());
        String url = answer.getAsJsonObject("data").get("videoPath").getAsString();
        // Registers the URL with Robolectric's media player as a 60000 ms clip with no preparation
        // delay, so the player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return url;
    }

    /** Calls the stand-in server as the user with the token. */
    static JsonObject call(String token, String path, String type, byte[] body) throws Exception {
        // A POST with the token header, whose response body is parsed as one JSON object.
        // HttpURLConnection throws from getInputStream on an error status, which fails the calling
        // test.
        HttpURLConnection c = (HttpURLConnection) new URL(App.APIURL + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
