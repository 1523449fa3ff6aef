/*
 * Drives the one-to-one chat screen DmListActivity against the StandIn server, with ChatPeer as
 * the other side. open builds the screen with the extras the user's page passes, rowText lays out
 * the message ListView and reads a row's text past the header views, pickImages feeds images back
 * as the picture selector would, and history reads the stored conversation from the chat database.
 * Mutual follows set up through post decide whether the input hint shows the open or the gated
 * text. The tests cover text, emoji and image sends with their stored state, a draft kept across
 * leaving, the three-message follow gate, resending a failed message and showing audio, gift and
 * call messages as text.
 */
package com.mimedor.xxzx.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.StandIn;
import com.mimedor.xxzx.activity.chat.DmListActivity;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.view.diy.dm.db.topchat.ChatBean;
import com.mimedor.xxzx.view.diy.dm.db.topchat.DBReq;

import net.x52im.mobileimsdk.android.ClientCoreSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DmListActivityTest {
    private ChatPeer peer;
    private App app;

    @Before
    public void setUp() {
        app = App.getInstances();
        DBReq.getInstence(app).close();
        StandInServer server = StandIn.start();
        peer = new ChatPeer(server, "13900000002");
        StandIn.signIn("13900000001");
    }

    @After
    public void tearDown() {
        ClientCoreSDK.getInstance().logout();
        peer.im.logout();
        StandIn.stop();
    }

    private ActivityController<DmListActivity> open() {
        // as the user's page (TiktokMainActivity) opens it
        Intent intent = new Intent(app, DmListActivity.class);
        // targetid and userid both carry the peer's id as a string; type 1 is the private chat
        // type ChatPeer sends with.
        intent.putExtra("targetid", "" + peer.userId);
        intent.putExtra("userid", "" + peer.userId);
        intent.putExtra("avatar", "");
        intent.putExtra("name", "peer");
        intent.putExtra("type", 1);
        return Robolectric.buildActivity(DmListActivity.class, intent).setup();
    }

    private static String rowText(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Header views come first in the adapter, so the position is shifted by their count; a
        // null convertView makes getView build a fresh row.
        View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(R.id.content)).getText().toString();
    }

    /** Picks count images with the attachment button, as the picture selector hands them back. */
    private void pickImages(DmListActivity activity, int count) throws Exception {
        // the selector opens only 800 ms after its last opening, which may be an earlier test's on
        // a clock that starts again with each test
        Field lastOpened = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastOpened.setAccessible(true);
        // Half of Long.MIN_VALUE puts the recorded time far in the past while keeping its
        // difference from the current clock within long range.
        lastOpened.setLong(null, Long.MIN_VALUE / 2);
        activity.findViewById(R.id.multimedia).performClick();
        // The attachment button starts the selector for a result; its intent is kept so the result
        // answers the same request.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File photo = new File(app.getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Each pick is a real 40x30 PNG in the cache directory, so the upload has a file,
                // and the width and height set below match it.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            LocalMedia media = new LocalMedia();
            media.setPath(photo.getPath());
            media.setCompressPath(photo.getPath());
            media.setCompressed(true);
            media.setMimeType("image/png");
            media.setWidth(40);
            media.setHeight(30);
            picked.add(media);
        }
        // A second of main-looper time passes before the result is delivered, as after a real
        // pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    private List<ChatBean> history() {
        // Reads the stored messages with the peer for type 1; later sends appear at higher indexes
        // in the tests' checks.
        return DBReq.getInstence(app).getChatListWithTargetid("" + peer.userId, 1, 0);
    }

    @Test
    public void sendsTextEmojiAndImageReceivesRepliesAndKeepsADraft() throws Exception {
        ChatPeer.post("user/follow?otherId=" + peer.userId, App.Token);
        // Each side follows the other, so the screen opens without the follow gate.
        peer.post("user/follow?otherId=" + App.USERID);
        ActivityController<DmListActivity> controller = open();
        DmListActivity activity = controller.get();
        EditText input = activity.findViewById(R.id.input_text);
        // The hint changes only once the follow state has loaded, so waiting on it means sending
        // is allowed.
        StandIn.await(() -> app.hadLogin && "开始聊天吧".contentEquals(input.getHint()));

        // text, then the first emoji of the panel
        input.setText("你好");
        // The cursor is moved to the end so the emoji is inserted after the text rather than at
        // position 0.
        input.setSelection(input.length());
        activity.findViewById(R.id.emoji).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dm_face_container).getVisibility());
        ViewPager pager = activity.findViewById(R.id.face_viewpager);
        // instantiateItem builds the first emoji page directly, so its first cell can be clicked
        // without laying out the pager.
        GridView page = (GridView) pager.getAdapter().instantiateItem(pager, 0);
        page.performItemClick(null, 0, 0);
        // The expected text is the typed text followed by the surrogate pair of the panel's first
        // emoji.
        assertEquals("你好\uD83D\uDE42", input.getText().toString());
        ChatPeer.tap(activity.findViewById(R.id.send));
        StandIn.await(() -> peer.got.size() == 1);
        assertEquals("你好\uD83D\uDE42", peer.got.get(0).getString("content"));
        // Stored state 1 follows a completed send here, while state 2 marks a failed one in the
        // resend test.
        StandIn.await(() -> history().get(0).getState() == 1);
        assertEquals("", input.getText().toString());

        // the peer's answer shows in the list
        peer.say("" + App.USERID, "收到", 1, null);
        ListView list = activity.findViewById(R.id.message_chat_listview);
        // Two rows, the sent text and the reply, plus whatever header views the list has.
        StandIn.await(() -> list.getAdapter().getCount() == 2 + list.getHeaderViewsCount());
        assertEquals("收到", rowText(list, 1));

        // two messages handed over in one batch both show
        List<ChatBean> batch = new ArrayList<>();
        for (String text : new String[]{"第一条", "第二条"}) {
            ChatBean bean = new ChatBean();
            bean.setTargetid("" + peer.userId);
            bean.setType(1);
            bean.setSubtype(1);
            bean.setContent(text);
            bean.processModelForItem(app);
            batch.add(bean);
        }
        // onNewChatBeanGet takes a whole list at once; after the two earlier rows the second new
        // message sits at row index 3.
        activity.onNewChatBeanGet(batch);
        assertEquals("第二条", rowText(list, 3));

        // volume and media keys are left to the system
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        // two images picked at once: each uploaded, then sent with its URL
        pickImages(activity, 2);
        // One text plus two images gives three received messages, the images at indexes 1 and 2.
        StandIn.await(() -> peer.got.size() == 3);
        for (int i = 1; i <= 2; i++) {
            JSONObject image = peer.got.get(i);
            assertEquals(2, image.getInt("subtype"));
            // Each image message carries the URL of the uploaded file under the server's files/
            // path, not a local path.
            assertTrue(image.getString("filename"), image.getString("filename").startsWith(App.APIURL + "files/"));
        }
        StandIn.await(() -> history().stream().allMatch(bean -> bean.getState() == 1));
        // Four messages are stored; the reopened screen at the end shows the same four rows after
        // its one header.
        assertEquals(4, history().size());

        // a draft is kept on leaving and comes back
        input.setText("明天见");
        activity.finish();
        // The screen is finished and destroyed before the draft is read, so the checks below see
        // what leaving it stored.
        controller.pause().stop().destroy();
        // Once destroyed, the screen leaves no receiver for the clearHistory action registered
        // with the app.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("clearHistory")).isEmpty());
        ShadowToast.reset();
        app.getChatManager().handleNowBlack("closed");
        // With the chat screen gone, handleNowBlack must not raise a toast.
        assertNull(ShadowToast.getLatestToast());
        // The draft is stored per peer id and chat type 1, and reopening the screen fills the
        // input from it.
        assertEquals("明天见", DBReq.getInstence(app).getDraft("" + peer.userId, 1));
        DmListActivity again = open().get();
        assertEquals("明天见", ((EditText) again.findViewById(R.id.input_text)).getText().toString());
        // Subtracting 1 drops the header view, leaving the four stored messages.
        assertEquals(4, ((ListView) again.findViewById(R.id.message_chat_listview)).getAdapter().getCount()
                - 1);
    }

    @Test
    public void followGateAllowsThreeMessagesUntilTheFirstReply() throws Exception {
        DmListActivity activity = open().get();
        EditText input = activity.findViewById(R.id.input_text);
        View follow = activity.findViewById(R.id.guanzhu);
        // Without mutual follows the hint turns to the follow-required text, the follow button
        // shows and the input options stay hidden.
        StandIn.await(() -> app.hadLogin && input.getHint() != null && "关注后才可发私信哦".contentEquals(input.getHint()));
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lin_option).getVisibility());

        // Following the peer without a follow back opens the options but caps sending at three
        // messages until a reply.
        follow.performClick();
        StandIn.await(() -> "未收到回复只能给对方发送三条消息哦".contentEquals(input.getHint()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_option).getVisibility());
        // Four sends are tried; tap idles a second before each click, so the fast-click guard
        // passes all four and the fourth is refused with a toast.
        for (int i = 1; i <= 4; i++) {
            input.setText("第" + i + "条");
            ChatPeer.tap(activity.findViewById(R.id.send));
        }
        StandIn.await(() -> peer.got.size() == 3);
        assertEquals("未收到回复只能给对方发送三条消息哦", ShadowToast.getTextOfLatestToast());
        // Only the three accepted messages are stored; the refused fourth reaches neither the peer
        // nor the database.
        assertEquals(3, history().size());

        // a reply lifts the limit
        peer.say("" + App.USERID, "你好", 1, null);
        StandIn.await(() -> "开始聊天吧".contentEquals(input.getHint()));
        // The input still holds the fourth text from the refused send, so one tap sends it once
        // the reply lifts the limit.
        ChatPeer.tap(activity.findViewById(R.id.send));
        StandIn.await(() -> peer.got.size() == 4);
        assertEquals("第4条", peer.got.get(3).getString("content"));
    }

    @Test
    public void aFailedSendIsMarkedAndResentFromItsRow() throws Exception {
        ChatPeer.post("user/follow?otherId=" + peer.userId, App.Token);
        peer.post("user/follow?otherId=" + App.USERID);
        DmListActivity activity = open().get();
        EditText input = activity.findViewById(R.id.input_text);
        StandIn.await(() -> app.hadLogin && "开始聊天吧".contentEquals(input.getHint()));
        // the link drops without the app noticing
        ClientCoreSDK.getInstance().logout();
        input.setText("在吗");
        ChatPeer.tap(activity.findViewById(R.id.send));
        // The send fails at once: stored state 2 marks it, with no wait needed.
        assertEquals(2, history().get(0).getState());
        ListView list = activity.findViewById(R.id.message_chat_listview);
        // Position 1 is the first message after the single header view.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgError).getVisibility());

        app.hadLogin = false;
        // hadLogin is cleared by hand and setDm logs in again; hadLogin turning true shows the new
        // login finished.
        app.setDm();
        StandIn.await(() -> app.hadLogin);
        // Tapping the failed row's bubble resends it in place, so the store still holds a single
        // message after delivery.
        ChatPeer.tap(row.findViewById(R.id.chatlin));
        assertEquals("重发中", ShadowToast.getTextOfLatestToast());
        StandIn.await(() -> peer.got.size() == 1 && history().get(0).getState() == 1);
        assertEquals(1, history().size());

        // an image picked after the resend is sent as a new message
        pickImages(activity, 1);
        StandIn.await(() -> peer.got.size() == 2);
        assertEquals(2, peer.got.get(1).getInt("subtype"));
        StandIn.await(() -> history().size() == 2 && history().get(1).getState() == 1);
    }

    @Test
    public void audioGiftAndCallMessagesShowAsText() throws Exception {
        DmListActivity activity = open().get();
        StandIn.await(() -> app.hadLogin);
        // Subtypes 3, 4 and 10 are sent with their content text, which is what each row is
        // expected to show.
        peer.send("" + App.USERID, 3, "[语音]", 1, null);
        peer.send("" + App.USERID, 4, "[礼物]", 1, null);
        peer.send("" + App.USERID, 10, "[通话]", 1, null);
        ListView list = activity.findViewById(R.id.message_chat_listview);
        // Three rows plus headers; rowText reads them by message position, skipping the headers.
        StandIn.await(() -> list.getAdapter().getCount() == 3 + list.getHeaderViewsCount());
        assertEquals("[语音]", rowText(list, 0));
        assertEquals("[礼物]", rowText(list, 1));
        assertEquals("[通话]", rowText(list, 2));
    }
}
