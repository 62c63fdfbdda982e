// Stand-in for Alibaba Cloud push's PushServiceFactory: a local push service with no server behind it. Its device
// id is a random id made once per install (kept in the "cloudpush" preferences); registering always succeeds.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {
    private static Context appContext;
    private static final CloudPushService service = new CloudPushService() {
        @Override
        public String getDeviceId() {
            SharedPreferences prefs = appContext.getSharedPreferences("cloudpush", Context.MODE_PRIVATE);
            String id = prefs.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_id", id).apply();
            }
            return id;
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            callback.onSuccess("success");
        }
    };

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
