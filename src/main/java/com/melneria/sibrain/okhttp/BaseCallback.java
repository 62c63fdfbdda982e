/*
 * Base for request callbacks: subclasses override the three hooks, which do nothing by default,
 * and the constructor records the subclass's generic type argument in mType.
 */
package com.melneria.sibrain.okhttp;

import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

public abstract class BaseCallback<T> {
    public Type mType;
    public BaseCallback() {
        mType = getSuperclassTypeParameter(getClass());
    }

    /**
     * For an anonymous subclass such as new BaseCallback<String>(){...} the superclass is
     * parameterized and String is returned; a subclass extending the raw type yields null.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            return null;
        }

        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }
    public void onSuccess(T response,String request_id,String event) {
    }
    public void onError(int code) {
    }
    public void onFailure(Call call, IOException e) {

    }
}
