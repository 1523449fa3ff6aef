/*
 * Edits the signed-in user's profile through the screens a user reaches. setUp opens the me tab
 * through MyProfileTest, clicks its header and builds EditMenuActivity from the intent that click
 * started. Each field row on the menu starts EditActivity for a result; edit builds that activity,
 * and commit clicks commit, waits for it to finish and checks the CodeRules.edit result. Results
 * are checked on the server through Api, in App.userBean or PrefManager, and on the tab or menu.
 * Sex, avatar and birthday are changed on the menu itself through a popup, a picker result and a
 * date dialog.
 */
package com.mimedor.xxzx.me;

import static com.mimedor.xxzx.me.MyProfileTest.openProfile;
import static com.mimedor.xxzx.me.MyProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.StandIn;
import com.mimedor.xxzx.activity.my.EditActivity;
import com.mimedor.xxzx.activity.my.EditMenuActivity;
import com.mimedor.xxzx.bean.UserBean;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.fragment.MainFragment4;
import com.mimedor.xxzx.map.GDLocationUtil;
import com.mimedor.xxzx.map.bean.RegionInfo;
import com.mimedor.xxzx.utils.CodeRules;
import com.mimedor.xxzx.utils.PrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** Editing my profile: EditMenuActivity and EditActivity, reached from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    private MainFragment4 tab;
    private EditMenuActivity menu;

    @Before
    public void setUp() {
        StandIn.start();
        // A fresh empty role list, so the role test can wait for exactly the three roles loaded
        // from the server.
        App.userRoleList = new ArrayList<>();
        StandIn.signIn("13900000001");
        tab = openProfile();
        tab.getView().findViewById(R.id.viewHead).performClick();
        menu = Robolectric.buildActivity(EditMenuActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Reads the current user from the server rather than from the app, so saved values are checked
     * where they are stored.
     */
    private static JsonObject me() {
        return Api.call(App.Token, "user/detail", null).getAsJsonObject("data");
    }

    /** Opens the field editor from the menu row and returns it. */
    private EditActivity edit(int row) {
        menu.findViewById(row).performClick();
        // Field editors are started for a result, so the intent is taken from that record.
        return Robolectric.buildActivity(EditActivity.class, shadowOf(menu).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Commits and waits until the editor closes with its result. */
    private static void commit(EditActivity edit) {
        edit.findViewById(R.id.commit).performClick();
        StandIn.await(edit::isFinishing);
        // CodeRules.edit is the result code the menu is expected to act on.
        assertEquals(CodeRules.edit, shadowOf(edit).getResultCode());
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void newNicknameIsSentKeptAndShownOnTheMeTab() {
        menu.findViewById(R.id.lin_nickName).performClick();
        Intent toEdit = shadowOf(menu).getNextStartedActivityForResult().intent;
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, toEdit).setup().get();
        ((EditText) edit.findViewById(R.id.ed_nickName)).setText("小明");
        commit(edit);
        // Robolectric does not pass results between separately built activities, so the editor's
        // result is handed to the menu by hand before its nickname row is checked.
        shadowOf(menu).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        assertEquals("小明", me().get("userName").getAsString());
        assertEquals("小明", PrefManager.getObject(menu, UserBean.class).getUserName());
        assertEquals("小明", text(tab.getView(), R.id.tv_name));
        assertEquals("小明", ((TextView) menu.findViewById(R.id.tv_nickName)).getText().toString());
    }

    @Test
    public void emptyNicknameIsRefused() {
        EditActivity edit = edit(R.id.lin_nickName);
        ((EditText) edit.findViewById(R.id.ed_nickName)).setText("");
        edit.findViewById(R.id.commit).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // An empty nickname keeps the editor open after the toast.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void rolesComeFromTheServerAndTheChosenOneBecomesALabel() {
        // Waits for the three roles; the third, 老师, sits at position 2 and is expected to become
        // role id 3.
        StandIn.await(() -> App.userRoleList.size() == 3);
        EditActivity edit = edit(R.id.lin_role);
        // Committing before a role is picked is refused with a toast.
        edit.findViewById(R.id.commit).performClick();
        assertEquals("请选择角色后提交", ShadowToast.getTextOfLatestToast());

        RecyclerView roles = edit.findViewById(R.id.rv_role);
        layout(roles);
        assertEquals("老师", ((TextView) roles.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv)).getText().toString());
        roles.findViewHolderForAdapterPosition(2).itemView.performClick();
        commit(edit);

        assertEquals("老师", me().get("roleName").getAsString());
        assertEquals(3, App.userBean.getRoleId());
        assertTrue(App.userRoleList.get(2).isCheck());
        // the level badge and now the role badge
        assertEquals(2, ((ViewGroup) tab.getView().findViewById(R.id.myflowLayout)).getChildCount());
    }

    @Test
    public void descriptionCounterStartsAtTheCurrentTextAndEmptyIsRefused() {
        // Set before opening so the counter starts at the current text's length: 爱画画 has 3
        // characters, giving 3/20, and 爱唱歌跳舞 has 5, giving 5/20.
        App.userBean.setRemark("爱画画");
        EditActivity edit = edit(R.id.lin_desc);
        assertEquals("3/20", ((TextView) edit.findViewById(R.id.tv_desc)).getText().toString());
        EditText desc = edit.findViewById(R.id.ed_desc);
        desc.setText("");
        edit.findViewById(R.id.commit).performClick();
        assertEquals("简介不能为空", ShadowToast.getTextOfLatestToast());

        desc.setText("爱唱歌跳舞");
        assertEquals("5/20", ((TextView) edit.findViewById(R.id.tv_desc)).getText().toString());
        commit(edit);
        assertEquals("爱唱歌跳舞", me().get("remark").getAsString());
        assertEquals("爱唱歌跳舞", text(tab.getView(), R.id.tv_desc));
    }

    @Test
    public void regionIsPickedFromTheCityListAndSent() {
        EditActivity edit = edit(R.id.lin_place);
        RecyclerView cities = edit.findViewById(R.id.cp_city_recyclerview);
        // the located city heads the list; it is no region until it is picked
        StandIn.await(() -> {
            layout(cities);
            return "合肥市".contentEquals(((TextView) cities.findViewHolderForAdapterPosition(0).itemView).getText());
        });
        // Moves the clock 5 seconds and runs queued main-thread work so delayed location work
        // settles before the commit that must be refused.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.commit).performClick();
        assertEquals("请选择地区后提交", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.cp_search_box)).setText("合肥");
        layout(cities);
        cities.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("已选城市：合肥市", ((TextView) edit.findViewById(R.id.tv_chooseCity)).getText().toString());
        commit(edit);
        assertEquals("合肥市", me().get("region").getAsString());

        // with another region saved, the located city comes by the location_refresh event
        RegionInfo saved = GDLocationUtil.getDefaultRegion();
        // With a saved region other than the located city, the first entry must still end up as
        // the located city.
        saved.areaName = "北京市";
        GDLocationUtil.saveRegion(saved);
        RecyclerView again = edit(R.id.lin_place).findViewById(R.id.cp_city_recyclerview);
        StandIn.await(() -> {
            layout(again);
            return "合肥市".contentEquals(((TextView) again.findViewHolderForAdapterPosition(0).itemView).getText());
        });
    }

    @Test
    public void sexAvatarAndBirthdayFromTheMenu() throws Exception {
        menu.findViewById(R.id.lin_sex).performClick();
        // The sex row opens a popup; tv_women is expected to store sex "1", shown as 女.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_women).performClick();
        StandIn.await(() -> "1".equals(App.userBean.getSex()));
        assertEquals("女", ((TextView) menu.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("1", me().get("sex").getAsString());

        // Storage permissions are granted first, so the avatar row goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu.findViewById(R.id.lin_head).performClick();
        Intent picker = shadowOf(menu).getNextStartedActivityForResult().intent;
        // The picked image is fed back as the picker's result; the uploaded avatar's URL is
        // expected to contain /files/ and to match what the server stores.
        shadowOf(menu).receiveResult(picker, Activity.RESULT_OK, MyProfileTest.pickedImage(menu));
        StandIn.await(() -> App.userBean.getAvatar() != null && App.userBean.getAvatar().contains("/files/"));
        assertEquals(me().get("avatar").getAsString(), App.userBean.getAvatar());

        menu.findViewById(R.id.lin_birthday).performClick();
        // The dialog's views are reached by position: the root's second child holds the pickers
        // with the year first, and the first child's third view is the confirm button.
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) sheet.getChildAt(0);
        NumberPicker year = (NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        year.setValue(2010);
        // NumberPicker.setValue does not notify its listener, so the listener is called by hand
        // with the new year.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, 0, 2010);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        assertTrue(((TextView) menu.findViewById(R.id.tv_birthday)).getText().toString().startsWith("2010-"));
    }
}
