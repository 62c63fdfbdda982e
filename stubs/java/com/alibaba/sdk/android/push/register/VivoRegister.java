// Stand-in for Alibaba Cloud push's VivoRegister: registers with the Vivo vendor channel; there is none here, so it
// does nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
        // no vendor push channel to register with
    }
}
