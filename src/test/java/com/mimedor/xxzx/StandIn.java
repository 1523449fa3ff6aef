package com.mimedor.xxzx;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.mimedor.xxzx.bean.UserBean;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.PrefManager;

import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import standin.server.StandInServer;

/**
 * Test support: the stand-in server on the ports of the app's setting, a sign-in through it as a
 * sign-in screen would do it, and waiting on the main looper for the server's answers.
 */
public final class StandIn {
    private static StandInServer server;

    private StandIn() {
    }

    public static StandInServer start() {
        stop();
        // the tests share one JVM: AppUtil's last accepted click, the in-app broadcast manager and
        // the event bus (with the receivers of earlier tests' screens) are statics that would outlive a test
        openClickGate();
        try {
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            Field subscribers = EventBus.class.getDeclaredField("mSubscriptions");
            subscribers.setAccessible(true);
            ((List<?>) subscribers.get(EventBus.getDefault())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        server = StandInServer.start(8765, 8766);
        return server;
    }

    /** Lets the next click through AppUtil.isFastClick, whatever the last one was. */
    public static void openClickGate() {
        try {
            Field last = AppUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Signs in and stores the user and token where App restores them. */
    public static UserBean signIn(String phone) {
        String[] answer = server.signIn(phone);
        App app = App.getInstances();
        UserBean user = new Gson().fromJson(answer[1], UserBean.class);
        PrefManager.putObject(app, user);
        PrefManager.putString(app, "token", answer[0]);
        App.userBean = user;
        App.USERID = user.getUserId();
        App.Token = answer[0];
        return user;
    }

    /** Runs the main looper until every call of the app is answered and its answer handled. */
    public static void settle() {
        try {
            Field f = CommonRequest.class.getDeclaredField("client");
            f.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) f.get(null)).dispatcher();
            await(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the answers of the server arrive there). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
