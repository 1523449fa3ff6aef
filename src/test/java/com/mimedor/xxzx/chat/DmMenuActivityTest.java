/*
 * Tests the chat settings screen DmMenuActivity and the block list DmBlackActivity against the
 * StandIn server, with ChatPeer as the other user. setUp and tearDown follow the same order as the
 * other chat tests: close the chat database helper, start the server, sign in the peer and then
 * the app user, and log both IM clients out afterwards. The first test opens the menu from a
 * chat's title bar and goes through clearing the history, blocking the peer so its next message is
 * refused, and sending a report. The other two seed block entries and check unblocking from the
 * list and searching it by name.
 */
package com.mimedor.xxzx.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.StandIn;
import com.mimedor.xxzx.activity.chat.DmBlackActivity;
import com.mimedor.xxzx.activity.chat.DmListActivity;
import com.mimedor.xxzx.activity.chat.DmMenuActivity;
import com.mimedor.xxzx.activity.chat.ReportActivity;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.diy.dm.db.topchat.BlackBean;
import com.mimedor.xxzx.view.diy.dm.db.topchat.DBReq;

import net.x52im.mobileimsdk.android.ClientCoreSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DmMenuActivityTest {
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
        ClientCoreSDK.getInstance().logout();
        peer.im.logout();
        StandIn.stop();
    }

    private int history() {
        // Counts the stored messages with the peer for type 1, the same query the chat screen
        // tests read.
        return DBReq.getInstence(app).getChatListWithTargetid("" + peer.userId, 1, 0).size();
    }

    private static void confirm() {
        // Each confirmation is the latest dialog shown; its OK button is clicked directly.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_ok).performClick();
    }

    @Test
    public void clearsTheHistoryBlocksThePeerAndReportsIt() throws Exception {
        Intent intent = new Intent(app, DmListActivity.class);
        intent.putExtra("targetid", "" + peer.userId);
        intent.putExtra("userid", "" + peer.userId);
        intent.putExtra("name", "peer");
        intent.putExtra("type", 1);
        DmListActivity chat = Robolectric.buildActivity(DmListActivity.class, intent).setup().get();
        ListView rows = chat.findViewById(R.id.message_chat_listview);
        StandIn.await(() -> app.hadLogin);
        peer.say("" + App.USERID, "在吗", 1, null);
        // One stored message and two list rows, the message and the list's header view.
        StandIn.await(() -> history() == 1 && rows.getAdapter().getCount() == 2);

        ((TitlebarView) chat.findViewById(R.id.titleView)).frame_chatmore.performClick();
        // The title bar's more button starts the menu; the intent is taken from the shadow and the
        // menu built from it.
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(DmMenuActivity.class.getName(), open.getComponent().getClassName());
        DmMenuActivity menu = Robolectric.buildActivity(DmMenuActivity.class, open).setup().get();
        assertEquals("peer", ((TextView) menu.findViewById(R.id.tv_nickName)).getText().toString());

        // clear the history: gone from the store and from the open chat
        menu.findViewById(R.id.lin_clear).performClick();
        confirm();
        assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
        // Clearing also empties the open chat's list down to its header, polled since that update
        // can come later.
        StandIn.await(() -> rows.getAdapter().getCount() == 1);
        assertEquals(0, history());

        // block: the peer's next message is refused
        menu.findViewById(R.id.lin_lahei).performClick();
        confirm();
        TextView state = menu.findViewById(R.id.tv_lahei);
        // The test waits for the label to show the blocked state before checking the local block
        // list.
        StandIn.await(() -> "已屏蔽".contentEquals(state.getText()));
        assertTrue(app.getNeedManager().isBlack("" + peer.userId, 1));
        peer.say("" + App.USERID, "还在吗", 1, null);
        // The peer's message gets a blacked receipt instead of a delivery, and nothing is stored.
        StandIn.await(() -> peer.receipts.contains("blacked"));
        assertEquals(0, history());

        // report, with a reason and a text
        menu.findViewById(R.id.lin_jubao).performClick();
        Intent report = shadowOf(menu).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report screen gets the peer's id as the userId extra.
        assertEquals("" + peer.userId, report.getStringExtra("userId"));
        ReportActivity reportActivity = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        RecyclerView reasons = reportActivity.findViewById(R.id.rv_role);
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // A fixed layout pass makes the reason list bind its rows; position 1 picks the second
        // reason.
        reasons.layout(0, 0, 1080, 1920);
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) reportActivity.findViewById(R.id.ed_desc)).setText("发广告");
        // tap idles a second because the submit button is guarded against fast clicks; the screen
        // finishing marks a successful report.
        ChatPeer.tap(reportActivity.findViewById(R.id.btn_next));
        StandIn.await(reportActivity::isFinishing);
        assertEquals("举报成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBlockListUnblocks() throws Exception {
        // The block is set on the server through the API and in the local store through
        // insertBlack before the list opens.
        ChatPeer.post("user/addBlacklist?otherId=" + peer.userId, App.Token);
        BlackBean black = new BlackBean();
        black.setTargetid("" + peer.userId);
        black.setOther_userid("" + peer.userId);
        black.setOther_name("peer");
        black.setType(1);
        app.getNeedManager().insertBlack(black);

        // as SetActivity opens it
        DmBlackActivity activity = Robolectric.buildActivity(DmBlackActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        // One local entry gives one row.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("peer", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.remove).performClick();
        // The remove button unblocks, and the row count is polled down to 0.
        StandIn.await(() -> list.getAdapter().getCount() == 0);

        // the peer's messages come through again
        app.setDm();
        StandIn.await(() -> app.hadLogin);
        peer.say("" + App.USERID, "你好", 1, null);
        StandIn.await(() -> history() == 1);
    }

    @Test
    public void theBlockListSearchShowsTheMatchingName() {
        for (String name : new String[]{"peer", "路人"}) {
            BlackBean black = new BlackBean();
            // These entries live only in the local store, with the name also used as target id.
            black.setTargetid(name);
            black.setOther_name(name);
            black.setType(1);
            app.getNeedManager().insertBlack(black);
        }
        DmBlackActivity activity = Robolectric.buildActivity(DmBlackActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        ((EditText) activity.findViewById(R.id.ed_search)).setText("路人");
        activity.findViewById(R.id.tv_search).performClick();
        // The search runs on the click of the search label; one of the two names matches.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("路人", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }
}
