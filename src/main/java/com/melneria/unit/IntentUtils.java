/*
 * Opens WebActivity with the given url, title and type as Intent extras.
 */
package com.melneria.unit;

import android.content.Context;
import android.content.Intent;

import com.melneria.webview.activity.WebActivity;

/**
 * 打开网页窗口
 */
public class IntentUtils {

    public static void intentweb(Context context, String url, String title) {
        // Without a type, "" is sent, so the receiver always finds the extra present.
        intentweb(context, url, title, "");
    }

    public static void intentweb(Context context, String url, String title, String type) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        // The Intent gets no NEW_TASK flag, so a non-Activity context may be rejected by
        // startActivity.
        context.startActivity(intent);
    }
}
