/*
 * Reuses the picture upload flow for videos. The constructor changes the file type and suffix that
 * the parent uses, and select opens the picker filtered to video.
 */
package com.melneria.videoselector;

import android.content.Intent;

import com.melneria.pictureselector.PictureSelectActivity;
import com.melneria.pictureselector.TransitionActivity;

//选视频后和选图一样上传,sbr.oss.get的type为video
public class VideoTransActivity extends TransitionActivity {

    public VideoTransActivity() {
        // These are set in the constructor, so they are in place before the parent's lifecycle
        // code reads them.
        fileType = "video";
        fileSuffix = ".mp4";
    }

    @Override
    protected void select() {
        Intent intent = new Intent(this, PictureSelectActivity.class);
        intent.putExtra("type", "video/*");
        // The result comes back to this activity under request code 21.
        startActivityForResult(intent, 21);
    }
}
