package com.mimedor.xxzx.me;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Test support: the stand-in server's own HTTP API, for data the screen under test doesn't make. */
final class Api {
    private Api() {
    }

    static JsonObject call(String token, String path, String jsonBody) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("token", token);
            if (jsonBody != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                // The body is written as UTF-8 before getInputStream, which completes the request
                // and opens the reply.
                c.getOutputStream().write(jsonBody.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
