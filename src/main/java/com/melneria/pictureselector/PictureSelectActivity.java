/*
 * Lets the user choose a document of the requested MIME type through the system ACTION_GET_CONTENT
 * picker. It copies the document into local storage and returns the copy's absolute path as the
 * image_Path extra. onCreate starts the picker, onActivityResult copies the chosen Uri, and copy
 * does the file work. The activity shows no layout of its own and finishes as soon as the picker
 * answers, with RESULT_OK or RESULT_CANCELED.
 */
package com.melneria.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//打开系统相册,把选中的文件拷到本地,路径用"image_Path"返回
public class PictureSelectActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type == null ? "image/*" : type);
        //重建时选择器已经打开
        if (savedInstanceState == null) {
            startActivityForResult(intent, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK) {
            String path = null;
            // A cancel, a missing Intent, a result without a Uri or a failed copy all leave path
            // null and end as RESULT_CANCELED.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                path = copy(data.getData());
            }
            if (path != null) {
                setResult(RESULT_OK, new Intent().putExtra("image_Path", path));
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }

    //拷到Constant.DIR_ROOT,不可写时拷到缓存目录
    private String copy(Uri uri) {
        File dir = new File(Constant.DIR_ROOT);
        // isDirectory is checked first, so mkdirs only runs when the folder is missing. Without
        // that check, mkdirs returning false for an existing folder would force the cache
        // fallback.
        if (!(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            dir = getCacheDir();
        }
        // For a last segment such as primary:DCIM/a.png, new File(name).getName() keeps a.png, and
        // the millisecond prefix gives something like 1234_a.png. Two picks of the same name
        // therefore get separate files.
        String name = uri.getLastPathSegment() == null ? "pick" : uri.getLastPathSegment();
        //文档Uri的最后一段可能带目录,只取文件名
        File file = new File(dir, System.currentTimeMillis() + "_" + new File(name).getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // A null stream is treated as a failed copy and yields null.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Returned from inside try, so the finally block still closes both streams before the
            // caller gets the path.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
