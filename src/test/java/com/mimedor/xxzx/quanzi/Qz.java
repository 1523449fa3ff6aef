package com.mimedor.xxzx.quanzi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.StandIn;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Shared steps of the circle tests: the server's own API, rows of a list, the comment input. */
final class Qz {
    private Qz() {
    }

    /** POSTs to the stand-in server as the user of token; a non-null image goes as part "files". */
    static JsonObject call(String token, String path, byte[] image) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("token", token);
        c.setDoOutput(true);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (image != null) {
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=qz");
            body.write(("--qz\r\nContent-Disposition: form-data; name=\"files\"; filename=\"a.png\"\r\n"
                    + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(image);
            body.write("\r\n--qz--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toByteArray());
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static JsonObject call(String token, String path) throws Exception {
        return call(token, path, null);
    }

    /** Publishes a circle post as token's user; answers its contentId. */
    static int post(String token, String text, int groupId, boolean withImage) throws Exception {
        String path = "circle/publish?text=" + java.net.URLEncoder.encode(text, "UTF-8") + "&groupIds=" + groupId;
        return call(token, path, withImage ? new byte[]{1, 2, 3} : null).getAsJsonObject("data").get("contentId").getAsInt();
    }

    /** The post as the server now shows it to token's user, null when it is gone. */
    static JsonObject detail(String token, int contentId) throws Exception {
        JsonObject o = call(token, "circle/detail?contentId=" + contentId);
        return o.get("code").getAsInt() == 0 ? o.getAsJsonObject("data") : null;
    }

    static int comments(String token, int contentId, int parentId) throws Exception {
        return call(token, "circle/comment/select?contentId=" + contentId + "&parentId=" + parentId).get("total").getAsInt();
    }

    /** Two comments on the post: an older one, liked, then a newer one. */
    static void likedThenNewestComment(String token, int post) throws Exception {
        call(token, "circle/comment/add?content=liked&parentId=0&contentId=" + post);
        call(token, "circle/comment/like?commentId=" + MyqzDetailActivityTest.firstCommentId(token, post, 0));
        call(token, "circle/comment/add?content=newest&parentId=0&contentId=" + post);
    }

    /** Once the first page of likedThenNewestComment is in, sorts the sheet by time, then by likes. */
    static void sortsByTimeThenLikes(RecyclerView comments) {
        StandIn.await(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 2);
        comments.getRootView().findViewById(R.id.tv_time).performClick();
        StandIn.settle();
        assertEquals("newest", QuanZiFragmentTest.text(row(comments, 0), R.id.tv_content));
        comments.getRootView().findViewById(R.id.tv_hot).performClick();
        StandIn.settle();
        assertEquals("liked", QuanZiFragmentTest.text(row(comments, 0), R.id.tv_content));
    }

    /** Scrolls to the row of position, waiting for it to exist, and answers it laid out. */
    static View row(RecyclerView rv, int position) {
        StandIn.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        shadowOf(Looper.getMainLooper()).idle();
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types msg into a comment input dialog and taps its send button. */
    static void send(Dialog dialog, String msg) {
        View root = dialog.getWindow().getDecorView();
        find(root, EditText.class).setText(msg);
        send(root);
    }

    private static boolean send(View v) {
        if (v instanceof TextView && "发送".contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (send(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
