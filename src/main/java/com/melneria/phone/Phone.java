/*
 * Handles two native commands from the web layer. gps starts FacTransActivity, and call places a
 * phone call. Placing a call needs a live Activity, which getpre gets by registering a callback
 * with the "/core/web/ActivityTaskUnit" service and then triggering it. The callback parses the
 * JSON argument and, where runtime permissions apply, checks CALL_PHONE. It then dials the "phone"
 * value through send_phone.
 */
package com.melneria.phone;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melneria.base.ITestService;
import com.melneria.base.ServiceCallBack;
import com.melneria.phone.gps.FacTransActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class Phone {

    /**
     * The given context is not used; the Activity used for the call comes from the routed service
     * instead.
     */
    public void call(String args, Context context) {
        getpre(args);
    }

    public void gps(String args, Context context) {
        Intent intent=new Intent(context,FacTransActivity.class);
        // NEW_TASK is needed because the context may not be an Activity, and starting an activity
        // from a non-Activity context requires it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void getpre(final String args) {
        ITestService testService = (ITestService) ARouter.getInstance().build("/core/web/ActivityTaskUnit").navigation();
        // The callback is registered before doSomeThing runs below, so the Activity delivered by
        // that call reaches this handler.
        testService.getDataBack(new ServiceCallBack() {
            @Override
            public void callBack(Object obj) {
                // obj must be an Activity; anything else throws ClassCastException.
                Activity context = (Activity) obj;
                try {
                    JSONObject jsonObject = new JSONObject(args);
//                 调用拨打电话权限
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // When permission is missing, the code only requests it with request
                            // code 1. No call is placed on this path and "phone" is not read.
                            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        } else {
                            send_phone(jsonObject.getString("phone"), context);
                        }
                    } else {
                        send_phone(jsonObject.getString("phone"), context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        testService.doSomeThing("");
    }

    // 判断电话号码有无
    public void send_phone(String phone, Context context) {
        // isEmpty covers both null and "", so either one shows the toast instead of dialing.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, "电话号码为空", Toast.LENGTH_LONG).show();
        } else {
            // ACTION_CALL dials at once, without the dialer screen, which is why CALL_PHONE is
            // checked first. For example, phone "123" becomes the URI "tel:123".
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            context.startActivity(intent);
        }
    }
}
