/*
 * Thin wrappers over android.util.Base64: encode emits a single line without breaks (NO_WRAP), and
 * decode uses DEFAULT flags.
 */
package com.mimedor.xxzx.common.util;

import android.util.Base64;

/**
 * @desc Base64 编解码（ShareDataHelper 存对象用）
 */
public class Base64Utils {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
