/*
 * Configures JPush on behalf of the app. It registers notification builders under a caller-chosen
 * id, binds or clears the push alias and tags, and shows a dialog that leads the user to the app's
 * notification settings. The alias and tag calls run on short-lived background threads. Each of
 * them, except setTags, takes a request sequence number from the shared counter App.sequence and
 * advances it. The style methods and the dialog run on the calling thread and share no state with
 * each other.
 */
package com.mimedor.xxzx.jpush.utils;

import android.app.Notification;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.MultiActionsNotificationBuilder;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.component.App;

import java.util.HashSet;
import java.util.Set;

public class JpushUtils {
    /**
     * Builds a multi-action builder with three buttons. Each button uses the same back-arrow
     * drawable, with its own label and extra string, and the builder is registered under
     * notificationId.
     */
    private void setStyleAddActions(Context context, int notificationId) {
        // An id of -1 means "no style": nothing is built or registered. The other style methods
        // follow the same rule.
        if (notificationId == -1) {
            return;
        }
        // 自定义Builder
        MultiActionsNotificationBuilder builder = new MultiActionsNotificationBuilder(context);
        builder.addJPushAction(R.drawable.jpush_ic_richpush_actionbar_back,
                "first", "my_extra1");
        builder.addJPushAction(R.drawable.jpush_ic_richpush_actionbar_back,
                "second", "my_extra2");
        builder.addJPushAction(R.drawable.jpush_ic_richpush_actionbar_back,
                "third", "my_extra3");

        JPushInterface.setPushNotificationBuilder(notificationId, builder);
    }

    public static void setStyleBasic(Context context, int notificationId) {
        if (notificationId == -1) {
            return;
        }
        // Later notifications sent with this builder id use the app icon in the status bar,
        // disappear when tapped, and play the default sound.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.statusBarDrawable = R.mipmap.appicon;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND;  //设置为铃声
        JPushInterface.setPushNotificationBuilder(notificationId, builder);
    }

    public static void setStyleCustom(Context context, int notificationId) {
        if (notificationId == -1) {
            return;
        }
        // The builder inflates the custom layout and fills its views with the ids icon, title and
        // text with the notification's icon, title and body.
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(context,
                R.layout.layout_jpush_customer_notitfication, R.id.icon, R.id.title, R.id.text);
        builder.layoutIconDrawable = R.mipmap.appicon;
        builder.developerArg0 = "developerArg2";
        JPushInterface.setPushNotificationBuilder(notificationId, builder);
    }

    private static final String STYLES_DATA_BASIC = "styles_data_basic";
    private static final String STYLES_DATA_CUSTOM = "styles_data_custom";
    private static final String STYLES_DATA_ADD_ACTION = "styles_data_add_action";

    /**
     * 绑定和解绑别名
     *
     * @param i        0绑定别名，1解绑别名
     */
    public static void setAlias(final Context context, final String alias, final int i) {
        // The request runs on a new thread that prepares its own Looper and ends after the call.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                if (i == 0) {
                    // Each alias request takes the current App.sequence and advances it, so the
                    // two requests never share a sequence number. Any i other than 0 or 1 does
                    // nothing.
                    JPushInterface.setAlias(context, App.sequence++, alias);
                } else if (i == 1) {
                    JPushInterface.deleteAlias(context, App.sequence++);
                }
            }

        }.start();
    }

    /**
     * 绑定标签和 解绑标签
     *
     * @param i       0绑定标签，其他清除标签
     */
    public static void setTag(final Context context, final String tag, final int i) {
        // The set is filled before the thread starts, so the thread sends exactly this one tag.
        final Set<String> tags = new HashSet<>();
        tags.add(tag);
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                if (i == 0) {
                    // Sequence 0 is fixed here rather than taken from App.sequence. Any i other
                    // than 0 clears all tags and ignores the tag argument.
                    JPushInterface.setTags(context, 0, tags);
                } else {
                    JPushInterface.cleanTags(context, App.sequence++);
                }
            }
        }.start();
    }

    /**
     * Shows a full-width dialog built from dialog_open_push. Cancel only closes it; OK opens the
     * system notification settings for this app and then closes it.
     */
    public static void pushPermissionDialog(Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View inflate = View.inflate(mContext, R.layout.dialog_open_push, null);
        final TextView btn_ok = inflate.findViewById(R.id.btn_ok);
        final TextView btn_cancel = inflate.findViewById(R.id.btn_cancel);
        final AlertDialog dialog = builder.create();
        dialog.setView(inflate);
        dialog.show();
        // The window size is set after show(), so it replaces the dialog's default width: the
        // dialog spans the screen width and its height follows the content.
        WindowManager.LayoutParams atr = dialog.getWindow().getAttributes();
        atr.width = WindowManager.LayoutParams.MATCH_PARENT;
        atr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(atr);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JPushInterface.goToAppNotificationSettings(mContext);
                dialog.dismiss();
            }
        });
    }

}
