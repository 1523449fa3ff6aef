/*
 * Checks MsgActivity, a chat screen whose replies come from a robot on the local server. Typing a
 * question and pressing send should append my message and one reply, and a card in the reply's
 * nested list should open its article in WebviewActivity. The adapter already holds some rows on
 * start, so every position is counted from that starting size.
 */
package com.mimedor.xxzx.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.StandIn;
import com.mimedor.xxzx.activity.MsgActivity;
import com.mimedor.xxzx.activity.webview.WebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.signIn("13900000001");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Gives the view a fixed 1080 by 1920 layout pass so its RecyclerView binds rows and view
     * holders can be looked up.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    @Test
    public void sendButtonAsksTheRobotAndItsNewsCardOpensThePage() {
        MsgActivity activity = Robolectric.buildActivity(MsgActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleView);
        int seeded = list.getAdapter().getItemCount();
        ((EditText) activity.findViewById(R.id.input_text)).setText("音乐兴趣");
        activity.findViewById(R.id.send).performClick();
        // Moves the main looper 200 ms ahead so that delayed work posted by the send runs before
        // waiting on the reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        StandIn.await(() -> list.getAdapter().getItemCount() == seeded + 2);

        // My message sits at position seeded and the robot's reply right after it, so scrolling to
        // the reply brings both into range before layout.
        list.scrollToPosition(seeded + 1);
        layout(list);
        View mine = list.findViewHolderForAdapterPosition(seeded).itemView;
        assertEquals("音乐兴趣", ((TextView) mine.findViewById(R.id.right_msg)).getText().toString());
        View reply = list.findViewHolderForAdapterPosition(seeded + 1).itemView;
        assertTrue(((TextView) reply.findViewById(R.id.left_msg)).getText().toString().startsWith("为你找到"));
        // The reply row carries its own RecyclerView of cards, which needs its own layout pass
        // before its first card can be read.
        RecyclerView cards = reply.findViewById(R.id.rv_left);
        layout(cards);
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("如何培养孩子的音乐兴趣", ((TextView) card.findViewById(R.id.title)).getText().toString());

        card.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("URL").endsWith("pages/article1.html"));
    }
}
