/*
 * Keeps one callback and passes each value given to setDataBack straight to it. Values sent before
 * any callback is registered are silently dropped.
 */
package com.melneria.base;

import android.content.Context;

public class BaseService<T> implements BaseIService<T> {
    protected ServiceCallBack serviceCallBack;

    @Override
    public void getDataBack(ServiceCallBack callBack) {
        // Overwrites any earlier callback, so only the most recent registrant receives values.
        this.serviceCallBack = callBack;
    }

    @Override
    public void setDataBack(T t) {
        if (serviceCallBack != null) {
            serviceCallBack.callBack(t);
        }
    }

    @Override
    public void init(Context context) {

    }
}
