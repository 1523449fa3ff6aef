/*
 * Tests the profile tab hosted in MainActivity and the pages it opens, each against a StandIn
 * server started before and stopped after every test. Its static helpers, which the other test
 * classes in this package also import, open the tab, read or search text in a view tree, and build
 * a picker result around a small PNG. The tests set up server state with direct API calls before
 * opening the tab. They then check the loaded user and its counts, the target page and extra of
 * each entry, the sign-in page URL, and that a new background reaches both the server and local
 * storage.
 */
package com.mimedor.xxzx.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.StandIn;
import com.mimedor.xxzx.activity.MainActivity;
import com.mimedor.xxzx.activity.XymxActivity;
import com.mimedor.xxzx.activity.answer.MyAnswerActivity;
import com.mimedor.xxzx.activity.chat.DmActivity;
import com.mimedor.xxzx.activity.my.EditMenuActivity;
import com.mimedor.xxzx.activity.my.MyDjActivity;
import com.mimedor.xxzx.activity.my.SetActivity;
import com.mimedor.xxzx.activity.my.SignDetailActivity;
import com.mimedor.xxzx.activity.order.OrderActivity;
import com.mimedor.xxzx.activity.quanzi.MyQuanziActivity;
import com.mimedor.xxzx.activity.video.MyWorkActivity;
import com.mimedor.xxzx.bean.UserBean;
import com.mimedor.xxzx.common.net.API;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.fragment.MainFragment4;
import com.mimedor.xxzx.tiktok.activity.FansActivity;
import com.mimedor.xxzx.tiktok.activity.FollowActivity;
import com.mimedor.xxzx.utils.PrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import standin.server.StandInServer;

/** The "me" tab (MainFragment4 in MainActivity) and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
    /**
     * Kept so a test can sign in a second account directly on the server, outside App.Token.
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

    /**
     * Builds a full MainActivity, taps the fourth bottom-bar button, and takes the MainFragment4
     * from the fragment manager; it fails the test instead of returning null when no such fragment
     * was added.
     */
    static MainFragment4 openProfile() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.bottom_bar4).performClick();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment4) return (MainFragment4) f;
        }
        throw new AssertionError("no profile tab");
    }

    /**
     * A missing id makes getText throw a NullPointerException, and a view that is not a TextView
     * gives a ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether the view or one of its children shows the text. */
    static boolean shows(View view, String text) {
        // Only shown TextViews count, so hidden views do not match, and the text must be equal,
        // not merely contained.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) return true;
        // Children are searched depth-first and the search stops at the first match.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** What the image picker hands back for one small PNG picture. */
    static Intent pickedImage(Context context) throws Exception {
        // The file goes in the app's cache directory and is overwritten on each call.
        File png = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A blank 4x4 ARGB bitmap is enough to write a valid PNG.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(png.getPath());
        media.setMimeType("image/png");
        // The one-item list is wrapped with the picker library's own putIntentResult, so the
        // activity's result handler reads it as a real pick.
        return PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media)));
    }

    @Test
    public void showsTheUserFromTheServerWithCountsLabelsAndUnreadDot() {
        UserBean me = StandIn.signIn("13900000001");
        // The server returns the second account's token and user JSON as elements 0 and 1.
        String[] other = server.signIn("13900000002");
        int otherId = new Gson().fromJson(other[1], UserBean.class).getUserId();
        // Each account follows the other once, which is why both count fields below read 1.
        Api.call(other[0], "user/follow?otherId=" + me.getUserId(), null);
        Api.call(App.Token, "user/follow?otherId=" + otherId, null);
        Api.call(App.Token, "task/update", "{\"sourceType\":\"02\"}");
        Api.call(App.Token, "user/edit", "{\"roleId\":2,\"remark\":\"爱画画\"}");
        // Clearing the cached user makes the tab fetch the profile from the server, so the edits
        // above are what it shows.
        App.userBean = null;

        MainFragment4 tab = openProfile();
        View root = tab.getView();
        // The wait ends only when the user has loaded and the follow count has been drawn.
        StandIn.await(() -> App.userBean != null && text(root, R.id.tv_count3).equals("1"));

        assertEquals("用户0001", text(root, R.id.tv_name));
        assertEquals("爱画画", text(root, R.id.tv_desc));
        assertEquals("1", text(root, R.id.tv_count2));
        // 5 for the shared video, 10 for completing the profile
        assertEquals("15", text(root, R.id.tv_count4));
        // The message dot lives in MainActivity, outside the fragment's view, so it is looked up
        // through the host activity.
        assertEquals(View.VISIBLE, root.findViewById(R.id.f4_imgN).getVisibility());
        assertEquals(View.VISIBLE, tab.getActivity().findViewById(R.id.mess_unread).getVisibility());
        // the level chip (level 1 badge) and the role chip shown as text
        assertTrue(shows(root.findViewById(R.id.myflowLayout), "学生"));
        // Exactly two chips: the level badge and the role text for roleId 2.
        assertEquals(2, ((android.view.ViewGroup) root.findViewById(R.id.myflowLayout)).getChildCount());
    }

    @Test
    public void eachEntryOpensItsPage() {
        StandIn.signIn("13900000001");
        MainFragment4 tab = openProfile();
        View root = tab.getView();
        Activity host = tab.getActivity();
        // id, page, and the extra it gets (name, value) if any
        Object[][] entries = {
                {R.id.viewHead, EditMenuActivity.class}, {R.id.iv_head, EditMenuActivity.class},
                {R.id.lin1, SetActivity.class}, {R.id.lin_dj, MyDjActivity.class},
                {R.id.lin_top2, XymxActivity.class, "type", 0}, {R.id.xyBanner, SignDetailActivity.class},
                {R.id.lin_book, OrderActivity.class, "type", 0}, {R.id.lin_booked, OrderActivity.class, "type", 1},
                {R.id.lin_quanzi, MyQuanziActivity.class}, {R.id.lin_message, DmActivity.class},
                {R.id.lin_sx, DmActivity.class}, {R.id.lin_wd, MyAnswerActivity.class},
                {R.id.lin_fans, FansActivity.class, "parentId", App.USERID},
                {R.id.lin_follow, FollowActivity.class, "parentId", App.USERID},
                {R.id.lin_zp, MyWorkActivity.class, "chooseIndex", 0}, {R.id.lin_sc, MyWorkActivity.class, "chooseIndex", 1}};
        // Each row holds an id and a target class, and optionally an extra name with its expected
        // int; the row's length decides whether the extra is checked.
        for (Object[] e : entries) {
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // launch from its own click.
            root.findViewById((Integer) e[0]).performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
            // The extra is read with a default of -1, so an extra that is missing fails instead of
            // passing as 0.
            if (e.length > 2) assertEquals(e[3], next.getIntExtra((String) e[2], -1));
        }
    }

    @Test
    public void signInPageLoadsTheServersSignUrl() {
        StandIn.signIn("13900000001");
        MainFragment4 tab = openProfile();
        // The sign button opens SignDetailActivity, and its WebView's shadow reports the last URL
        // loaded.
        tab.getView().findViewById(R.id.img_goxy).performClick();
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        SignDetailActivity page = Robolectric.buildActivity(SignDetailActivity.class, next).setup().get();
        ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView));
        assertEquals(API.signUrl, web.getLastLoadedUrl());
        // This second check pins API.signUrl itself to the StandIn server's address and sign path.
        assertEquals("http://127.0.0.1:8765/tasks/sign/", web.getLastLoadedUrl());
    }

    @Test
    public void changingTheBackgroundUploadsThePickedImage() throws Exception {
        StandIn.signIn("13900000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainFragment4 tab = openProfile();
        MainActivity host = (MainActivity) tab.getActivity();
        tab.getView().findViewById(R.id.imgBg).performClick();
        // The background tap shows a PopupWindow, and its updatebg item starts the picker for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.updatebg).performClick();
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;

        // Hands the PNG to the activity's result handler as if the picker had returned it, which
        // starts the upload.
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, pickedImage(host));

        // Waits until the cached user's backdrop names a stored file path, and only then compares
        // it with the server's and the saved copies.
        StandIn.await(() -> App.userBean.getBackdrop() != null && App.userBean.getBackdrop().contains("/files/"));
        String onServer = Api.call(App.Token, "user/detail", null).getAsJsonObject("data").get("backdrop").getAsString();
        assertEquals(onServer, App.userBean.getBackdrop());
        assertEquals(onServer, PrefManager.getObject(host, UserBean.class).getBackdrop());
        // The popup must be closed once the pick has been handled.
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
