/*
 * Tests whether the app holds the given runtime permissions.
 */
package com.mimedor.xxzx.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * @desc 权限检测
 */
public class PermissionsChecker {
    private final Context mContext;

    public PermissionsChecker(Context context) {
        // Keeps the application context so the checker does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * 有任一权限未授予时返回 true
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                // Stops at the first permission not granted; with no arguments the result is
                // false.
                return true;
            }
        }
        return false;
    }
}
