// Stand-in for Alibaba Cloud push's PushServiceFactory: a local push service with no server behind it. Its device
// id is a fixed id; registering always succeeds.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {
    private static final CloudPushService service = new CloudPushService() {
        @Override
        public String getDeviceId() {
            return "local-device";
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            callback.onSuccess("success");
        }
    };

    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
