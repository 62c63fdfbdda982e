/*
 * Starts an app payment. It reads an "id" from the JSON argument and posts an "sbr.alapp.pay"
 * request. On code 200 it opens TransitionActivity with the server's "value" string. Each failure
 * path shown reports "501"/"faily" through MiexJsApi.setRequireListener, either when the argument
 * is malformed, the reply has a non-200 or unparsable code, or the request errors.
 */
package com.melneria.alipay;

import android.content.Context;
import android.content.Intent;

import com.melneria.sibrain.config.SibrainConfig;
import com.melneria.sibrain.okhttp.BaseCallback;
import com.melneria.sibrain.okhttp.SimpleHttpClient;
import com.melneria.webview.api.MiexJsApi;

import org.json.JSONException;
import org.json.JSONObject;

public class Alipay {


    /**
     * The value must be JSON with a string "id". If it is not, the JSONException is caught below
     * and 501 is reported without sending any request.
     */
    public void appPay(String value, final Context context) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            String id = jsonObject.getString("id");
            SimpleHttpClient.newBuilder()
                    .addParam("package", SibrainConfig.Package)
                    .addParam("version", SibrainConfig.Version)
                    .addParam("extend", SibrainConfig.Extend)
                    .addParam("method", "sbr.alapp.pay")
                    .addParam("id", id)
                    .addParamfixation(context)
                    .post().url("https://api.example/").tag("CourseFragment")
                    .build()
                    .enqueue(new BaseCallback<String>() {
                        @Override
                        public void onSuccess(String value, String type, String isEmpty) {
                            super.onSuccess(value, type, isEmpty);
                            try {
                                JSONObject jsonObject = new JSONObject(value);
                                int code = jsonObject.getInt("code");
                                if (code==200){
                                    
                                    Intent intent = new Intent(context, TransitionActivity.class);
                                    // NEW_TASK is required because the given Context may not be an
                                    // Activity, and Android refuses to start an activity from a
                                    // non-Activity context without it.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The server's "value" string is passed under the extra
                                    // "code", which TransitionActivity reads as the order string.
                                    intent.putExtra("code", jsonObject.getString("value"));
                                    context.startActivity(intent);
                                } else {
                                    MiexJsApi.setRequireListener("501", "faily", "");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply missing "code" or "value", or one that is not JSON,
                                // counts as a payment failure.
                                MiexJsApi.setRequireListener("501", "faily", "");
                            }
                        }

                        @Override
                        public void onError(int errorcode) {
                            super.onError(errorcode);
                            // Request errors are reported the same way as a rejected order.
                            MiexJsApi.setRequireListener("501", "faily", "");
                        }
                    });


        } catch (JSONException e) {
            e.printStackTrace();
            MiexJsApi.setRequireListener("501", "faily", "");
        }

    }

}
