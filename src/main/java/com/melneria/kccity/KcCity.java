/*
 * Stores a chosen city's location in preferences and reports the result to the web layer. The JSON
 * argument must carry "lng", "lat", "city" and "adcode". These are saved, and then four
 * "city_set_*" flags are set to "yes". If parsing fails, the code reports "501" through MiexJsApi
 * and stops. If it succeeds, it posts "success" to the "/core/web/JsResultSend" service on the
 * main thread.
 */
package com.melneria.kccity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melneria.base.ITestService;
import com.melneria.unit.PrefUtils;
import com.melneria.webview.api.MiexJsApi;

import org.json.JSONException;
import org.json.JSONObject;

public class KcCity {
    public void getCity(String args, Context context) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            // Keys are written one at a time. If a later key is missing, the earlier values are
            // already stored when getString throws JSONException.
            PrefUtils.setString(context, "lng", jsonObject.getString("lng"), "");
            PrefUtils.setString(context, "lat", jsonObject.getString("lat"), "");
            PrefUtils.setString(context, "city", jsonObject.getString("city"), "");
            PrefUtils.setString(context, "adcode", jsonObject.getString("adcode"), "");
            PrefUtils.setString(context, "city_set_home", "yes", "");
            PrefUtils.setString(context, "city_set_course", "yes", "");
            PrefUtils.setString(context, "city_set_discover", "yes", "");
            PrefUtils.setString(context, "city_set_organiz", "yes", "");
        } catch (JSONException e) {
            e.printStackTrace();
            MiexJsApi.setRequireListener("501", "faily", "");
            // Returning here keeps a failed parse from also reporting success.
            return;
        }
        // The handler is bound to the main looper, so the success report runs on the UI thread
        // whatever thread called getCity.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ITestService testService = (ITestService) ARouter.getInstance().build("/core/web/JsResultSend").navigation();
                    testService.doSomeThing("success");
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


            }
        });

    }
}
