/*
 * Configures the Umeng SDK for the app: turns on its logging, pre-initialises then initialises it
 * for phone devices, registers WeChat and QQ platform credentials together with the file provider
 * authority each uses for sharing, stops Umeng from catching uncaught exceptions, enables process
 * events and switches page statistics to manual collection.
 */
package com.mimedor.xxzx.component;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class UmInitConfig {

    private static final String TAG = App.class.getName();

    public void UMinit(Context context) {
        UMConfigure.setLogEnabled(true);
        // 注册第三方SDK参数
        UMConfigure.preInit(context, "YOUR_UMENG_APPKEY", "app");
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "");

        // 请在此处填写您在各平台上注册的应用Id

        {
            //微信
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            // The authority given here and in setQQFileProvider must match a FileProvider declared
            // by the app.
            PlatformConfig.setWXFileProvider("com.mimedor.xxzx.fileprovider");
            //qq
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            //需要注意第三方包和您的包名不一致，这里就需要设置 FILE_PROVIDER：
            PlatformConfig.setQQFileProvider("com.mimedor.xxzx.fileprovider");
        }
        //禁止umeng自动收集crash数据
        MobclickAgent.setCatchUncaughtExceptions(false);

        UMConfigure.setProcessEvent(true);
        //手动采集页面：
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);


    }

}
