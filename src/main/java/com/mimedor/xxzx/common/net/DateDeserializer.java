/*
 * Converts a JSON date value into a java.util.Date for Gson. JSON null or an empty string gives
 * null, and a number is read as epoch milliseconds. Other text is tried against each pattern in
 * turn, and the first one that parses is used. Text that no pattern accepts raises
 * JsonParseException.
 */
package com.mimedor.xxzx.common.net;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @desc 日期解析：毫秒数，或 yyyy-MM-dd HH:mm:ss / yyyy-MM-dd 字符串
 */
public class DateDeserializer implements JsonDeserializer<Date> {

    /**
     * Order matters: SimpleDateFormat.parse accepts a leading match, so trying the date-only
     * pattern first would drop the time part of a full date-time string.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        // Throws IllegalStateException for JSON objects or arrays, since only primitives are
        // handled.
        JsonPrimitive value = json.getAsJsonPrimitive();
        if (value.isNumber()) {
            return new Date(value.getAsLong());
        }
        String text = value.getAsString();
        if (text.isEmpty()) {
            return null;
        }
        for (String pattern : PATTERNS) {
            try {
                // A fresh formatter per attempt, as SimpleDateFormat is not thread-safe; parsing
                // uses the device's default locale and time zone.
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
            } catch (ParseException ignored) {
            }
        }
        throw new JsonParseException("bad date: " + text);
    }
}
