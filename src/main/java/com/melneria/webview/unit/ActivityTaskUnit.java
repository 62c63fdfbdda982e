/*
 * A routed service that, for the one-argument call, passes the top activity from AppManager to
 * setDataBack; the Context overload has an empty body and never calls it.
 */
package com.melneria.webview.unit;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melneria.base.BaseService;
import com.melneria.base.ITestService;
import com.melneria.webview.api.AppManager;

//从App获取栈顶活动
@Route(path = "/core/web/ActivityTaskUnit")
public class ActivityTaskUnit extends BaseService implements ITestService {
    @Override
    public void doSomeThing(String params) {
        setDataBack(AppManager.getInstance().getTopActivity());
    }

    @Override
    public void doSomeThing(String params, Context context) {

    }
}
