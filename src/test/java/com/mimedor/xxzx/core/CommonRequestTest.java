/*
 * Calls CommonRequest methods directly with a CallBackInterface that writes whatever arrives into
 * a one-slot array, then waits for the slot to fill before reading it. Success stores the raw JSON
 * and failure stores "fail " plus the message, so one string shows which path ran. The tests cover
 * the envelope with rows, total and data, the 302 sign-out, a refused connection and the pager tab
 * that loads its list only once shown.
 */
package com.mimedor.xxzx.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.StandIn;
import com.mimedor.xxzx.activity.jmlink.WelcomeActivity;
import com.mimedor.xxzx.activity.quanzi.FxqzActivity;
import com.mimedor.xxzx.bean.NewsBean;
import com.mimedor.xxzx.bean.UserBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.PrefManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The request layer against the stand-in server: the envelope, rows and data parsed by AppUtil,
 * the 302 path, and BaseFragment's first-show load.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonRequestTest {
    /**
     * A one-element array so the anonymous callback can set it; the tests poll it through
     * StandIn.await.
     */
    private final String[] body = new String[1];
    private final CallBackInterface callBack = new CallBackInterface() {
        @Override
        public void onSuccess(String json) {
            body[0] = json;
        }

        @Override
        public void onFail(String message) {
            body[0] = "fail " + message;
        }
    };

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void rowsAndDataAreParsedFromTheEnvelope() throws Exception {
        UserBean me = StandIn.signIn("13800000001");
        CommonRequest.selectArticle(1, 2, callBack);
        StandIn.await(() -> body[0] != null);
        // Code 0 is the success value here; rows holds the page of 2 asked for, while total counts
        // every article, so it exceeds 2.
        Response response = new Gson().fromJson(body[0], Response.class);
        assertEquals(Integer.valueOf(0), response.getCode());
        List<NewsBean> rows = AppUtil.toBeanList(body[0], "rows", NewsBean.class);
        assertEquals(2, rows.size());
        assertTrue(new JSONObject(body[0]).getLong("total") > 2);

        // Cleared so the wait below is met only by the second reply.
        body[0] = null;
        CommonRequest.getMessage("detail", me.getUserId(), callBack);
        StandIn.await(() -> body[0] != null);
        assertEquals(me.getUserName(), new JSONObject(body[0]).getJSONObject("data").getString("userName"));

        // BaseActivity.getGlobal fills the role, label and dept lists from data.config_user_*
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Emptied first so the wait can tell that getGlobal filled it again.
        App.userRoleList.clear();
        activity.getGlobal();
        StandIn.await(() -> !App.userRoleList.isEmpty());
        assertFalse(App.userRoleList.get(0).getLabel().isEmpty());
    }

    @Test
    public void anInvalidTokenSignsTheUserOut() {
        StandIn.signIn("13800000002");
        // An unknown token makes the server answer 302. The request layer is expected to clear the
        // user, token, id and saved UserBean, and still hand the callback a body containing 302.
        App.Token = "no-such-token";
        CommonRequest.refresh(callBack);
        StandIn.await(() -> body[0] != null);
        assertTrue(body[0].contains("302"));
        assertNull(App.userBean);
        assertNull(App.Token);
        assertEquals(0, App.USERID);
        assertNull(PrefManager.getObject(App.getInstances(), UserBean.class));
    }

    @Test
    public void aFailedConnectionReachesOnFail() {
        StandIn.signIn("13800000003");
        // Stopping the server before the call makes the connection fail, and the exception text
        // reaches onFail.
        StandIn.stop();
        CommonRequest.refresh(callBack);
        StandIn.await(() -> body[0] != null);
        assertTrue(body[0], body[0].startsWith("fail java.net.ConnectException"));
    }

    @Test
    public void aPagerTabLoadsOnlyWhenItIsFirstShown() {
        StandIn.signIn("13800000004");
        FxqzActivity activity = Robolectric.buildActivity(FxqzActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager_tab);
        // A wait whose condition is always true, so pending startup work runs before checking that
        // the second tab's menu has no adapter yet.
        StandIn.await(() -> true);
        // the second tab (discover groups) loads its group types only in fetchData
        ListView menu = pager.findViewById(R.id.lv_menu);
        assertNull(menu.getAdapter());
        pager.setCurrentItem(1);
        StandIn.await(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
    }
}
