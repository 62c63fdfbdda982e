/*
 * Contract for an ARouter provider that hands values of type T to a registered callback.
 */
package com.melneria.base;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface BaseIService<T> extends IProvider {
    void getDataBack(ServiceCallBack callBack);
    void setDataBack(T t);
}
