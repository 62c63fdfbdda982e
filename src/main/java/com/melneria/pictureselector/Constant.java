/*
 * Shared result codes for picture selection and the path of its file cache directory.
 */
package com.melneria.pictureselector;

import java.io.File;

public class Constant {
    public static final int CANCEL=0;
    public static final int CAMERA=1;
    public static final int ALBUM=2;
    public static final String APP_NAME = "PictureSelector";
    public static final String BASE_DIR = APP_NAME + File.separator;//文件缓存文件夹
    /**
     * Built once when the class loads. With a root path of "/sdcard" and "/" as separator, it
     * gives "/sdcard/PictureSelector/".
     */
    public static final String DIR_ROOT = FileUtils.getRootPath() + File.separator + BASE_DIR;//文件缓存根目录
}
