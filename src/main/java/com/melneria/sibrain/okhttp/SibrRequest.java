/*
 * Router-registered service that posts a JSON message to SibrainConfig.Httpurl through
 * SimpleHttpClient, with the fixed encrypted parameters added, and hands the outcome back through
 * setDataBack from BaseService. Each callback path returns a string: the raw response on success,
 * or a small JSON object holding only a code on HTTP error or transport failure.
 */
package com.melneria.sibrain.okhttp;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melneria.base.BaseService;
import com.melneria.base.ITestService;
import com.melneria.sibrain.config.SibrainConfig;

import java.io.IOException;

import okhttp3.Call;

/**
 * 请求后端服务
 */

@Route(path = "/core/sibr/SibrRequest")
public class SibrRequest extends BaseService implements ITestService{
    @Override
    public void doSomeThing(String message, final Context context){
        SimpleHttpClient.newBuilder()
                .addObject(message)
                .addParamfixation(context)
                .post()
                .url(SibrainConfig.Httpurl)
                .tag("SibrRequest-doSomeThing")
                .build().enqueue(new BaseCallback<String>() {
            @Override
            public void onSuccess(String response, String request_id, String event) {
                super.onSuccess(response, request_id, event);
                //不论code是多少都交回,由调用方处理
                setDataBack(response);

            }
            @Override
            public void onError(int code) {
                super.onError(code);
                // HTTP errors become JSON text holding only the status, e.g. 404 gives
                // {"code":404}.
                setDataBack("{\"code\":" + code + "}");
            }
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call,e);
                // Transport failures report code 0, so callers can tell them apart from HTTP
                // statuses.
                setDataBack("{\"code\":0}");
            }
        });
    }

    @Override
    public void doSomeThing(String message) {

    }
}
