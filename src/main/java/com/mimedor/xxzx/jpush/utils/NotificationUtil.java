/*
 * Thin wrappers over the push SDK: one tests its notification status for exactly 1, the other
 * opens the app's notification settings.
 */
package com.mimedor.xxzx.jpush.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * @desc 通知权限：是否开启、跳转到系统设置
 */
public class NotificationUtil {

    public static boolean isNotifyEnabled(Context context) {
        return JPushInterface.isNotificationEnabled(context) == 1;
    }

    public static void openSetting(Context context) {
        JPushInterface.goToAppNotificationSettings(context);
    }
}
