/*
 * Singleton that receives the results of push tag, tag-check, alias and mobile-number operations
 * and only logs each one, treating an error code of 0 as success and any other value as failure.
 */
package com.mimedor.xxzx.jpush;

import android.content.Context;

import com.mimedor.xxzx.common.util.LogUtil;

import cn.jpush.android.api.JPushMessage;

/**
 * @desc 别名、标签操作的回调结果（errorCode 0 为成功）
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "TagAliasOperatorHelper";
    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static final TagAliasOperatorHelper mInstance = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return mInstance;
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("tag", jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("check tag", jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        log("alias", jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        log("mobile number", jPushMessage);
    }

    private void log(String action, JPushMessage message) {
        // E.g. an alias result with code 0 logs "alias success: " followed by the message's
        // toString.
        LogUtil.e(TAG, action + (message.getErrorCode() == 0 ? " success: " : " failed: ") + message);
    }
}
