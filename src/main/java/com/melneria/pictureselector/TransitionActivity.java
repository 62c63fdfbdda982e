/*
 * Picks one picture, uploads it to OSS and reports its URL to the web layer. onCreate opens
 * PictureSelector with request code 21. onActivityResult then asks the "/core/sibr/SibrRequest"
 * service for upload credentials and parses the reply with Gson into OssData. up runs
 * Oss.sbrUpload behind a progress dialog. On success, the URL is built and sent through handler to
 * "/core/web/JsResultSend". On failure, upError reports "501". The dialog and upsuccessurl fields
 * are shared by up, its listener and the handler.
 */
package com.melneria.pictureselector;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.melneria.base.ITestService;
import com.melneria.base.ServiceCallBack;
import com.melneria.data.OssData;
import com.melneria.oss.Oss;
import com.melneria.oss.OssListener;
import com.melneria.videoselector.R;
import com.melneria.webview.api.MiexJsApi;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/camera/TransitionActivity")
public class TransitionActivity extends Activity {
    /**
     * Created by showPro. Both the success callback and upError dismiss it, so showPro must run
     * before the upload is started.
     */
    ProgressDialog dialog;
    /**
     * Written in onsuccess before the message is sent, then read by handler when it delivers the
     * result.
     */
    public  String upsuccessurl;
    /**
     * Sent as "type" in the credential request. It is protected so that subclasses can change it
     * together with select().
     */
    protected String fileType = "image";
    protected String fileSuffix = ".png";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//标题栏背景跟着顶部走
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_transition);
        //重建时选择或拍照已经打开
        if (savedInstanceState == null) {
            select();
        }
    }

    protected void select() {
        // Request code 21 must match the check in onActivityResult.
        PictureSelector.create(this, 21).selectPicture(false,200,200,1,1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {
            // Null data means no picture came back, so the activity closes without reporting
            // anything.
            if (data != null) {
                final String picturePath = data.getStringExtra("image_Path");
                JSONObject sbrobj = new JSONObject();
                try {
                    sbrobj.put("package", "sibrain");
                    sbrobj.put("type", fileType);
                    sbrobj.put("method", "sbr.oss.get");
                    ITestService testService = (ITestService) ARouter.getInstance().build("/core/sibr/SibrRequest").navigation();
                    testService.getDataBack(new ServiceCallBack() {
                        @Override
                        public void callBack(Object obj) {
                            // The reply's toString must be JSON that matches OssData. Its data
                            // part supplies the host, bucket, object name and keys used by up.
                            OssData ossData = new Gson().fromJson(obj.toString(), OssData.class);
                            up(TransitionActivity.this, ossData.data, picturePath, fileSuffix);
                        }
                    });
                    // The callback is registered first so that the reply produced by this call
                    // reaches it.
                    testService.doSomeThing(sbrobj.toString(), this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                finish();
            }
        }
    }

    public void showPro(String text) {
        dialog = new ProgressDialog(this);
        dialog.setMessage(text + "...");
        dialog.show();
    }
    public void up(Context context, final OssData.Data data, String filepath, String filetype) {
        showPro("上传中..");
        try {
            Oss.sbrUpload(context, data.host, data.bucket_name, data.object_name, data.access_key_id, data.access_key_secret, filepath, new OssListener() {
                @Override
                public void pro(long currentSize) {
                    Log.d("current", String.valueOf(currentSize));
                }

                @Override
                public void onsuccess(String objectKey) {
                    dialog.dismiss();
                    Log.d("objectKey", objectKey);
                    // The URL is the host and the object key joined by "/". For example, host "h"
                    // and key "k" give "h/k".
                    upsuccessurl = data.host + "/" + objectKey;
                    // handler was created on the thread that built the activity, so the report
                    // runs there even if the upload calls back on another thread.
                    handler.sendEmptyMessage(0);
                    // The queued message is still delivered after finish, because the Handler does
                    // not depend on the activity's lifecycle.
                    finish();
                }

                @Override
                public void onserror() {
                    upError();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // An exception thrown while starting the upload takes the same failure path as
            // onserror.
            upError();
        }

    }

    //上传失败:关闭进度框,告诉页面,结束
    private void upError() {
        dialog.dismiss();
        MiexJsApi.setRequireListener("501", "faily", "");
        finish();
    }

    /**
     * Each message looks up the result service again and sends the current upsuccessurl, so the
     * field must be set before sendEmptyMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ITestService testService = (ITestService) ARouter.getInstance().build("/core/web/JsResultSend").navigation();
            testService.doSomeThing(upsuccessurl);
        }
    };
}
