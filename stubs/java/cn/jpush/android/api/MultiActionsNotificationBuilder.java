// Stand-in for the JPush SDK (a push service that is not rebuilt here): notification style with action buttons.
package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MultiActionsNotificationBuilder extends BasicPushNotificationBuilder {
    /** Each action: icon id, label and the extra reported when it is tapped. */
    public final List<Object[]> actions = new ArrayList<>();

    public MultiActionsNotificationBuilder(Context context) {
        super(context);
    }

    public void addJPushAction(int icon, String text, String extra) {
        actions.add(new Object[]{icon, text, extra});
    }
}
