/*
 * A routed service that forwards params to the web page through MiexJsApi.
 */
package com.melneria.webview.unit;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melneria.base.BaseService;
import com.melneria.base.ITestService;
import com.melneria.webview.api.MiexJsApi;

//js回调给web页面
@Route(path = "/core/web/JsResultSend")
public class JsResultSend extends BaseService implements ITestService {
    @Override
    public void doSomeThing(String params) {
        // Reports params with code "200" and a fixed message through the require listener.
        MiexJsApi.setRequireListener("200","seccess",params);
    }

    @Override
    public void doSomeThing(String params, Context context) {
        // Passes params to the post listener; the Context is not read.
        MiexJsApi.setpostListener(params);
    }

}
