/*
 * Starts one of three activities, CameraActivity, TransitionActivity or VideoTransActivity, from
 * any Context. Each launch uses the new-task flag. Each method returns as soon as the start
 * request is issued, without waiting on the activity.
 */
package com.melneria.camera;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melneria.pictureselector.TransitionActivity;
import com.melneria.shoot.CameraActivity;
import com.melneria.videoselector.VideoTransActivity;

public class Camera {


    public String takeShoot(String key, Context context) {
        Intent intent = new Intent(context, CameraActivity.class);
        // NEW_TASK lets this work from a non-Activity Context such as the application context;
        // without it startActivity throws there.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Log.d("textlogtwo", key);
        // Built without waiting for the activity, so it confirms only that the launch call
        // returned; key "a" yields "a成功".
        return key + "成功";
    }

    public String selectImage(String key, Context context) {
        Intent intent = new Intent(context, TransitionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Same immediate result as takeShoot; nothing from the picker flows back through this
        // return value.
        return key + "成功";
    }
    /**
     * Unlike the other two launchers, returns nothing to the caller.
     */
    public void selectVideo(String key, Context context) {
        Intent intent = new Intent(context, VideoTransActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
