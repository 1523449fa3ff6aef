/*
 * Exercises another user's profile page and the fans and follows lists against the server StandIn
 * starts. setUp signs in a second user directly on the server and the app's own user through
 * StandIn. It then gives the other user a video, a like and a profile edit. Each test drives the
 * screens with Ui taps and checks the result both on screen and through Server.post queries made
 * with the app user's token; tearDown stops the server after each test.
 */
package com.mimedor.xxzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.mimedor.xxzx.activity.chat.DmListActivity;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.tiktok.activity.FansActivity;
import com.mimedor.xxzx.tiktok.activity.FollowActivity;
import com.mimedor.xxzx.tiktok.activity.TiktokMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** A user's page (through App.toTikTok), and the fans and follows lists. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {
    private StandInServer server;
    private String otherToken, myToken;
    private int otherId;

    @Before
    public void setUp() {
        server = StandIn.start();
        // server.signIn returns the token first and the sign-in JSON second, and the numeric
        // userId is read from that JSON.
        String[] other = server.signIn("13900000002");
        otherToken = other[0];
        otherId = JsonParser.parseString(other[1]).getAsJsonObject().get("userId").getAsInt();
        // StandIn.signIn signs in the app's own user, and App.Token is read only after it, so
        // myToken holds that session.
        StandIn.signIn("13800000002");
        myToken = App.Token;
        int video = Server.upload(otherToken, "他的作品").get("videoId").getAsInt();
        Server.post(otherToken, "video/like?videoId=" + video + "&otherId=0");
        // The remark set here is what the page's tv_desc must show, and roleId 2 is the value the
        // test expects to appear as the label "学生".
        Server.post(otherToken, "user/edit", "application/json", "{\"roleId\":2,\"remark\":\"我的简介\"}".getBytes());
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Reads the followed flag from the server's user detail, as seen with the app user's token, so
     * follow checks do not rest on the button text.
     */
    private boolean follows() {
        return Server.post(myToken, "user/detail?otherId=" + otherId).getAsJsonObject("data").get("followed").getAsBoolean();
    }

    @Test
    public void profileWorksFollowToggleMessageAndBlock() {
        // App.toTikTok needs an activity to start from. The intent it starts is taken from the
        // host's shadow and used to build the page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        App.toTikTok(host, otherId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        TiktokMainActivity page = Robolectric.buildActivity(TiktokMainActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_name);
        String otherName = Server.post(myToken, "user/detail?otherId=" + otherId).getAsJsonObject("data").get("userName").getAsString();
        // The expected name comes from the server rather than a literal, and the wait ends once
        // the page's own request has filled tv_name.
        StandIn.await(() -> otherName.equals(name.getText().toString()));
        assertEquals("我的简介", ((TextView) page.findViewById(R.id.tv_desc)).getText().toString());
        // the role label
        assertTrue(Ui.text(page.findViewById(R.id.myflowLayout), "学生") != null);

        // the works tab lists the user's video
        ViewPager tabs = page.findViewById(R.id.tabs_viewpager);
        assertEquals(4, tabs.getAdapter().getCount());
        // Only the first two of the four tabs are checked. Each is made current, then its
        // fragment's list is polled until row 0 exists, and that row must carry the title uploaded
        // in setUp.
        for (int i = 0; i < 2; i++) {
            tabs.setCurrentItem(i);
            RecyclerView list = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(i).getView().findViewById(R.id.recycleView);
            StandIn.await(() -> Ui.row(list, 0) != null);
            assertEquals("他的作品", ((TextView) Ui.row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        }

        // follow, then unfollow: the button changes each time; it shows while the header is expanded
        TextView follow = page.findViewById(R.id.title_gz);
        // Walks from the follow button up to the root, because a zero alpha on any ancestor would
        // hide the button even while it reports VISIBLE.
        for (View v = follow; v.getParent() instanceof View; v = (View) v.getParent()) assertTrue(v.getAlpha() > 0);
        assertEquals(View.GONE, page.findViewById(R.id.btn_edit).getVisibility());
        // Each tap flips the follow state. The text is polled to "已关注" and back to "+关注", and
        // follows() confirms the server agrees each time.
        Ui.tap(follow);
        StandIn.await(() -> "已关注".equals(follow.getText().toString()));
        assertTrue(follows());
        Ui.tap(follow);
        StandIn.await(() -> "+关注".equals(follow.getText().toString()));
        assertFalse(follows());

        Ui.tap(page.findViewById(R.id.title_sx));
        // The message button must start DmListActivity with the user's id passed as a String
        // extra, not an int.
        Intent dm = shadowOf(page).getNextStartedActivity();
        assertEquals(DmListActivity.class.getName(), dm.getComponent().getClassName());
        assertEquals("" + otherId, dm.getStringExtra("targetid"));

        // Blocking goes through the more popup, its lahei entry and the confirm dialog. The wait
        // ends once App's NeedManager isBlack returns true for the id with 1.
        Ui.tap(page.findViewById(R.id.gengduo));
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Ui.tap(more.getContentView().findViewById(R.id.lahei));
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok));
        StandIn.await(() -> App.getInstances().getNeedManager().isBlack("" + otherId, 1));
    }

    @Test
    public void fansAndFollowsListsFollowBack() {
        // The other user follows the app user, so the fans list shows that user at row 0 with the
        // button still reading "关注".
        Server.post(otherToken, "user/follow?otherId=" + App.USERID);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FansActivity.class).putExtra("parentId", App.USERID);
        FansActivity fans = Robolectric.buildActivity(FansActivity.class, in).setup().get();
        RecyclerView list = fans.findViewById(R.id.recycleView);
        StandIn.await(() -> Ui.row(list, 0) != null);
        TextView button = Ui.row(list, 0).findViewById(R.id.btn_add);
        assertEquals("关注", button.getText().toString());
        Ui.tap(button);
        // Row 0 is looked up again on every poll instead of reusing button, so a rebound row is
        // still read.
        StandIn.await(() -> "已关注".equals(((TextView) Ui.row(list, 0).findViewById(R.id.btn_add)).getText().toString()));
        assertTrue(follows());

        in = new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class).putExtra("parentId", App.USERID);
        FollowActivity followsPage = Robolectric.buildActivity(FollowActivity.class, in).setup().get();
        RecyclerView list2 = followsPage.findViewById(R.id.recycleView);
        StandIn.await(() -> Ui.row(list2, 0) != null);
        // After the follow-back, row 0 of the follows list is the other user. Tapping its button
        // unfollows, and both the button text and the server state go back.
        Ui.tap(Ui.row(list2, 0).findViewById(R.id.btn_add));
        StandIn.await(() -> "关注".equals(((TextView) Ui.row(list2, 0).findViewById(R.id.btn_add)).getText().toString()));
        assertFalse(follows());
    }

    @Test
    public void closedPagesNoLongerHearTheirBroadcasts() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        App.toTikTok(host, otherId);
        Robolectric.buildActivity(TiktokMainActivity.class, shadowOf(host).getNextStartedActivity()).setup().destroy();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FansActivity.class).putExtra("parentId", App.USERID);
        Robolectric.buildActivity(FansActivity.class, in).setup().destroy();
        // The same intent is reused with setClass, so FollowActivity gets the same parentId extra.
        Robolectric.buildActivity(FollowActivity.class, in.setClass(RuntimeEnvironment.getApplication(), FollowActivity.class)).setup().destroy();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // LocalBroadcastManager.sendBroadcast returns false when no registered receiver matched.
        // These two assertions therefore prove that none of the three destroyed pages still
        // listens for "update" or "work".
        assertFalse(broadcasts.sendBroadcast(new Intent("update")));
        assertFalse(broadcasts.sendBroadcast(new Intent("work")));
    }

    @Test
    public void theFansAndFollowsSearchKeepsTheMatchingUsers() {
        String[] third = server.signIn("13900000003");
        int thirdId = JsonParser.parseString(third[1]).getAsJsonObject().get("userId").getAsInt();
        // Both other users follow the app user and the app user follows both back, which gives
        // each list two rows before the search.
        for (String token : new String[]{otherToken, third[0]}) Server.post(token, "user/follow?otherId=" + App.USERID);
        for (int id : new int[]{otherId, thirdId}) Server.post(myToken, "user/follow?otherId=" + id);
        for (Class<? extends Activity> type : new Class[]{FansActivity.class, FollowActivity.class}) {
            Intent in = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("parentId", App.USERID);
            Activity page = Robolectric.buildActivity(type, in).setup().get();
            RecyclerView list = page.findViewById(R.id.recycleView);
            StandIn.await(() -> Ui.row(list, 1) != null);
            ((EditText) page.findViewById(R.id.ed_search)).setText("0003");
            Ui.tap(page.findViewById(R.id.tv_search));
            StandIn.settle();
            // After searching "0003", exactly one row must remain, and it must show the third
            // user's name.
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("用户0003", ((TextView) Ui.row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        }
    }

    @Test
    public void aListWithoutAUserLoadsNothingAndAnExpiredSignInClosesIt() {
        // Without a parentId extra, the fans page must show the "当前暂无粉丝信息" toast right after
        // setup.
        Robolectric.buildActivity(FansActivity.class).setup();
        assertEquals("当前暂无粉丝信息", ShadowToast.getTextOfLatestToast());

        // This is a token the server does not accept. The follows page must finish itself, show
        // "登录已失效，请重新登录" and reset App.USERID to 0.
        App.Token = "expired";
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class).putExtra("parentId", App.USERID);
        FollowActivity follows = Robolectric.buildActivity(FollowActivity.class, in).setup().get();
        StandIn.await(follows::isFinishing);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.USERID);
    }
}
