// Stand-in for the JPush SDK (a push service that is not rebuilt here): no network; every result reaches the app's receiver as the service's broadcast would.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "cn.jpush.standin.KIND";
    public static final String EXTRA_DATA = "cn.jpush.standin.DATA";
    // Callback kinds that JPushMessageReceiver.onReceive dispatches on.
    public static final String KIND_REGISTER = "register", KIND_CONNECTED = "connected", KIND_MESSAGE = "message",
            KIND_ARRIVED = "arrived", KIND_OPENED = "opened", KIND_ALIAS = "alias", KIND_TAG = "tag";

    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();

    /** Registers this device: the receiver gets onRegister and onConnected. */
    public static void init(Context context) {
        send(context, KIND_REGISTER, Integer.toHexString(context.getPackageName().hashCode()));
        send(context, KIND_CONNECTED, Boolean.TRUE);
    }

    public static int isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }

    public static void goToAppNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        send(context, KIND_ALIAS, new JPushMessage(sequence, alias, null, 0));
    }

    public static void deleteAlias(Context context, int sequence) {
        send(context, KIND_ALIAS, new JPushMessage(sequence, null, null, 0));
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        send(context, KIND_TAG, new JPushMessage(sequence, null, new HashSet<>(tags), 0));
    }

    public static void cleanTags(Context context, int sequence) {
        send(context, KIND_TAG, new JPushMessage(sequence, null, new HashSet<String>(), 0));
    }

    /** Hands a notification to the app's receiver: arrived, or opened (tapped) when opened is true. */
    public static void deliver(Context context, NotificationMessage message, boolean opened) {
        send(context, opened ? KIND_OPENED : KIND_ARRIVED, message);
    }

    /** Hands a custom (silent) message to the app's receiver. */
    public static void deliver(Context context, CustomMessage message) {
        send(context, KIND_MESSAGE, message);
    }

    private static void send(Context context, String kind, Serializable data) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_KIND, kind);
        intent.putExtra(EXTRA_DATA, data);
        context.sendBroadcast(intent);
    }
}
