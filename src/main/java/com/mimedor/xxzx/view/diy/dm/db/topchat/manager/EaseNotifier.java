/*
 * Raises message alerts through Android's notification service. ringViberate checks whether this
 * app's package owns the most recent running task. Only when it does not does it post a
 * notification: the title is the app label, the text comes from the map's "body" entry, and a tap
 * opens MainActivity with a "swip" extra. viberateAndPlayTone is called on both paths. Background
 * notifications always reuse one id, so each new one replaces the last.
 */
package com.mimedor.xxzx.view.diy.dm.db.topchat.manager;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.MainActivity;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;

import java.util.HashMap;
import java.util.List;

/**
 * new message notifier class
 *
 */
public class EaseNotifier{

    private static String tag = "EaseNotifier";
    /**
     * Serves as both the notification id and the PendingIntent request code, so repeated posts
     * update one entry and one pending intent.
     */
    private static int notifyID = 341; // start notification id
    /**
     * Kept separate from notifyID so that posting or cancelling under it never touches the
     * background message notification.
     */
    private static int foregroundNotifyID = 365;
    private NotificationManager notificationManager;
    private long lastNotifiyTime;
    private App mApp;

    public EaseNotifier(App App) {
        this.mApp = App;
        notificationManager = (NotificationManager) App.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Removes only the background message notification; anything posted under foregroundNotifyID
     * is left alone.
     */
    private void cancelNotificaton(){
        if(notificationManager != null)
            notificationManager.cancel(notifyID);
    }

    //  取消通知栏上所有已发的通知，包括前台通知
    public void cancelAllNotificaton(){
        if(notificationManager != null)
            notificationManager.cancelAll() ;
    }

    /**
     * Synchronized so that concurrent callers on one instance check foreground state and post one
     * at a time.
     */
    public synchronized void ringViberate(HashMap<String, String> map) {
        if (isAppRunningForeground(mApp)) {
            LogUtil.e(tag,"前台");
            viberateAndPlayTone();
        } else {
            LogUtil.e(tag,"后台");
            viberateAndPlayTone();
            sendNotification(map,false);
        }
    }

    /**
     * send it to notification bar
     * This can be overridden by subclass to provide customer implemetation
     */
    protected void sendNotification(HashMap<String, String> map,boolean  isForeground) {
        try {
            String mAppName = (String) mApp.getPackageManager().getApplicationLabel(mApp.getApplicationInfo());

            String channelId = "message";
            // Channels exist only from Android O, and the builder below names this channel id on
            // every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, mAppName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(mApp, channelId)
                    .setSmallIcon(R.mipmap.appicon)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true);

            Intent msgIntent = new Intent(mApp, MainActivity.class);
            msgIntent.putExtra("swip","1");
            // FLAG_UPDATE_CURRENT lets a later post replace the extras of the matching pending
            // intent, and FLAG_IMMUTABLE keeps other apps from altering it.
            PendingIntent pendingIntent = PendingIntent.getActivity(mApp, notifyID, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            notiBuilder.setContentTitle(mAppName);
            // Missing "title" or "body" keys make map.get return null for these fields.
            notiBuilder.setTicker(map.get("title"));
            notiBuilder.setContentText(map.get("body"));
            notiBuilder.setContentIntent(pendingIntent);
            Notification notification = notiBuilder.build();
            // With isForeground true, the notification is posted and then cancelled straight away
            // under its own id.
            if (isForeground) {
                notificationManager.notify(foregroundNotifyID, notification);
                notificationManager.cancel(foregroundNotifyID);
            } else {
                notificationManager.notify(notifyID, notification);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 检测该包名所对应的应用与否处于前台运行状态
     */
    public static boolean isAppRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            if (taskList != null && taskList.size() >= 1) {
                ComponentName componentInfo = taskList.get(0).baseActivity;
                // Only the base activity of the top task is compared, and case is ignored.
                if (componentInfo.getPackageName().equalsIgnoreCase(context.getPackageName())) {
                    return true;
                }
            }
            return false;
        } catch (SecurityException e) {
            LogUtil.e(tag, "Apk doesn't hold GET_TASKS permission");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Currently does nothing; no vibration or tone is played.
     */
    public void viberateAndPlayTone() {
    }
}
