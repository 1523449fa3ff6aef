/*
 * Tests the settings page and the feedback page against a StandIn server; setUp signs in one
 * account and grants storage permissions before each test. Where no endpoint shows or changes what
 * a test needs, store uses reflection to read a private field of the server's store, so a test can
 * raise the published version or read the feedback that was sent. Clicks that must register go
 * through tap, which opens the StandIn click gate first. The tests cover the version check and
 * install intent, the notification status, sharing, logout on both sides, and feedback validation.
 */
package com.mimedor.xxzx.me;

import static com.mimedor.xxzx.me.MyProfileTest.openProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.StandIn;
import com.mimedor.xxzx.activity.my.AdviceActivity;
import com.mimedor.xxzx.activity.my.SetActivity;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.fragment.MainFragment4;
import com.mimedor.xxzx.view.dialog.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import standin.server.StandInServer;

/** Settings (SetActivity) and feedback (AdviceActivity). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
        StandIn.signIn("13900000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** A field of the stand-in server's store, for what no endpoint shows or sets. */
    private Object store(String name) throws Exception {
        // The private names store and the requested field are looked up by reflection, so renaming
        // either in StandInServer makes these tests fail with NoSuchFieldException.
        Field storeField = StandInServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        Field field = store.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(store);
    }

    private static void tap(SetActivity set, int id) {
        // The gate is opened right before each click made through tap.
        StandIn.openClickGate();
        set.findViewById(id).performClick();
    }

    @Test
    public void versionCheckFromTheMeTabOffersTheNewerVersionAndInstallsIt() throws Exception {
        MainFragment4 tab = openProfile();
        tab.getView().findViewById(R.id.lin1).performClick();
        SetActivity set = Robolectric.buildActivity(SetActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity()).setup().get();

        // While the stored version is unchanged, the check reports that the app is current, in a
        // toast.
        tap(set, R.id.lin_version);
        StandIn.await(() -> "当前已经是最新的版本".equals(ShadowToast.getTextOfLatestToast()));

        // The store's version object is changed in place, so the next check sees count 2, version
        // 2.0, and the new description.
        JsonObject version = (JsonObject) store("version");
        version.addProperty("count", 2);
        version.addProperty("version", "2.0");
        version.addProperty("updateDesc", "修复问题");
        tap(set, R.id.lin_version);
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        // The dialog text puts the new version name and the description on two lines.
        assertEquals("获取到新版本2.0\n修复问题", ((TextView) update.findViewById(R.id.tv_question)).getText().toString());

        // External storage is marked as mounted before the confirm tap, and that tap is expected
        // to end in an install intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        update.findViewById(R.id.confirm_ok).performClick();
        StandIn.await(() -> !update.isShowing());
        // The install is expected as an ACTION_VIEW intent with the APK package-archive MIME type.
        Intent install = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void notificationStatusFollowsTheSystemSetting() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are turned off before the activity is created, so the first status read
        // shows the off label.
        shadowOf(nm).setNotificationsEnabled(false);
        ActivityController<SetActivity> controller = Robolectric.buildActivity(SetActivity.class).setup();
        SetActivity set = controller.get();
        TextView status = set.findViewById(R.id.pushStatus);
        assertEquals("未开启", status.getText().toString());

        set.findViewById(R.id.lin_push1).performClick();
        // The push row sends the user to the system's per-app notification settings.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(set).getNextStartedActivity().getAction());
        shadowOf(nm).setNotificationsEnabled(true);
        // Pausing and resuming stands for coming back from the system settings; the same TextView
        // must then show the on label.
        controller.pause().resume();
        assertEquals("已开启", status.getText().toString());
    }

    @Test
    public void shareTheAppThroughWeChat() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        tap(set, R.id.lin_share);
        // The rel_wecat item of the share dialog is tapped, and success shows only in the toast
        // that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_wecat).performClick();
        StandIn.await(() -> "分享成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndInTheApp() {
        // The token is saved before logout so the server can be asked about it afterwards.
        String token = App.Token;
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.button_loginout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        StandIn.await(set::isFinishing);

        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertNull(App.userBean);
        assertNull(App.Token);
        // The server refuses the old token with code 302, which shows that logout reached the
        // server and not only the app's cached state.
        assertEquals(302, Api.call(token, "user/detail", null).get("code").getAsInt());
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndABadPhoneThenSends() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.lin_advice).performClick();
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        EditText text = advice.findViewById(R.id.ed);
        EditText phone = advice.findViewById(R.id.edPhone);

        // Text made only of spaces counts as empty and gives the fill-in-content toast.
        text.setText("   ");
        advice.findViewById(R.id.btn_commit).performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        text.setText("希望增加夜间模式");
        // The counter shows the eight characters typed out of a 200 limit, as 8/200.
        assertEquals("8/200", ((TextView) advice.findViewById(R.id.tv_ed)).getText().toString());
        // A five-digit number fails the phone check and the page stays open.
        phone.setText("12345");
        advice.findViewById(R.id.btn_commit).performClick();
        assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());

        phone.setText("13912345678");
        advice.findViewById(R.id.btn_commit).performClick();
        // A valid 11-digit number lets the form send and the page finish.
        StandIn.await(advice::isFinishing);
        // The server's feedbacks list holds exactly one entry, with the text and phone as typed,
        // so the two refused tries never reached it.
        JsonObject sent = (JsonObject) ((List<?>) store("feedbacks")).get(0);
        assertEquals("希望增加夜间模式", sent.get("content").getAsString());
        assertEquals("13912345678", sent.get("phonenumber").getAsString());
        assertTrue(((List<?>) store("feedbacks")).size() == 1);
    }
}
