// Stand-in for Alibaba Cloud push's CloudPushService: this install's push device id and the channel registration.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    String getDeviceId();

    void register(Context context, CommonCallback callback);
}
