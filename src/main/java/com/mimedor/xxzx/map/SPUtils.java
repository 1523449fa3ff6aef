/*
 * Static wrapper over one private SharedPreferences file of string values; init must run before
 * any other method, or sp is null and every call throws NullPointerException.
 */
package com.mimedor.xxzx.map;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @desc 定位信息等的本地存储，App.checkInit 中 init
 */
public class SPUtils {
    private static final String FILE_NAME = "map_data";
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // apply writes to disk asynchronously, but getString sees the new value at once.
        sp.edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // Returns null when the key is absent.
        return sp.getString(key, null);
    }

    public static boolean contains(String key) {
        return sp.contains(key);
    }

    public static void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
