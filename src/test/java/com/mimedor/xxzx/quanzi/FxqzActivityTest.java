/*
 * Tests FxqzActivity opened on its discover page through the currentIndex extra, finding its
 * discover and my-groups fragments by type in the fragment manager. myGroups checks membership on
 * the server by turning the groupId values of the response's data array into a space-separated
 * string. No call creates groups, so addGroups inserts them into the StandIn server's store by
 * reflection, letting a test fill the list beyond one load. One test pulls up to load more groups.
 * The other joins an open group, joins a code-protected group after one wrong code, and then
 * leaves one group from my groups.
 */
package com.mimedor.xxzx.quanzi;

import static com.mimedor.xxzx.quanzi.QuanZiFragmentTest.check;
import static com.mimedor.xxzx.quanzi.QuanZiFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.StandIn;
import com.mimedor.xxzx.activity.quanzi.FxqzActivity;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.fragment.fxqz.fxqzFragment;
import com.mimedor.xxzx.fragment.fxqz.wdqzFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FxqzActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Ids keep the order of the data array, so "1 3" means group 1 and then group 3; an empty
     * array gives an empty string.
     */
    static String myGroups(String token) throws Exception {
        StringBuilder b = new StringBuilder();
        for (JsonElement g : Qz.call(token, "circle/group/myGroup").getAsJsonArray("data")) {
            b.append(g.getAsJsonObject().get("groupId").getAsInt()).append(' ');
        }
        return b.toString().trim();
    }

    /**
     * Returns the first fragment of the given type, or null if the activity has not added one.
     */
    static <T extends Fragment> T fragment(FxqzActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Groups are reference data that no call makes: more of the first type, put in the server's store. */
    @SuppressWarnings("unchecked")
    static void addGroups(StandInServer server, int n) throws Exception {
        // Each new group is a deep copy of group 1's row JsonObject, so it has the same type and
        // differs only in its id and name.
        Field storeField = StandInServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        Field groupsField = store.getClass().getDeclaredField("groups");
        groupsField.setAccessible(true);
        Map<Integer, Object> groups = (Map<Integer, Object>) groupsField.get(store);
        Object first = groups.get(1);
        Field row = first.getClass().getDeclaredField("row");
        row.setAccessible(true);
        // The group class's no-argument constructor is used even if it is private, and its row
        // field is set afterwards.
        Constructor<?> make = first.getClass().getDeclaredConstructor();
        make.setAccessible(true);
        // Ids start at 100, so with n = 11 they run from 100 to 110, with names ending in 0 to 10.
        synchronized (store) {
            for (int i = 0; i < n; i++) {
                JsonObject o = ((JsonObject) row.get(first)).deepCopy();
                o.addProperty("groupId", 100 + i);
                o.addProperty("groupName", "圈" + i);
                Object g = make.newInstance();
                row.set(g, o);
                groups.put(100 + i, g);
            }
        }
    }

    @Test
    public void discoverShowsPagesAfterTheFirst() throws Exception {
        // Eleven added groups bring the first type to the 13 rows the list must reach after the
        // pull-up.
        addGroups(server, 11);
        StandIn.signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FxqzActivity.class).putExtra("currentIndex", 1);
        FxqzActivity activity = Robolectric.buildActivity(FxqzActivity.class, intent).setup().get();
        fxqzFragment discover = fragment(activity, fxqzFragment.class);
        RecyclerView groups = discover.getView().findViewById(R.id.recycleView);
        Qz.row(groups, 9);
        // The user pulls up at the end of the list.
        View layout = discover.getView().findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A down at y 900 and an up at y 100, 100 ms later, with no move events in between, form
        // the upward drag on the refresh layout.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        StandIn.await(() -> groups.getAdapter().getItemCount() == 13);
        // Row 12 is the last of the 13, holding the added group with index 10, id 110.
        assertEquals("圈10", text(Qz.row(groups, 12), R.id.qz_name));
    }

    @Test
    public void discoverJoinsWithInviteCodeAndMyGroupsExits() throws Exception {
        StandIn.signIn("13800000001");
        String me = App.Token;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FxqzActivity.class).putExtra("currentIndex", 1);
        FxqzActivity activity = Robolectric.buildActivity(FxqzActivity.class, intent).setup().get();
        fxqzFragment discover = fragment(activity, fxqzFragment.class);
        RecyclerView groups = discover.getView().findViewById(R.id.recycleView);

        // The first type's groups; joining an open one.
        assertEquals("钢琴爱好者", text(Qz.row(groups, 0), R.id.qz_name));
        Qz.row(groups, 0).findViewById(R.id.jr).performClick();
        StandIn.await(() -> "已加入".equals(text(Qz.row(groups, 0), R.id.jr)));
        // The server now lists only group 1 for this account.
        assertEquals("1", myGroups(me));

        // The join also reloads this tab through the "pushSuccess" broadcast: let that answer come
        // in, as it would before a user's next tap.
        long settled = System.currentTimeMillis() + 1000;
        StandIn.await(() -> System.currentTimeMillis() > settled);

        // The second type holds a group that needs an invite code: a wrong one is refused.
        ListView types = discover.getView().findViewById(R.id.lv_menu);
        StandIn.await(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2);
        // Selects the second type by position 1 and id 1.
        types.performItemClick(null, 1, 1);
        StandIn.await(() -> "编程学习营".equals(text(Qz.row(groups, 0), R.id.qz_name)));
        Qz.row(groups, 0).findViewById(R.id.jr).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.ed)).setText("1234");
        code.findViewById(R.id.confirm_ok).performClick();
        // The wrong code gives the error toast and leaves the membership at group 1 only.
        StandIn.await(() -> "邀请码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", myGroups(me));
        Qz.row(groups, 0).findViewById(R.id.jr).performClick();
        code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.ed)).setText("8888");
        code.findViewById(R.id.confirm_ok).performClick();
        // Code 8888 is accepted, and the account then holds groups 1 and 3, in that order.
        StandIn.await(() -> check(() -> myGroups(me).equals("1 3")));

        // My groups lists both; exiting one leaves the other.
        RecyclerView mine = fragment(activity, wdqzFragment.class).getView().findViewById(R.id.recycleView);
        // My groups loads its own list, so both rows are awaited before the first one is read.
        StandIn.await(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 2);
        assertEquals("钢琴爱好者", text(Qz.row(mine, 0), R.id.qz_name));
        // In my groups, the first row's jr button leaves group 1, so one group stays on the server
        // and one row stays in the list.
        Qz.row(mine, 0).findViewById(R.id.jr).performClick();
        StandIn.await(() -> check(() -> myGroups(me).equals("3")));
        StandIn.await(() -> mine.getAdapter().getItemCount() == 1);
        assertTrue(text(Qz.row(mine, 0), R.id.qz_name).contains("编程学习营"));
    }
}
