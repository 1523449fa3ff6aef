/*
 * Drives MessageActivity under Robolectric against the local server that StandIn starts, with a
 * second account on that server acting as the peer whose follows and likes become my messages.
 * Each test seeds messages through ChatPeer.post, opens the activity and waits for the
 * RecyclerView adapter to reach a known count. It then lays the list out by hand so view holders
 * exist and their rows can be read or clicked. The first test checks paging, the unread dot, the
 * tap that opens a post and the broadcast that clears the me tab's dot; the second checks the
 * search filter.
 */
package com.mimedor.xxzx.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.StandIn;
import com.mimedor.xxzx.activity.message.MessageActivity;
import com.mimedor.xxzx.activity.quanzi.myqzDetailActivity;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.service.BroadCastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    /**
     * Kept from StandIn.start so the tests can sign the peer in on the same server.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
        // Signs in the user under test, whose App.Token and App.USERID the posts in each test rely
        // on.
        StandIn.signIn("13900000001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView bind its visible
     * rows. findViewHolderForAdapterPosition gives null for a position not laid out, so the caller
     * must scroll that row into range first.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pagesTheMessagesAndATapReadsOneAndOpensItsPost() throws Exception {
        // 20 follow notices from a peer, already read, then an unread like of my post
        String peer = server.signIn("13900000002")[0];
        // Unfollowing after each follow returns the pair to the unfollowed state, so every pass
        // can follow again.
        for (int i = 0; i < 20; i++) {
            ChatPeer.post("user/follow?otherId=" + App.USERID, peer);
            ChatPeer.post("user/unfollow?otherId=" + App.USERID, peer);
        }
        // Marks everything so far as read, so only the like posted after this is unread.
        ChatPeer.post("user/updateRead", App.Token);
        String post = ChatPeer.post("circle/publish?text=hello", App.Token);
        // The new post's id comes from data.contentId in the publish reply; the like and the later
        // check on the opened post's extra both use it.
        int postId = JsonParser.parseString(post).getAsJsonObject().getAsJsonObject("data").get("contentId").getAsInt();
        ChatPeer.post("circle/like?contentId=" + postId, peer);

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // The first page holds 20 of the 21 messages, newest first: the like sits at position 0
        // with its unread dot visible, while row 1, a read follow notice, keeps its dot INVISIBLE.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        View first = row(list, 0);
        assertEquals("赞了你的动态", ((TextView) first.findViewById(R.id.desc)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.img).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.img).getVisibility());

        // the next page comes when the list is scrolled to its end
        list.scrollBy(0, 100000);
        // Scrolling far past the end triggers the next page load, which appends the one remaining
        // message to reach 21.
        StandIn.await(() -> list.getAdapter().getItemCount() == 21);

        List<Integer> tags = new ArrayList<>();
        // Registered for the "user" action before the click, so the tag broadcast sent after the
        // read is recorded; the await lambda below reads the tags list.
        BroadCastManager.getInstance().registerReceiver(activity, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tags.add(intent.getIntExtra("tag", 0));
            }
        }, new IntentFilter("user"));
        // The paging scroll moved row 0 out of view, so it is brought back before row lays it out
        // again.
        list.scrollToPosition(0);
        row(list, 0).performClick();
        // The click is expected to start myqzDetailActivity with the liked post's id as the String
        // extra "id", hence the "" + postId comparison.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(myqzDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("" + postId, open.getStringExtra("id"));
        // the last unread one is read: the "me" tab is told to clear its dot
        StandIn.await(() -> tags.contains(5));
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.img).getVisibility());
        // After the read, user/my is expected to report flag false on the server side as well.
        assertTrue(ChatPeer.post("user/my", App.Token).contains("\"flag\":false"));
    }

    @Test
    public void theSearchKeepsTheMatchingMessages() throws Exception {
        String peer = server.signIn("13900000002")[0];
        ChatPeer.post("user/follow?otherId=" + App.USERID, peer);
        String post = ChatPeer.post("circle/publish?text=hello", App.Token);
        ChatPeer.post("circle/like?contentId=" + JsonParser.parseString(post).getAsJsonObject().getAsJsonObject("data").get("contentId").getAsInt(), peer);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // One follow and one like make two messages.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ((EditText) activity.findViewById(R.id.ed_search)).setText("关注");
        // The filter runs on the tv_search click; settle lets its result land before the count is
        // read, and only the follow notice, whose text holds 关注, stays.
        activity.findViewById(R.id.tv_search).performClick();
        StandIn.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("关注了你", ((TextView) row(list, 0).findViewById(R.id.desc)).getText().toString());
    }
}
