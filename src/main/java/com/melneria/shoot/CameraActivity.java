/*
 * Takes a photo with the system camera instead of picking a file. It then hands the result to
 * TransitionActivity's onActivityResult in the same shape PictureSelectActivity returns: an
 * image_Path extra. select creates the target file in the cache directory and starts
 * ACTION_IMAGE_CAPTURE with a FileProvider Uri for that file. The photo field is saved in
 * onSaveInstanceState and read back in onCreate, so an instance the system recreated during
 * capture still knows which file to check.
 */
package com.melneria.shoot;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.melneria.pictureselector.TransitionActivity;

import java.io.File;

//拍照后和相册选图一样上传(走TransitionActivity的onActivityResult)
public class CameraActivity extends TransitionActivity {
    private static final int SHOOT = 22;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate, so the field is already set before the parent's own
        // setup runs.
        if (savedInstanceState != null) {
            photo = (File) savedInstanceState.getSerializable("photo");
        }
        super.onCreate(savedInstanceState);
    }

    //系统在拍照时回收本页面,重建后还要知道照片文件
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photo", photo);
    }

    @Override
    protected void select() {
        photo = new File(getCacheDir(), "shoot_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes into the file through this content Uri. The authority must match a
        // FileProvider declared as the package name plus .fileprovider.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, SHOOT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SHOOT) {
            // A zero length means the camera wrote nothing, so an OK result without photo data
            // still counts as cancelled.
            if (resultCode == RESULT_OK && photo != null && photo.length() > 0) {
                // Passed to the parent as request code 21 with the path extra, so the parent
                // handles the photo exactly as it would a picked file.
                super.onActivityResult(21, RESULT_OK, new Intent().putExtra("image_Path", photo.getAbsolutePath()));
            } else {
                super.onActivityResult(21, RESULT_CANCELED, null);
            }
        } else {
            // Other request codes, including the parent's own, pass through unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
