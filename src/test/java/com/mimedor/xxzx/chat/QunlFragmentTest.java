/*
 * Exercises group chat on FxqzDetailActivity between the signed-in user and a second account
 * driven through ChatPeer, which records what it receives in got. openGroupChat joins both users
 * to group 1 and builds the activity from the group's detail parsed as CircleGroupMenu. It then
 * switches the ViewPager to the chat tab and waits for login and the chat hint. The tests send
 * through the send button and have the peer say or send messages back. The first test also follows
 * the conversation into DmActivity's list and reopens it; the second checks the sending progress
 * bar on a row that starts below the first screen.
 */
package com.mimedor.xxzx.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.StandIn;
import com.mimedor.xxzx.activity.chat.DmActivity;
import com.mimedor.xxzx.activity.quanzi.FxqzDetailActivity;
import com.mimedor.xxzx.bean.fxqz.CircleGroupMenu;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.fragment.fxqz.qunlFragment;
import com.mimedor.xxzx.view.diy.dm.db.topchat.DBReq;
import com.mimedor.xxzx.view.diy.dm.db.topchat.TalkBean;

import net.x52im.mobileimsdk.android.ClientCoreSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QunlFragmentTest {
    /**
     * The second account, 13900000002, on the same server; its got list and its say and send calls
     * act for the other group member.
     */
    private ChatPeer peer;
    private App app;

    @Before
    public void setUp() {
        app = App.getInstances();
        DBReq.getInstence(app).close();
        peer = new ChatPeer(StandIn.start(), "13900000002");
        StandIn.signIn("13900000001");
    }

    @After
    public void tearDown() {
        // Both IM clients are logged out before the server stops: the app's own through
        // ClientCoreSDK and the peer's through its im field.
        ClientCoreSDK.getInstance().logout();
        peer.im.logout();
        StandIn.stop();
    }

    /**
     * Lays the list out at a fixed size so rows bind, then reads one row's content TextView. The
     * row must fall within the first screen or its view holder is null.
     */
    private static String rowText(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.content)).getText().toString();
    }

    /**
     * Finds the chat page's list by searching the activity's fragments for a qunlFragment, and
     * returns null while no such fragment is attached.
     */
    private static RecyclerView chatList(FxqzDetailActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof qunlFragment) return f.getView().findViewById(R.id.recycleView);
        }
        return null;
    }

    /** My circle joined by both users, opened as the list of my circles opens it, on its chat tab. */
    private ActivityController<FxqzDetailActivity> openGroupChat() throws Exception {
        // Both users must be members before the detail is read and the chat opened, so that the
        // peer receives the group's messages.
        ChatPeer.post("circle/group/join?groupId=1", App.Token);
        peer.post("circle/group/join?groupId=1");
        String detail = ChatPeer.post("circle/group/detail?groupId=1", App.Token);
        CircleGroupMenu group = new Gson().fromJson(
                JsonParser.parseString(detail).getAsJsonObject().get("data"), CircleGroupMenu.class);
        Intent intent = new Intent(app, FxqzDetailActivity.class).putExtra("chooseHome", group);
        ActivityController<FxqzDetailActivity> controller = Robolectric.buildActivity(FxqzDetailActivity.class, intent).setup();
        FxqzDetailActivity activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.tabs_viewpager)).setCurrentItem(1);
        EditText input = activity.findViewById(R.id.input_text);
        // The chat tab counts as ready once the app has logged in and the input shows the hint
        // 开始聊天吧.
        StandIn.await(() -> app.hadLogin && "开始聊天吧".contentEquals(input.getHint()));
        return controller;
    }

    @Test
    public void membersOfACircleGroupExchangeMessages() throws Exception {
        ActivityController<FxqzDetailActivity> first = openGroupChat();
        FxqzDetailActivity activity = first.get();
        EditText input = activity.findViewById(R.id.input_text);
        RecyclerView list = chatList(activity);

        input.setText("大家好");
        ChatPeer.tap(activity.findViewById(R.id.send));
        // The peer gets one message whose content is the typed text and whose title is the group's
        // name 钢琴爱好者.
        StandIn.await(() -> peer.got.size() == 1);
        assertEquals("大家好", peer.got.get(0).getString("content"));
        assertEquals("钢琴爱好者", peer.got.get(0).getString("title"));

        peer.say("1", "欢迎", 2, "1");
        // My send is row 0 and the peer's reply row 1, so the rows keep arrival order.
        StandIn.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("大家好", rowText(list, 0));
        assertEquals("欢迎", rowText(list, 1));
        // a kind with no layout of its own shows as text
        peer.send("1", 3, "[语音]", 2, "1");
        StandIn.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("[语音]", rowText(list, 2));
        // the group's conversation is in the messages hub, read
        TalkBean talk = DBReq.getInstence(app).getTalkList().get(0);
        assertEquals("钢琴爱好者", talk.getOther_name());
        assertEquals("[语音]", talk.getContent());
        assertEquals(0, talk.getUnread());
        // and its tap there opens the group's chat with the messages and the input
        DmActivity hub = Robolectric.buildActivity(DmActivity.class).setup().get();
        RecyclerView talks = hub.findViewById(R.id.recyclerView);
        // Same fixed layout as rowText, so the hub's first row binds and can be clicked.
        talks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        talks.layout(0, 0, 1080, 1920);
        talks.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent the hub started is taken from it, and only create runs at first; the
        // remaining lifecycle steps wait until the group name shows.
        ActivityController<FxqzDetailActivity> opened = Robolectric.buildActivity(FxqzDetailActivity.class,
                shadowOf(hub).getNextStartedActivity()).create();
        FxqzDetailActivity again = opened.get();
        // the group's details come back before the first layout attaches the chat page
        StandIn.await(() -> "钢琴爱好者".contentEquals(((TextView) again.findViewById(R.id.qzName)).getText()));
        opened.start().postCreate(null).resume().visible();
        EditText box = again.findViewById(R.id.input_text);
        // The reopened chat is expected to load all three earlier messages and to show the input
        // bar.
        StandIn.await(() -> "开始聊天吧".equals(String.valueOf(box.getHint())) && chatList(again).getAdapter() != null
                && chatList(again).getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, again.findViewById(R.id.bottom_container_ll).getVisibility());
        // closed chats no longer hear how sends end
        first.pause().stop().destroy();
        opened.pause().stop().destroy();
        // Reset first so a toast from earlier in the test cannot fail the null check.
        ShadowToast.reset();
        app.getChatManager().handleNowBlack("closed");
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aMessageSentBelowManyShowsItWasDelivered() throws Exception {
        FxqzDetailActivity activity = openGroupChat().get();
        EditText input = activity.findViewById(R.id.input_text);
        RecyclerView list = chatList(activity);
        // Fifteen messages fill positions 0 to 14, so my send lands at 15, below the first screen.
        for (int i = 0; i < 15; i++) {
            peer.say("1", "消息" + i, 2, "1");
        }
        StandIn.await(() -> list.getAdapter().getItemCount() == 15);

        // The screen draws the sent row, at the end far below the first, before the receipt comes in.
        input.setText("大家好");
        ChatPeer.tap(activity.findViewById(R.id.send));
        list.scrollToPosition(15);
        // The list is laid out again at its current size after the scroll, so the new row at 15
        // binds while its send is still pending.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // The view is held, so both waits below watch the same bound row: visible while sending,
        // then GONE once the peer has the message.
        View sending = list.findViewHolderForAdapterPosition(15).itemView.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, sending.getVisibility());
        StandIn.await(() -> peer.got.size() == 1);
        StandIn.await(() -> sending.getVisibility() == View.GONE);
    }
}
