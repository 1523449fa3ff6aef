package com.mimedor.xxzx.view.diy.dm.db.topchat.emoji;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads EmojiList.json: an array (or {"data": array}) of {"name", "unicode"}, where unicode is the
 * emoji itself or its code points in hex ("1F600", "U+1F600", "1F468-200D-1F469").
 */
public class JsonParseUtil {

    public static List<EmojiEntity> parseEmojiList(String json) throws JSONException {
        String trimmed = json.trim();
        JSONArray array = trimmed.startsWith("[") ? new JSONArray(trimmed) : new JSONObject(trimmed).getJSONArray("data");
        List<EmojiEntity> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            list.add(new EmojiEntity(o.optString("name"), toText(o.optString("unicode"))));
        }
        return list;
    }

    private static String toText(String unicode) {
        String hex = unicode.replace("U+", "").replace("u+", "");
        if (!hex.matches("[0-9a-fA-F]{4,6}([-_ ][0-9a-fA-F]{2,6})*")) {
            return unicode;
        }
        StringBuilder sb = new StringBuilder();
        for (String cp : hex.split("[-_ ]")) {
            sb.appendCodePoint(Integer.parseInt(cp, 16));
        }
        return sb.toString();
    }
}
