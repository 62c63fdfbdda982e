/*
 * Sends requests built by a SimpleHttpClient through one shared OkHttpClient and optionally
 * decrypts the body with AES. It parses the body into the callback's type and delivers the outcome
 * on the main thread. getInstance hands out a single, lazily created manager. request builds the
 * call, may point it at another server, and enqueues it. OkHttp's background callback then posts
 * one of these to a main-looper Handler: onFailure, onError, onSuccess, or a verification pop-up.
 */
package com.melneria.sibrain.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melneria.advpop.AdvPop;
import com.melneria.sibrain.okhttpUtils.AesUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 发送请求,解密返回数据,在主线程回调
 */
public class OKHttpManager {
    private static OKHttpManager instance;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    /**
     * synchronized, so two threads asking at once still share one instance and one OkHttpClient.
     */
    public static synchronized OKHttpManager getInstance() {
        if (instance == null) {
            instance = new OKHttpManager();
        }
        return instance;
    }

    public void request(final SimpleHttpClient client, final BaseCallback callback, final String iv, final String key) {
        Request request = client.buildRequest();
        //设置sibrain.server时请求发往该服务器,路径不变
        String server = System.getProperty("sibrain.server");
        // Only scheme, host and port are replaced; the path, query, method, headers and body of
        // the built request are kept.
        if (!TextUtils.isEmpty(server)) {
            HttpUrl base = HttpUrl.parse(server);
            request = request.newBuilder().url(request.url().newBuilder()
                    .scheme(base.scheme()).host(base.host()).port(base.port()).build()).build();
        }
        // enqueue runs the call on OkHttp's threads, so no callback below touches the caller
        // directly; each result is posted to the main-looper handler.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // The body is closed here because this branch never reads it; only the status
                    // code is passed on to onError.
                    response.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(response.code());
                        }
                    });
                    return;
                }
                try {
                    // A null key means the body is plain JSON. Otherwise the body is Base64 AES
                    // text, decrypted with key and iv before parsing.
                    final String json = key == null ? response.body().string()
                            : AesUtils.decrypt(key, response.body().string(), iv);
                    // Parsed as a JSONObject first, so the code field can be checked whatever type
                    // the callback wants. A body that is not a JSON object throws here and ends in
                    // onFailure. Callbacks typed String get the text unchanged and parse it
                    // themselves.
                    final JSONObject object = new JSONObject(json);
                    //300为图灵验证;其余按回调的类型解析,解析失败走onFailure
                    final Object data = object.optInt("code") == 300 || callback.mType == String.class
                            ? json : gson.fromJson(json, callback.mType);
                    // The code is checked again inside the runnable, using the already parsed
                    // object, so the pop-up is built on the main thread with the client's context.
                    handler.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (object.optInt("code") == 300) {
                                AdvPop.showCookid(client.getContext(), object.optString("value"),
                                        object.optJSONObject("data").optString("turing_sn"));
                            } else {
                                callback.onSuccess(data, client.gettag(), "");
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Decryption, JSON and Gson errors are all wrapped in an IOException, so
                    // callers handle them through the same onFailure as network errors.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(call, new IOException(e));
                        }
                    });
                }
            }
        });
    }
}
