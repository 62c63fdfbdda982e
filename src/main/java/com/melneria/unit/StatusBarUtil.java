/*
 * Sets an activity's status bar background colour and switches its text to the dark style. Both
 * methods post their window changes with runOnUiThread, so they can be called from any thread.
 * Each does nothing below the API level its calls need.
 */
package com.melneria.unit;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * 状态栏颜色和字体颜色(网页从js线程调用,所以切到主线程)
 */
public class StatusBarUtil {

    public static void setColor(final Activity activity, final int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The system-bar-background flag must be set and the translucent flag cleared,
                    // or setStatusBarColor has no visible effect.
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    activity.getWindow().setStatusBarColor(color);
                }
            });
        }
    }

    //状态栏字体改为深色
    public static void StatusBarLightMode(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View decorView = activity.getWindow().getDecorView();
                    // ORed into the current flags, so other system UI settings already on the
                    // decor view are kept.
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            });
        }
    }
}
