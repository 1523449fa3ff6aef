package com.mimedor.xxzx;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Test data made through the stand-in server's own HTTP API, as another user's app would. */
final class Server {
    private Server() {
    }

    /** POSTs path (with its query) as the user of token; body null or multipart bytes. */
    static JsonObject post(String token, String path, String type, byte[] body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("token", token);
            c.setDoOutput(true);
            if (type != null) c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                if (body != null) out.write(body);
            }
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(b);
            }
            return JsonParser.parseString(b.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static JsonObject post(String token, String path) {
        return post(token, path, null, null);
    }

    /** Publishes a video as the user of token and registers its URL with the media player stand-in. */
    static JsonObject upload(String token, String desc) {
        String bound = "xxbound";
        String s = "--" + bound + "\r\nContent-Disposition: form-data; name=\"videoDesc\"\r\n\r\n" + desc + "\r\n"
                + "--" + bound + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"v.mp4\"\r\n"
                + "Content-Type: video/mp4\r\n\r\nvideo\r\n--" + bound + "--\r\n";
        JsonObject v = post(token, "video/upload", "multipart/form-data; boundary=" + bound,
                s.getBytes(StandardCharsets.UTF_8)).getAsJsonObject("data");
        playable(v.get("videoPath").getAsString());
        return v;
    }

    static void playable(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
    }
}
