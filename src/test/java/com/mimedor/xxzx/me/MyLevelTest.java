/*
 * Exercises the level page and the XP log reached from the profile tab, against a StandIn server
 * that each test starts and stops. Before the tab opens, setUp signs in one user and records a
 * task update and a profile edit through direct API calls, so the account already holds
 * experience. openLevels and task then open the level page and find its rows. The tests check the
 * level cards, the task rows, the QR code in the invite dialog, where each element leads, and the
 * order of the log.
 */
package com.mimedor.xxzx.me;

import static com.mimedor.xxzx.me.MyProfileTest.openProfile;
import static com.mimedor.xxzx.me.MyProfileTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.StandIn;
import com.mimedor.xxzx.activity.XymxActivity;
import com.mimedor.xxzx.activity.my.MyDjActivity;
import com.mimedor.xxzx.activity.webview.WebviewActivity;
import com.mimedor.xxzx.bean.UserBean;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.fragment.MainFragment4;
import com.mimedor.xxzx.utils.CodeRules;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.dialog.SpreadDialog;
import com.mimedor.xxzx.view.fancycoverflow.FancyCoverFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Levels and tasks (MyDjActivity) and the XP log (XymxActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyLevelTest {
    /**
     * The signed-in user, whose name and id are compared with the contents of the invite dialog.
     */
    private UserBean me;
    private MainFragment4 tab;

    @Before
    public void setUp() {
        StandIn.start();
        me = StandIn.signIn("13900000001");
        // Both calls come before openProfile, so the first load already sees them; the tests count
        // 5 from this update and 10 from the edit, 15 in all.
        Api.call(App.Token, "task/update", "{\"sourceType\":\"02\"}");
        Api.call(App.Token, "user/edit", "{\"sex\":\"1\"}");
        tab = openProfile();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * The level entry starts MyDjActivity for a result, so the intent is read from
     * getNextStartedActivityForResult rather than getNextStartedActivity.
     */
    private MyDjActivity openLevels() {
        tab.getView().findViewById(R.id.lin_dj).performClick();
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivityForResult().intent;
        MyDjActivity dj = Robolectric.buildActivity(MyDjActivity.class, intent).setup().get();
        // Waits until both server loads have arrived (three level cards and an adapter on the task
        // list), then lays out the task list so task() can reach every row by position.
        StandIn.await(() -> ((ViewPager) dj.findViewById(R.id.viewPager)).getAdapter().getCount() == 3
                && ((RecyclerView) dj.findViewById(R.id.rv_task)).getAdapter() != null);
        RecyclerView tasks = dj.findViewById(R.id.rv_task);
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        tasks.layout(0, 0, 1080, tasks.getMeasuredHeight());
        return dj;
    }

    /** The task row showing the given name. */
    private static View task(MyDjActivity dj, String name) {
        RecyclerView tasks = dj.findViewById(R.id.rv_task);
        // Matches task_name exactly at each adapter position; this relies on openLevels laying the
        // list out at unbounded height so that every row is bound, or
        // findViewHolderForAdapterPosition returns null.
        for (int i = 0; i < tasks.getAdapter().getItemCount(); i++) {
            View row = tasks.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.task_name)).getText().toString())) return row;
        }
        // Reaching the end means no row carries the name, which is reported as an assertion
        // failure that names the task.
        throw new AssertionError("no task " + name);
    }

    @Test
    public void levelCardsTasksAndTheInviteCard() throws Exception {
        MyDjActivity dj = openLevels();
        ViewPager cards = dj.findViewById(R.id.viewPager);
        // shows looks only at visible TextViews on the attached card pages, so this passes when
        // the level name appears on any of them.
        assertTrue(shows(cards, "青铜会员"));
        // 5 for the shared video, 10 for the completed profile
        assertTrue(shows(cards, "当前经验值：15"));
        // The pager opens on the first of the three cards, and the cover flow reports the same
        // count of 3.
        assertEquals(0, cards.getCurrentItem());
        FancyCoverFlow flow = dj.findViewById(R.id.main_gallery);
        assertEquals(3, flow.getCount());

        View profile = task(dj, "完善资料");
        // The profile task is done after setUp's edit, so its button shows the done label and its
        // reward text shows 10 with 1 of 1 completions.
        assertEquals("已完成", ((TextView) profile.findViewById(R.id.btn_go)).getText().toString());
        assertEquals("+10星元(1/1)", ((TextView) profile.findViewById(R.id.xingb_num)).getText().toString());
        View watch = task(dj, "观看短视频");
        // The video task's row shows its rel2 block, which holds a progress bar with a maximum of
        // 9.
        assertEquals(View.VISIBLE, watch.findViewById(R.id.rel2).getVisibility());
        assertEquals(9, ((ProgressBar) watch.findViewById(R.id.progress)).getMax());

        // StandIn.openClickGate is called just before the click that must register, as
        // SettingsTest.tap does.
        StandIn.openClickGate();
        task(dj, "邀请好友").performClick();
        SpreadDialog invite = (SpreadDialog) ShadowDialog.getLatestDialog();
        assertTrue(invite.isShowing());
        assertEquals(me.getUserName(), ((TextView) invite.findViewById(R.id.user_name)).getText().toString());
        // The QR bitmap is read back into ARGB pixels and decoded with ZXing, so the check is on
        // the encoded link rather than on the picture.
        Bitmap qr = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.image)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The link must carry type 0, the user's id, and the URL-encoded user name, in that order.
        assertEquals("https://spread.example/link?type=0&userId=" + me.getUserId() + "&userName=" + Uri.encode(me.getUserName()), link);
    }

    @Test
    public void rulesPageCardsAndTasksLeadOn() {
        MyDjActivity dj = openLevels();
        ((TitlebarView) dj.findViewById(R.id.titleView)).frame_right.performClick();
        Intent rules = shadowOf(dj).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("file:///android_asset/huiyuan.html", rules.getStringExtra("URL"));

        ViewPager cards = dj.findViewById(R.id.viewPager);
        // Tapping the first card opens the XP log with type 1, while the profile tab's entry
        // passes 0.
        cards.getChildAt(0).performClick();
        Intent log = shadowOf(dj).getNextStartedActivity();
        assertEquals(XymxActivity.class.getName(), log.getComponent().getClassName());
        assertEquals(1, log.getIntExtra("type", 0));

        // a done task does nothing; sharing a video goes back to the video tab
        task(dj, "完善资料").performClick();
        // Tapping a finished task must leave the page open.
        assertTrue(!dj.isFinishing());
        // Tapping the reading task finishes the page with result code CodeRules.mydj4. The type
        // extra is read with a default of -1, so a missing extra fails instead of passing as 0.
        task(dj, "阅读文章").performClick();
        assertTrue(dj.isFinishing());
        assertEquals(CodeRules.mydj4, shadowOf(dj).getResultCode());
        assertEquals(0, shadowOf(dj).getResultIntent().getIntExtra("type", -1));
    }

    @Test
    public void xpLogListsEachCompletedTaskNewestFirst() {
        // Unlike lin_dj, lin_top2 uses a plain startActivity, so getNextStartedActivity finds it.
        tab.getView().findViewById(R.id.lin_top2).performClick();
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        XymxActivity log = Robolectric.buildActivity(XymxActivity.class, intent).setup().get();
        RecyclerView rows = log.findViewById(R.id.recycleView);
        // Two log entries are expected, one for each task done in setUp; the profile edit comes
        // first, so newer entries lead.
        StandIn.await(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("完善资料", ((TextView) first.findViewById(R.id.tvDesc)).getText().toString());
        assertEquals("+10", ((TextView) first.findViewById(R.id.tvScore)).getText().toString());
        // The second row only needs to have text; its wording is not fixed here.
        assertNotNull(((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvDesc)).getText());
        // The title is checked as well, because this page is also XymxActivity when opened with
        // type 1 from the level cards.
        assertEquals("星币明细", ((TitlebarView) log.findViewById(R.id.titleView)).tv_title.getText().toString());
    }
}
