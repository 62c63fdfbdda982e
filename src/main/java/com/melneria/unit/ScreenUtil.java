/*
 * Gives the current screen size in pixels from the context's display metrics. getInstance builds a
 * new object on each call, so the values reflect the metrics at the time of that call.
 */
package com.melneria.unit;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {
    private final DisplayMetrics metrics;

    private ScreenUtil(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static ScreenUtil getInstance(Context context) {
        return new ScreenUtil(context);
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }
}
