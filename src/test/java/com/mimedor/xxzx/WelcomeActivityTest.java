/*
 * Checks under Robolectric that the running application is App, that a WelcomeActivity brought
 * through setup ends up as the last entry of App.activityArrayList, and that pausing, stopping and
 * destroying it removes it from that list.
 */
package com.mimedor.xxzx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mimedor.xxzx.activity.jmlink.WelcomeActivity;
import com.mimedor.xxzx.component.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void opensThroughAppAndLeavesItsBackStackWhenDestroyed() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = controller.get();
        // The last index, size minus one, is where the newest activity is expected, so the check
        // compares identity there instead of searching the list.
        assertSame(activity, App.activityArrayList.get(App.activityArrayList.size() - 1));
        controller.pause().stop().destroy();
        // After the full teardown the same instance must no longer be anywhere in the list.
        assertFalse(App.activityArrayList.contains(activity));
    }
}
