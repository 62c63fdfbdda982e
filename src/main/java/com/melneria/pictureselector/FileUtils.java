/*
 * Picks a root directory path: the external storage root when it is mounted, otherwise the system
 * data directory.
 */
package com.melneria.pictureselector;

import android.os.Environment;

public class FileUtils {

    //有sd卡用sd卡根目录,否则用data目录
    public static String getRootPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return Environment.getDataDirectory().getAbsolutePath();
        }
    }
}
