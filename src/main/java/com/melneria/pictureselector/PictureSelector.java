/*
 * Starts the picture picker. create holds the calling Activity and request code, and selectPicture
 * opens PictureSelectActivity for a result.
 */
package com.melneria.pictureselector;

import android.app.Activity;
import android.content.Intent;

public class PictureSelector {
    private Activity activity;
    private int requestCode;

    private PictureSelector(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    /**
     * 从相册选图,结果的extra "image_Path"是图片文件路径
     * 不裁剪: crop及输出/比例参数保留签名,暂不使用
     */
    public void selectPicture(boolean crop, int outputX, int outputY, int aspectX, int aspectY) {
        // None of the arguments reach the Intent. The result comes back to the calling Activity's
        // onActivityResult under the stored requestCode.
        activity.startActivityForResult(new Intent(activity, PictureSelectActivity.class), requestCode);
    }
}
