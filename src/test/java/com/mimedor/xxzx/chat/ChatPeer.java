/*
 * Gives chat tests a second signed-in user. The constructor signs in through the StandIn server,
 * connects its own ClientCoreSDK to the local IM port and blocks until the login answer is 0. SDK
 * callbacks then collect received message contents into got and delivery receipts into receipts,
 * which tests poll with StandIn.await. say and send build the JSON content the chat screens read,
 * post issues empty-body POSTs with a token header, and tap lets the main looper idle before a
 * click.
 */
package com.mimedor.xxzx.chat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonParser;
import com.mimedor.xxzx.StandIn;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.view.diy.dm.common.mobileimsdk.android.event.ChatBaseEvent;
import com.mimedor.xxzx.view.diy.dm.common.mobileimsdk.android.event.ChatMessageEvent;
import com.mimedor.xxzx.view.diy.dm.common.mobileimsdk.android.event.MessageQoSEvent;

import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.server.protocal.Protocal;
import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * A second signed-in user for chat tests: its own IM client and the server's HTTP API with its token.
 */
final class ChatPeer {
    final String token;
    final int userId;
    final ClientCoreSDK im = new ClientCoreSDK();
    /** Contents of the messages this peer received, as sent (JSON). */
    final List<JSONObject> got = new ArrayList<>();
    /** Receipts of this peer's messages: "received" or "blacked". */
    final List<String> receipts = new ArrayList<>();
    /**
     * Holds the last login response code; starting at Integer.MIN_VALUE keeps the constructor's
     * wait from passing before onLoginResponse reports 0.
     */
    private int login = Integer.MIN_VALUE;

    ChatPeer(StandInServer server, String phone) {
        String[] answer = server.signIn(phone);
        token = answer[0];
        // The sign-in answer is a pair: element 0 is the token, element 1 a JSON body whose userId
        // field gives this peer's id.
        userId = JsonParser.parseString(answer[1]).getAsJsonObject().get("userId").getAsInt();
        // Each peer owns a separate SDK instance pointed at local port 8766, apart from the app's
        // ClientCoreSDK.getInstance().
        im.init(App.getInstances(), "127.0.0.1", 8766);
        im.setChatBaseEvent(new ChatBaseEvent() {
            public void onLoginResponse(int code) {
                login = code;
            }

            public void onLinkClose(int code) {
            }

            public void onKickout(PKickoutInfo info) {
            }
        });
        im.setChatMessageEvent(new ChatMessageEvent() {
            public void onRecieveMessage(String fp, String from, String to, String message, int typeu) {
                try {
                    // Bodies are parsed as JSON; a parse failure is rethrown unchecked rather than
                    // dropped silently.
                    got.add(new JSONObject(message));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public void onUnReadMessage(String fp, String from, String to, String message, int typeu) {
            }

            public void onErrorResponse(int code, String msg) {
            }
        });
        im.setMessageQoSEvent(new MessageQoSEvent() {
            public void messagesLost(ArrayList<Protocal> lost) {
            }

            public void messagesBeReceived(Protocal p) {
                receipts.add("received");
            }

            public void messagesBlacked(Protocal p) {
                receipts.add("blacked");
            }
        });
        im.login(token);
        // Login is asynchronous, so waiting for code 0 means callers start only after the server
        // accepted the token.
        StandIn.await(() -> login == 0);
    }

    /** Sends a text as the app does (JSON content); groupId null for a private message. */
    void say(String to, String text, int type, String groupId) throws Exception {
        send(to, 1, text, type, groupId);
    }

    /** subtype: 1 text, 2 image, 3 audio, 4 gift, 10/11 call. */
    void send(String to, int subtype, String text, int type, String groupId) throws Exception {
        // name is "peer" plus the user id, which tests compare with conversation titles, and from
        // is the id as a string.
        JSONObject o = new JSONObject().put("subtype", subtype).put("content", text).put("from", userId + "")
                .put("to", to).put("type", type).put("name", "peer" + userId).put("photo", "");
        // Each send takes its fingerprint from the current nanosecond clock.
        im.sendMessage(to, o.toString(), type, "fp" + System.nanoTime(), groupId);
    }

    /** Clicks a button that AppUtil.isFastClick guards, after a user's pause. */
    static void tap(View view) throws Exception {
        // Idling moves Robolectric's main-looper clock forward by a second, so the click does not
        // follow the previous one too closely.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** POSTs to the stand-in server as this user; returns the answer. */
    String post(String path) throws Exception {
        return post(path, token);
    }

    static String post(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(App.APIURL + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("token", token);
        c.setDoOutput(true);
        // Closing the empty output stream sends the POST with no body; parameters travel in the
        // query string of path.
        c.getOutputStream().close();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole body is copied before UTF-8 decoding; an error status makes getInputStream
            // throw, which fails the caller.
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
