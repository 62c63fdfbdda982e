/*
 * Single-method listener that receives whatever BaseService.setDataBack forwards.
 */
package com.melneria.base;

public interface ServiceCallBack<T> {
    void callBack(T t);
}
