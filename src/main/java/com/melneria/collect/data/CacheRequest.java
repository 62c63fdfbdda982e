/*
 * A LitePal table row that holds a request, its result text and a creation-time string. It has
 * only setters, so it is filled in and then saved through LitePalSupport.
 */
package com.melneria.collect.data;

import org.litepal.crud.LitePalSupport;

public class CacheRequest extends LitePalSupport {
    private String request;
    private String result;
    private String crtime;

    public void setRequest(String request) {
        this.request = request;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setCrtime(String crtime) {
        this.crtime = crtime;
    }
}
