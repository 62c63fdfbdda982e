/*
 * One request parameter: a string key paired with a value of any type.
 */
package com.melneria.sibrain.okhttp;

public class RequestParam {
    private String key;
    private Object obj;

    public RequestParam(String key, Object obj) {
        this.key = key;
        this.obj = obj;
    }

    public String getKey() {
        return key;
    }

    public Object getObj() {
        return obj;
    }
}
