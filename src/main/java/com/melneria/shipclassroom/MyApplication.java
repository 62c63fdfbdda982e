/*
 * Application entry that prepares shared services before any activity runs. It initializes
 * ARouter, registers lifecycle tracking, sets the WeChat app id and the Sibrain configuration, and
 * makes sure a persisted cookie_id exists. It then sets up push: a notification channel, cloud
 * push registration, and vivo registration.
 */
package com.melneria.shipclassroom;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.melneria.sibrain.config.SibrainConfig;
import com.melneria.unit.CookUtils;
import com.melneria.unit.PrefUtils;
import com.melneria.webview.api.AppManager;
import com.melneria.wechat.des.WechatConfig;

public class MyApplication extends Application {

    private static final String TAG = "MainApplication";


    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first because the share code resolves services through
        // ARouter.getInstance().build(...).navigation(), which needs ARouter to be initialized.
        ARouter.init(this);
        // AppManager receives lifecycle callbacks for every activity of this process from here on.
        registerActivityLifecycleCallbacks(AppManager.getInstance());

        WechatConfig.appid = "YOUR_WECHAT_APP_ID";

        SibrainConfig.initLaunch(
                getApplicationContext(),// 上下文
                "https://api.example/",//域名
                "YOUR_APP_SECRET",// 秘钥
                "sibrain",// 应用包名
                "b2",// 客户分区 编号
                "5.0.1");// 版本号

        // A new cookie is generated only while the stored value is empty, so once saved it stays
        // the same across launches.
        if (TextUtils.isEmpty(PrefUtils.getString(getApplicationContext(), "cookie_id", "", "cookie_id"))) {
            PrefUtils.setString(getApplicationContext(), "cookie_id", CookUtils.getCook(), "cookie_id");
        }

        initCloudChannel(this);

    }

    private void initCloudChannel(Context applicationContext) {
        createNotificationChannel();
        // The factory is initialized before getCloudPushService, whose service is then registered.
        // Success or failure of that registration is only logged and does not stop startup.
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        Log.d("deviceId", pushService.getDeviceId());
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        // 注册vivo推送
        VivoRegister.register(applicationContext);
    }

    private void createNotificationChannel() {
        // Notification channels exist only from Android 8.0 (O). On older versions this method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notifications posted to channel id "1" get high importance, lights and vibration.
            String id = "1";
            String description = "notification channel";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(id, description, importance);
            mChannel.setDescription("notification description");
            // 配置通知渠道的属性
            mChannel.enableLights(true);

            //设置通知出现时的闪灯（如果 android 设备支持的话）
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // The pattern alternates wait and vibrate durations in milliseconds, starting with a
            // 100 ms wait before the first 200 ms buzz, for 2800 ms in total.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            //最后在notificationmanager中创建该通知渠道
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }
}
