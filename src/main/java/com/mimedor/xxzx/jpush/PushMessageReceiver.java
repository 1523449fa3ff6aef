/*
 * Handles JPush callbacks by turning them into app-level actions. Custom messages and registration
 * are re-broadcast as implicit intents, arriving notifications send broadcasts chosen by message
 * type, and tapped notifications open a screen chosen the same way. Both notification handlers
 * parse notificationExtras with Gson into a PushMessageBean and switch on its msgType string. They
 * also read App.activityArrayList, a shared static list whose last entry is treated as the screen
 * in front. Tag, alias and mobile-number results go to the TagAliasOperatorHelper singleton before
 * the superclass sees them, and the other callbacks do little more than log.
 */
package com.mimedor.xxzx.jpush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.mimedor.xxzx.activity.organ.OrganBookActivity;
import com.mimedor.xxzx.activity.quanzi.myqzDetailActivity;
import com.mimedor.xxzx.bean.PushMessageBean;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.jpush.utils.JpushUtils;
import com.mimedor.xxzx.tiktok.activity.VideoDetailActivity;
import com.mimedor.xxzx.utils.AppUtil;

import java.util.ArrayList;

/**
 * Receives callbacks from the JPush SDK. Each handler uses the Context the SDK passes in to send
 * broadcasts and start activities.
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "PushMessageReceiver";

    /**
     * Custom messages show nothing by themselves. Only the raw message string is forwarded, under
     * the "msg" extra, to whatever listens for the action below; the other CustomMessage fields
     * are dropped.
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);

        Intent intent = new Intent("com.mimedor.xxzx.message");
        intent.putExtra("msg", customMessage.message);
        context.sendBroadcast(intent);
    }

    /**
     * Runs when the user taps a notification. The extras JSON decides which screen opens. If Gson
     * yields null, as it does for null or empty extras, nothing happens. Malformed JSON throws
     * into the catch below.
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageOpened] " + notificationMessage);
        try {
            try {
                String notificationExtras = notificationMessage.notificationExtras;

                Gson gson = new Gson();
                // The bean is the only source of routing data; the notification's title and
                // content are not used for navigation.
                PushMessageBean pushMessageBean = gson.fromJson(notificationExtras, PushMessageBean.class);

                if (pushMessageBean != null) {
                    ArrayList<PushMessageBean> data = new ArrayList<>();
                    data.add(pushMessageBean);

                    // This result chooses the branch. A result of 0 first calls AppUtil.startApp
                    // and then routes the tap. Any other value routes the tap only when
                    // App.activityArrayList has entries.
                    int appAlive = AppUtil.isAppAlive(context, context.getPackageName());

                    Log.e(TAG, "isAppRuning： " + appAlive);
                    if (appAlive == 0) {
                        //未启动  则判断点击事件
                        AppUtil.startApp(context, context.getPackageName());
                        // A null msgType has to be skipped because switching on a null String
                        // throws NullPointerException. An unmatched type starts nothing beyond the
                        // startApp call above.
                        if (pushMessageBean.getMsgType() != null) {
                            Intent intent = new Intent();
                            // Every target below starts with NEW_TASK, which Android requires when
                            // an activity is started from a non-activity Context such as a
                            // receiver's, plus CLEAR_TOP.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            switch (pushMessageBean.getMsgType()) {
                                // Types 0101 to 0104 all open VideoDetailActivity with the id and
                                // isPush=true. The tap is ignored when id is null.
                                case "0101":
                                case "0102":
                                case "0103":
                                case "0104":
                                    intent.setClass(context, VideoDetailActivity.class);
                                    if (pushMessageBean.getId() != null) {
                                        intent.putExtra("id", pushMessageBean.getId());
                                        intent.putExtra("isPush", true);
                                        context.startActivity(intent);
                                    }
                                    break;
                                // 0201 needs both values. sourceId goes into "Insid" and id into
                                // "Courseid", so a payload with id 7 and sourceId 3 starts
                                // OrganBookActivity with Courseid 7 and Insid 3. If either value
                                // is null, nothing opens.
                                case "0201":
                                    intent.setClass(context, OrganBookActivity.class);
                                    if (pushMessageBean.getId() != null && pushMessageBean.getSourceId() != null) {
                                        intent.putExtra("Insid", pushMessageBean.getSourceId());
                                        intent.putExtra("Courseid", pushMessageBean.getId());
                                        intent.putExtra("isPush", true);
                                        context.startActivity(intent);
                                    }
                                    break;
                                // 0901 and 0902 carry no target screen. They relaunch the class of
                                // the last entry in App.activityArrayList; for example, a size of
                                // 3 reads index 2.
                                case "0901":
                                    if (App.activityArrayList != null && App.activityArrayList.size() > 0) {
                                        int i = App.activityArrayList.size();
                                        intent.setClass(context, App.activityArrayList.get(i - 1).getClass());
                                        // addFlags keeps the NEW_TASK and CLEAR_TOP set earlier
                                        // and adds SINGLE_TOP to them, instead of replacing them.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        context.startActivity(intent);
                                    }
                                    break;
                                case "0902":
                                    if (App.activityArrayList != null && App.activityArrayList.size() > 0) {
                                        int j = App.activityArrayList.size();
                                        intent.setClass(context, App.activityArrayList.get(j - 1).getClass());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        context.startActivity(intent);
                                    }
                                    break;
                                // Types 0301 to 0303 open myqzDetailActivity with the id and a
                                // fixed "type" of 2. This happens only when id is non-null.
                                case "0301":
                                case "0302":
                                case "0303":
                                    intent.setClass(context, myqzDetailActivity.class);
                                    if (pushMessageBean.getId() != null) {
                                        intent.putExtra("id", pushMessageBean.getId());
                                        intent.putExtra("type", 2);
                                        context.startActivity(intent);
                                    }
                                    break;
                            }
                        }
                    } else {
                        //启动  则判断点击事件
                        if (App.activityArrayList != null && App.activityArrayList.size() > 0) {
                            if (pushMessageBean.getMsgType() != null) {
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // The routing table is the same as in the branch above, without
                                // the startApp call.
                                switch (pushMessageBean.getMsgType()) {
                                    case "0101":
                                    case "0102":
                                    case "0103":
                                    case "0104":
                                        intent.setClass(context, VideoDetailActivity.class);
                                        if (pushMessageBean.getId() != null) {
                                            intent.putExtra("id", pushMessageBean.getId());
                                            intent.putExtra("isPush", true);
                                            context.startActivity(intent);
                                        }
                                        break;
                                    case "0201":
                                        intent.setClass(context, OrganBookActivity.class);
                                        if (pushMessageBean.getId() != null && pushMessageBean.getSourceId() != null) {
                                            intent.putExtra("Insid", pushMessageBean.getSourceId());
                                            intent.putExtra("Courseid", pushMessageBean.getId());
                                            intent.putExtra("isPush", true);
                                            context.startActivity(intent);
                                        }
                                        break;
                                    case "0901":
                                        if (App.activityArrayList != null && App.activityArrayList.size() > 0) {
                                            int i = App.activityArrayList.size();
                                            intent.setClass(context, App.activityArrayList.get(i - 1).getClass());
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            context.startActivity(intent);
                                        }
                                        break;
                                    case "0902":
                                        if (App.activityArrayList != null && App.activityArrayList.size() > 0) {
                                            int i = App.activityArrayList.size();
                                            intent.setClass(context, App.activityArrayList.get(i - 1).getClass());
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            context.startActivity(intent);
                                        }
                                        break;
                                    case "0301":
                                    case "0302":
                                    case "0303":
                                        intent.setClass(context, myqzDetailActivity.class);
                                        if (pushMessageBean.getId() != null) {
                                            intent.putExtra("id", pushMessageBean.getId());
                                            intent.putExtra("type", 2);
                                            context.startActivity(intent);
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Gson parse failures and any exception thrown while building or starting an
                // intent end here. The stack trace is printed and the tap is otherwise dropped.
                e.printStackTrace();
            }
        } catch (Throwable throwable) {

        }
    }

    /**
     * Runs when a button on a notification is tapped. The button is identified only by the string
     * extra under the SDK key below, and every branch, matched or not, just logs.
     */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    /**
     * Runs when a notification arrives, before any tap. Apart from the permission check, it parses
     * the same extras as onNotifyMessageOpened and informs the rest of the app through broadcasts
     * instead of opening screens.
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] " + notificationMessage);
        try {
            try {
                // This check runs on every arriving notification. While notifications are disabled,
                // the permission dialog is shown each time on the screen in front, if any.
                if (JPushInterface.isNotificationEnabled(context) != 1 && !App.activityArrayList.isEmpty()) {
                    JpushUtils.pushPermissionDialog(App.activityArrayList.get(App.activityArrayList.size() - 1));
                }
                String notificationExtras = notificationMessage.notificationExtras;

                Gson gson = new Gson();
                PushMessageBean pushMessageBean = gson.fromJson(notificationExtras, PushMessageBean.class);

                if (pushMessageBean != null) {
                    ArrayList<PushMessageBean> data = new ArrayList<>();
                    data.add(pushMessageBean);
                    if (pushMessageBean.getMsgType() != null) {
                        switch (pushMessageBean.getMsgType()) {
                            // 0901 attaches the whole bean to the "version" broadcast together
                            // with tag 1, so listeners receive the payload itself.
                            case "0901":
                                Intent intent = new Intent("version");
                                intent.putExtra("tag", 1);
                                intent.putExtra("bean", pushMessageBean);
                                context.sendBroadcast(intent);
                                break;
                            // 0902 sends no broadcast when it arrives; it has an effect only when
                            // tapped.
                            case "0902":
                                break;
                            // Every other non-null type, including unknown ones such as "0301" or
                            // "9999", sends "messagePush" with tag 1 and no payload.
                            default:
                                Intent intent1 = new Intent("messagePush");
                                intent1.putExtra("tag", 1);
                                context.sendBroadcast(intent1);
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
    }

    /**
     * The registration id is only logged. The broadcast carries no extras, so listeners learn only
     * that registration happened.
     */
    @Override
    public void onRegister(Context context, String s) {
        Log.e(TAG, "[onRegister] " + s);
        Intent intent = new Intent("com.mimedor.xxzx.register");
        context.sendBroadcast(intent);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        Log.e(TAG, "[onConnected] " + b);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    /**
     * Each of these four result callbacks forwards to the TagAliasOperatorHelper singleton first
     * and then to the superclass. The helper therefore sees each result before the default
     * handling runs.
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * The check result is not acted on; besides the superclass call, the two values are only
     * logged.
     */
    @Override
    public void onNotificationSettingsCheck(Context context, boolean b, int i) {
        super.onNotificationSettingsCheck(context, b, i);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + b + ",source:" + i);
    }
}
