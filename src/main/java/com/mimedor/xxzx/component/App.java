/*
 * Holds process-wide state in static fields: server address, logged-in user and token, a shared
 * video player and controller, and flags for the daily tasks. onCreate sets the address and
 * restores the saved user. checkInit initializes the SDKs and the watch timer once, and checkTime
 * does nothing until it has run. Playback changes call checkTime, which starts or pauses
 * CountDownTimerService. When that timer reaches zero it reports task "03" through taskUpdate,
 * whose success reply sets the matching flag that checkTime and experienceDataPush test. setDm
 * logs into the chat server with the token, and resetLogin clears both.
 */
package com.mimedor.xxzx.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.ParamsBean;
import com.mimedor.xxzx.bean.UserBean;
import com.mimedor.xxzx.bean.video.VideoMainBean;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.map.GDLocationUtil;
import com.mimedor.xxzx.map.SPUtils;
import com.mimedor.xxzx.tiktok.TikTokRenderViewFactory;
import com.mimedor.xxzx.tiktok.activity.TiktokMainActivity;
import com.mimedor.xxzx.utils.PrefManager;
import com.mimedor.xxzx.utils.ShareDataHelper;
import com.mimedor.xxzx.view.diy.dm.common.utils.event.ChatBaseEventImpl;
import com.mimedor.xxzx.view.diy.dm.common.utils.event.ChatMessageEventImpl;
import com.mimedor.xxzx.view.diy.dm.common.utils.event.MessageQoSEventImpl;
import com.mimedor.xxzx.view.diy.dm.db.topchat.manager.ChatManager;
import com.mimedor.xxzx.view.diy.dm.db.topchat.manager.NeedNoticeManager;
import com.yc.video.player.VideoPlayer;
import com.yc.video.ui.view.BasisVideoController;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jpush.android.api.JPushInterface;
import net.x52im.mobileimsdk.android.ClientCoreSDK;

/**
 * des:应用入口，全局状态
 */
public class App extends Application {
    private static final String TAG = "App";
    /**
     * Built from the one setting server_host before API is first touched, because API's URL
     * constants are read once when that interface loads.
     */
    public static String APIURL;
    /**
     * Set to the same value as APIURL in onCreate.
     */
    public static String APIIP;
    public static String APIName = "release";
    /**
     * 0 when no user is saved; resetLogin sets it back to 0.
     */
    public static int USERID;
    public static String Token;
    public static UserBean userBean;
    /**
     * Null until onCreate runs.
     */
    public static App instances;
    public static List<Activity> activityArrayList = new ArrayList<>();
    public static List<VideoMainBean> mVideoList = new ArrayList<>();
    public static VideoMainBean videoMainBean;
    public static VideoPlayer baseVideoPlayer;
    public static BasisVideoController baseController;
    public static boolean isHeng = false;
    public static long saveProgress;
    // 当天的观看、分享、邀请任务已完成
    public static boolean updateVideo = false;
    public static boolean updateShare = false;
    public static boolean updatePush = false;
    /**
     * Null until checkInit runs; checkTime and release skip it while it is null.
     */
    public static CountDownTimerService countDownTimerService;
    public static boolean point = false;
    public static boolean resetHistory = false;
    public static List<String> showImageList = new ArrayList<>();
    /**
     * Passed to JPush alias deletion, and increased on each resetLogin so that every call uses a
     * new value.
     */
    public static int sequence = 1;
    public static List<ParamsBean> userRoleList = new ArrayList<>();
    public static List<ParamsBean> userLabelList = new ArrayList<>();
    public static List<ParamsBean> userDeptList = new ArrayList<>();
    // 观看多久算一次观看任务
    private static final long WATCH_TIME = 60 * 1000;
    private boolean inited = false;
    // 私信（IM）已登录
    public boolean hadLogin = false;
    private ChatManager chatManager;
    private NeedNoticeManager needNoticeManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instances = this;
        APIURL = "http://" + getString(R.string.server_host) + ":8765/";
        APIIP = APIURL;
        // 登录后保存的用户和token
        userBean = PrefManager.getObject(this, UserBean.class);
        // Null when no token is saved, and setDm then skips the chat login.
        Token = PrefManager.getString(this, "token", null);
        if (userBean != null) {
            USERID = userBean.getUserId();
        }
    }

    public static App getInstances() {
        return instances;
    }

    /**
     * 各个SDK只初始化一次
     */
    public void checkInit() {
        if (inited) {
            return;
        }
        // Set before the work, so later calls return early even if a step below throws.
        inited = true;
        ShareDataHelper.setApplicationContext(this);
        SPUtils.init(this);
        Object flag = ShareDataHelper.getObject("point");
        // A missing or non-Boolean stored value gives false.
        point = flag instanceof Boolean && (Boolean) flag;
        flag = ShareDataHelper.getObject("resetHistory");
        resetHistory = flag instanceof Boolean && (Boolean) flag;
        Object left = ShareDataHelper.getObject("service_distination_total");
        // Resumes from the remaining time if it was stored as a Long; otherwise starts from the
        // full 60,000 ms.
        countDownTimerService = new CountDownTimerService(left instanceof Long ? (Long) left : WATCH_TIME);
        // 全局共用的播放器和控制器，首页和详情页都用它播放
        baseVideoPlayer = new VideoPlayer<>(this);
        baseVideoPlayer.setRenderViewFactory(TikTokRenderViewFactory.create());
        baseController = new BasisVideoController(this);
        baseVideoPlayer.setController(baseController);
        GDLocationUtil.init(this);
        new UmInitConfig().UMinit(this);
        JPushInterface.init(this);
        JMLinkAPI.getInstance().init(this);
    }

    public static void addActivity(Activity activity) {
        activityArrayList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityArrayList.remove(activity);
    }

    public static void toTikTok(Context context, int userId) {
        Intent intent = new Intent(context, TiktokMainActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("type", 1);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 播放状态变化时调用：播放中才计时，暂停、出错时停止计时
     */
    public static void checkTime(int type) {
        // Once today's watch task is done, or before checkInit, nothing is timed.
        if (updateVideo || countDownTimerService == null) {
            return;
        }
        // The player's current state decides the action. start ignores repeat calls while a timer
        // runs, and pause keeps the remaining time for the next start.
        if (baseVideoPlayer != null && baseVideoPlayer.isPlaying()) {
            countDownTimerService.start();
        } else {
            countDownTimerService.pause();
        }
    }

    /**
     * 完成任务（02 分享，03 观看）后上报经验
     */
    public static void experienceData(String sourceType) {
        // No daily flag is checked here; the server reply decides whether the task counts.
        Map<String, String> params = new HashMap<>();
        params.put("sourceType", sourceType);
        taskUpdate(params);
    }

    /**
     * 01 邀请：上报邀请人的信息
     */
    public static void experienceDataPush(String sourceType, Map<String, String> params, Context context) {
        // Skipped once the invite task is marked done for today.
        if (updatePush) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Copying leaves the caller's map unchanged and lets params be null.
        if (params != null) {
            map.putAll(params);
        }
        map.put("sourceType", sourceType);
        taskUpdate(map);
    }

    private static void taskUpdate(final Map<String, String> params) {
        // The reply arrives later through the callback, so the flags change after this method
        // returns.
        CommonRequest.taskUpdate(params, new CallBackInterface() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e(TAG, "taskUpdate " + json);
                try {
                    // data 为 true 表示该任务今天已完成
                    if (new JSONObject(json).optBoolean("data")) {
                        // A null sourceType throws here and is caught below; unknown codes set no
                        // flag.
                        switch (params.get("sourceType")) {
                            case "01":
                                updatePush = true;
                                break;
                            case "02":
                                updateShare = true;
                                break;
                            case "03":
                                updateVideo = true;
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String message) {
                LogUtil.e(TAG, "taskUpdate " + message);
            }
        });
    }

    /**
     * 登录失效：清除本地的用户信息
     */
    public void resetLogin(Context context) {
        userBean = null;
        USERID = 0;
        Token = null;
        PrefManager.removeObject(this, UserBean.class);
        PrefManager.remove(this, "token");
        // Passes the current sequence value, then increments it.
        JPushInterface.deleteAlias(this, sequence++);
        logoutDm();
        // Dropped so that getNeedManager builds a new manager for the next user.
        needNoticeManager = null;
    }

    /**
     * 连接并登录私信服务器（server_host:8766），登录结果由 ChatBaseEventImpl 通知
     */
    public void setDm() {
        if (Token == null) {
            return;
        }
        ChatBaseEventImpl baseEvent = new ChatBaseEventImpl();
        baseEvent.setLoginOkForLaunchObserver(new Observer() {
            @Override
            public void update(Observable observable, Object code) {
                // Only code 0 sets hadLogin; any other code, including null, clears it.
                hadLogin = Integer.valueOf(0).equals(code);
            }
        });
        ClientCoreSDK sdk = ClientCoreSDK.getInstance();
        // The chat server uses the same host on port 8766.
        sdk.init(this, getString(R.string.server_host), 8766);
        // Event handlers are set before login so they are in place when the login result arrives.
        sdk.setChatBaseEvent(baseEvent);
        sdk.setChatMessageEvent(new ChatMessageEventImpl());
        sdk.setMessageQoSEvent(new MessageQoSEventImpl());
        sdk.login(Token);
    }

    /**
     * Created on first call and then reused.
     */
    public ChatManager getChatManager() {
        if (chatManager == null) {
            chatManager = new ChatManager(this);
        }
        return chatManager;
    }

    public NeedNoticeManager getNeedManager() {
        if (needNoticeManager == null) {
            needNoticeManager = new NeedNoticeManager(this);
        }
        return needNoticeManager;
    }

    private void logoutDm() {
        ClientCoreSDK.getInstance().logout();
        hadLogin = false;
    }

    /**
     * Logs out of chat and releases the shared player. Pausing the timer keeps its remaining time.
     */
    public void release() {
        logoutDm();
        if (baseVideoPlayer != null) {
            baseVideoPlayer.release();
        }
        if (countDownTimerService != null) {
            countDownTimerService.pause();
        }
    }

    /**
     * 观看计时：播放累计满 WATCH_TIME 上报一次观看任务
     */
    public static class CountDownTimerService {
        private long countingTime;
        private CountDownTimer timer;

        /**
         * Milliseconds still to count before the watch task is reported.
         */
        CountDownTimerService(long countingTime) {
            this.countingTime = countingTime;
        }

        public long getCountingTime() {
            return countingTime;
        }

        void start() {
            // Only one timer runs at a time, so repeated starts do not restart the count.
            if (timer != null) {
                return;
            }
            // Ticks every 1000 ms. If a 60,000 ms count is paused after about 20 s, roughly 40,000
            // ms is kept and the next start counts down from there.
            timer = new CountDownTimer(countingTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countingTime = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    // Clearing the timer lets the next start create a new one, beginning again
                    // from the full WATCH_TIME.
                    timer = null;
                    countingTime = WATCH_TIME;
                    experienceData("03");
                }
            }.start();
        }

        void pause() {
            if (timer != null) {
                // Cancelling stops further ticks, and countingTime keeps the value from the last
                // tick.
                timer.cancel();
                timer = null;
            }
        }
    }
}
