/*
 * Drives the app's push handling, update prompt, start-up work and invite link through
 * Robolectric, against the server that StandIn.start() launches before each test and
 * StandIn.stop() ends after it. Each push test builds a NotificationMessage whose extras JSON
 * carries a msgType and hands it to JPushInterface.deliver. It then idles the main looper so the
 * app's handler has run before started intents, toasts or dialogs are read back through
 * Robolectric shadows. App keeps static state, so setUp clears App.activityArrayList and
 * App.updatePush before each test. Server-side effects are checked with HTTP calls made through
 * HomeScreenTest.call.
 */
package com.mimedor.xxzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimedor.xxzx.activity.MainActivity;
import com.mimedor.xxzx.activity.jmlink.WelcomeActivity;
import com.mimedor.xxzx.activity.organ.OrganBookActivity;
import com.mimedor.xxzx.activity.quanzi.myqzDetailActivity;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.jpush.PushService;
import com.mimedor.xxzx.tiktok.activity.VideoDetailActivity;
import com.mimedor.xxzx.view.dialog.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import standin.server.StandInServer;

/** Push notifications, the update prompt, start-up services and the invite link. */
@RunWith(RobolectricTestRunner.class)
public class PushAndStartTest {
    /**
     * Used directly only to sign in a second user, the inviter, apart from the app's own session.
     */
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        // The server must be up before StandIn.signIn, and the static resets come before any
        // activity is built so none sees a leftover screen list or flag.
        server = StandIn.start();
        app = RuntimeEnvironment.getApplication();
        App.activityArrayList.clear();
        App.updatePush = false;
        StandIn.signIn("13800000002");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Only the title and the extras are filled in; the extras string is the JSON the app reads
     * msgType and its fields from.
     */
    private static NotificationMessage push(String extras) {
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = "学习之星";
        message.notificationExtras = extras;
        return message;
    }

    /**
     * opened true delivers a tapped notification, false one that was only received; idling runs
     * whatever the delivery posted, so callers can inspect results straight after.
     */
    private void deliver(String extras, boolean opened) {
        JPushInterface.deliver(app, push(extras), opened);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the most recent start from the application's queue, so repeated calls walk back through
     * the starts in reverse order, failing if none is left or the class differs.
     */
    private Intent nextStarted(Class<? extends Activity> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * setup() takes the activity through create, start and resume; a null intent gives a plain
     * launch.
     */
    private MainActivity startMain(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void tappedNotificationOpensItsScreenStartingTheAppFirstWhenItIsNotRunning() {
        // With no MainActivity running yet, a tapped msgType 0102 with id 7 starts both the
        // launcher and VideoDetailActivity, the video carrying id "7" and isPush true.
        deliver("{\"msgType\":\"0102\",\"id\":\"7\"}", true);
        // the latest screen started comes first: the video, over the launcher started before it
        Intent video = nextStarted(VideoDetailActivity.class);
        assertEquals("7", video.getStringExtra("id"));
        assertTrue(video.getBooleanExtra("isPush", false));
        nextStarted(MainActivity.class);

        // Once MainActivity is up, taps open the target alone: 0201 passes id as Courseid and
        // sourceId as Insid, 0303 opens the post with type 2, and 0902 only brings MainActivity
        // back with FLAG_ACTIVITY_SINGLE_TOP.
        MainActivity main = startMain(null);
        deliver("{\"msgType\":\"0201\",\"id\":\"3\",\"sourceId\":\"9\"}", true);
        Intent book = nextStarted(OrganBookActivity.class);
        assertEquals("9", book.getStringExtra("Insid"));
        assertEquals("3", book.getStringExtra("Courseid"));
        deliver("{\"msgType\":\"0303\",\"id\":\"5\"}", true);
        Intent post = nextStarted(myqzDetailActivity.class);
        assertEquals("5", post.getStringExtra("id"));
        assertEquals(2, post.getIntExtra("type", 0));
        deliver("{\"msgType\":\"0902\"}", true);
        assertTrue((nextStarted(main.getClass()).getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
    }

    @Test
    public void versionPushShowsTheUpdatePromptOnlyForANewerVersion() {
        // Storage permissions are granted first so the update path is not held up by a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startMain(null);
        // Version 1.0 draws only the up-to-date toast and no UpdateDialog, while the later 1.1
        // push with a download address in retext opens the dialog on the same screen.
        deliver("{\"msgType\":\"0901\",\"count\":\"1\",\"version\":\"1.0\",\"isForce\":\"0\"}", false);
        assertEquals("当前已经是最新的版本", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        // a newer version pushed later to the same screen
        deliver("{\"msgType\":\"0901\",\"count\":\"2\",\"version\":\"1.1\",\"isForce\":\"0\",\"content\":\"修复问题\","
                + "\"retext\":\"http://127.0.0.1:8765/files/app.apk\"}", false);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof UpdateDialog);
        assertTrue(prompt.isShowing());
    }

    @Test
    public void otherPushRefreshesTheMeTabAndAsksForNotificationsWhenTheyAreOff() throws Exception {
        // The fourth bottom tab shows this user's coin count in tv_count4, starting at 0.
        MainActivity main = startMain(null);
        main.findViewById(R.id.bottom_bar4).performClick();
        TextView coins = main.findViewById(R.id.tv_count4);
        StandIn.await(() -> "0".contentEquals(coins.getText()));
        // the user earns coins elsewhere (a share, task 02)
        call(App.Token, "task/update", "{\"sourceType\":\"02\"}");

        // With notifications switched off, an untapped msgType 0101 push makes the tab reload,
        // picking up the 5 coins from the task call, and shows a dialog with btn_ok.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        deliver("{\"msgType\":\"0101\",\"id\":\"7\"}", false);
        StandIn.await(() -> "5".contentEquals(coins.getText()));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertNotNull(ask.findViewById(R.id.btn_ok));
    }

    @Test
    public void startUpInitsOnceSetsTheRoleTagAndRefreshesTheDeviceIdOnRegister() throws Exception {
        // Role 2 is what the tag log must later report as tags=[2].
        App.userBean.setRoleId(2);
        startMain(null);
        // Building WelcomeActivity after MainActivity must keep the same App.baseVideoPlayer, and
        // registration must have been broadcast exactly once across both start-ups.
        Object player = App.baseVideoPlayer;
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertSame(player, App.baseVideoPlayer);
        int registers = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            registers += JPushInterface.KIND_REGISTER.equals(sent.getStringExtra(JPushInterface.EXTRA_KIND)) ? 1 : 0;
        }
        assertEquals(1, registers);
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, PushService.class), 0));

        // the app's receiver hears the tag result
        StandIn.await(() -> ShadowLog.getLogsForTag("TagAliasOperatorHelper").stream()
                .anyMatch(log -> log.msg.startsWith("tag success: ") && log.msg.contains("tags=[2]")));
        // the tag's thread ends once the call is made
        StandIn.await(() -> {
            // Polls until no live thread has a JpushUtils frame on its stack, which shows the tag
            // worker has exited.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                for (StackTraceElement frame : thread.getStackTrace()) {
                    if (frame.getClassName().startsWith("com.mimedor.xxzx.jpush.utils.JpushUtils")) {
                        return false;
                    }
                }
            }
            return true;
        });

        // A fresh init must add exactly one ExampleUtil log line, which is how the device id
        // refresh shows.
        int refreshed = ShadowLog.getLogsForTag("ExampleUtil").size();
        JPushInterface.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(refreshed + 1, ShadowLog.getLogsForTag("ExampleUtil").size());
    }

    @Test
    public void inviteLinkCreditsTheInviterOnce() throws Exception {
        // server.signIn returns the token first and the sign-in JSON second; the inviter's userId
        // from that JSON goes into the link.
        String[] inviter = server.signIn("13900000009");
        int inviterId = JsonParser.parseString(inviter[1]).getAsJsonObject().get("userId").getAsInt();
        Uri link = Uri.parse("https://spread.example/link?type=0&userId=" + inviterId + "&userName=小明");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // WelcomeActivity finishes itself and passes the link unchanged as the data of the
        // MainActivity intent.
        assertTrue(welcome.isFinishing());
        Intent home = nextStarted(MainActivity.class);
        assertEquals(link, home.getData());

        // MainActivity handles the link and sets App.updatePush when done, after which the
        // inviter's experience reads 20.
        startMain(home);
        StandIn.await(() -> App.updatePush);
        assertEquals(20, exper(inviter[0]));

        // the same invited user again, even with the app's flag cleared, credits nothing more
        App.updatePush = false;
        startMain(home);
        StandIn.await(() -> App.updatePush);
        assertEquals(20, exper(inviter[0]));
    }

    private static int exper(String token) throws Exception {
        // Reads userExper from the first row of the experience detail list for the given token.
        JsonObject answer = call(token, "task/experienceDetail", "{}");
        return answer.getAsJsonArray("data").get(0).getAsJsonObject().get("userExper").getAsInt();
    }

    private static JsonObject call(String token, String path, String json) throws Exception {
        // Sends the JSON as a UTF-8 body with the given token through HomeScreenTest.call.
        return HomeScreenTest.call(token, path, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }
}
