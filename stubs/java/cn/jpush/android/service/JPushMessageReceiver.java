// Stand-in for the JPush SDK (a push service that is not rebuilt here): turns the stand-in service's broadcast back into the callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(JPushInterface.EXTRA_KIND);
        Serializable data = intent.getSerializableExtra(JPushInterface.EXTRA_DATA);
        if (kind == null) {
            return;
        }
        switch (kind) {
            case JPushInterface.KIND_REGISTER:
                onRegister(context, (String) data);
                break;
            case JPushInterface.KIND_CONNECTED:
                onConnected(context, (Boolean) data);
                break;
            case JPushInterface.KIND_MESSAGE:
                onMessage(context, (CustomMessage) data);
                break;
            case JPushInterface.KIND_ARRIVED:
                onNotifyMessageArrived(context, (NotificationMessage) data);
                break;
            case JPushInterface.KIND_OPENED:
                onNotifyMessageOpened(context, (NotificationMessage) data);
                break;
            case JPushInterface.KIND_ALIAS:
                onAliasOperatorResult(context, (JPushMessage) data);
                break;
            case JPushInterface.KIND_TAG:
                onTagOperatorResult(context, (JPushMessage) data);
                break;
        }
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    /**
     * No kind reaches this callback, onMultiActionClicked, onCommandResult,
     * onCheckTagOperatorResult, onMobileNumberOperatorResult or onNotificationSettingsCheck, so in
     * this stub they are never called.
     */
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean connected) {
    }

    public void onCommandResult(Context context, CmdMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }
}
