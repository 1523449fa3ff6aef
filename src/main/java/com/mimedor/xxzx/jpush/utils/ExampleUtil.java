/*
 * Reads the device's Settings.Secure ANDROID_ID, logs it at error level and returns it unchanged,
 * which may be null.
 */
package com.mimedor.xxzx.jpush.utils;

import android.content.Context;
import android.provider.Settings;

import com.mimedor.xxzx.common.util.LogUtil;

/**
 * @desc 设备标识
 */
public class ExampleUtil {

    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        LogUtil.e("ExampleUtil", "deviceId: " + deviceId);
        return deviceId;
    }
}
