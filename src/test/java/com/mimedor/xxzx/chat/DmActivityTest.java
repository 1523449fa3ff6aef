/*
 * Exercises the conversation hub DmActivity against the StandIn server while ChatPeer sends
 * private messages to the app user. setUp closes the chat database helper, starts the server and
 * signs in the peer and then the app user; tearDown logs both IM clients out before stopping the
 * server, so tests share no connections. One test checks that two messages from the peer form a
 * single row with an unread count of 2, that opening the chat clears the count and that the system
 * entry opens MessageActivity; the other checks that a message arriving while the hub runs is
 * notified in a registered channel.
 */
package com.mimedor.xxzx.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.StandIn;
import com.mimedor.xxzx.activity.chat.DmActivity;
import com.mimedor.xxzx.activity.chat.DmListActivity;
import com.mimedor.xxzx.activity.message.MessageActivity;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.view.diy.dm.db.topchat.DBReq;

import net.x52im.mobileimsdk.android.ClientCoreSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DmActivityTest {
    private ChatPeer peer;
    private App app;

    @Before
    public void setUp() {
        app = App.getInstances();
        DBReq.getInstence(app).close();
        peer = new ChatPeer(StandIn.start(), "13900000002");
        // The app user signs in last; App.USERID then holds the id the peer addresses.
        StandIn.signIn("13900000001");
    }

    @After
    public void tearDown() {
        // The app's client logs out through the singleton and the peer's through its own instance,
        // both before the server stops.
        ClientCoreSDK.getInstance().logout();
        peer.im.logout();
        StandIn.stop();
    }

    /**
     * A fixed 1080x1920 measure and layout pass makes the RecyclerView bind its rows, so
     * findViewHolderForAdapterPosition finds a holder.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsConversationsWithUnreadCountsAndOpensThem() throws Exception {
        ActivityController<DmActivity> controller = Robolectric.buildActivity(DmActivity.class).setup();
        DmActivity hub = controller.get();
        RecyclerView list = hub.findViewById(R.id.recyclerView);
        // Before any message the empty-state text is visible.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.tv_empty).getVisibility());
        // Waiting for hadLogin makes sure the app is signed in to IM before the peer sends.
        StandIn.await(() -> app.hadLogin);

        peer.say("" + App.USERID, "在吗", 1, null);
        peer.say("" + App.USERID, "晚上见", 1, null);
        // Two messages from one sender share one conversation row, so the item count stays 1 while
        // the unread badge reaches "2"; layout is redone on each poll because rows change.
        StandIn.await(() -> list.getAdapter().getItemCount() == 1
                && "2".equals(text(row(list, 0), R.id.tv_conversation_unreadNumber)));
        View first = row(list, 0);
        assertEquals("peer" + peer.userId, text(first, R.id.tv_conversation_name));
        // The row shows the latest message, the second one sent.
        assertEquals("晚上见", text(first, R.id.tv_conversation_lastMsg));
        assertEquals(View.GONE, hub.findViewById(R.id.tv_empty).getVisibility());

        // a tap opens the conversation, which reads it
        first.performClick();
        // Robolectric records the started intent without starting it, so DmListActivity is built
        // by hand from that intent.
        Intent chat = shadowOf(hub).getNextStartedActivity();
        assertEquals(DmListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("" + peer.userId, chat.getStringExtra("targetid"));
        Robolectric.buildActivity(DmListActivity.class, chat).setup();
        // Cycling the hub through pause and resume is how the test gets the rows reread after the
        // chat was opened.
        controller.pause().resume();
        // The badge is hidden as INVISIBLE, not GONE, once the conversation is read.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.tv_conversation_unreadNumber).getVisibility());

        hub.findViewById(R.id.tv_system).performClick();
        assertEquals(MessageActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMessageInTheBackgroundIsNotifiedInAChannel() throws Exception {
        Robolectric.buildActivity(DmActivity.class).setup();
        StandIn.await(() -> app.hadLogin);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        peer.say("" + App.USERID, "在吗", 1, null);
        // The count is polled because the message arrives on the IM connection asynchronously.
        StandIn.await(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // from Android 8 a notification outside a created channel is dropped
        assertNotNull(notification.getChannelId());
        // The channel id must also name a channel registered with the manager, not merely be
        // non-null.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
    }
}
