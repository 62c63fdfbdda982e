/*
 * Small SharedPreferences helpers. Each call picks a file through getPrefs, using the default
 * preferences when the name is null or empty and otherwise a private named file, then reads or
 * writes one string or clears the whole file.
 */
package com.melneria.unit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * SharedPreferences读写,file为文件名,""为应用默认文件
 */
public class PrefUtils {

    private static SharedPreferences getPrefs(Context context, String file) {
        if (TextUtils.isEmpty(file)) {
            // Null and "" both map to the shared default file, so callers passing "" all share one
            // store.
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue, String file) {
        return getPrefs(context, file).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value, String file) {
        // apply writes to disk in the background, while a getString right after already sees the
        // new value.
        getPrefs(context, file).edit().putString(key, value).apply();
    }

    //清空文件,退出登录时使用
    public static void clean(Context context, String file) {
        // Every key in that file is removed, not just login keys.
        getPrefs(context, file).edit().clear().apply();
    }
}
