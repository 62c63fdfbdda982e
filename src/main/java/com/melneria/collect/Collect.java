/*
 * Static helpers that each copy their string arguments into a fresh LitePal model and save it at
 * once. Callers get no handle to the saved row.
 */
package com.melneria.collect;

import com.melneria.collect.data.CacheRequest;
import com.melneria.collect.data.ViewReques;

public class Collect {
    public static void addViewRequestLog(String name, String param, String action, String time) {
        ViewReques viewRequest = new ViewReques();

        viewRequest.setName(name);
        viewRequest.setParam(param);
        viewRequest.setAction(action);
        viewRequest.setTime(time);

        // A fresh object is saved each call, so repeated calls with identical arguments add
        // duplicate rows rather than updating one.
        viewRequest.save();
    }

    public static void addCacheRequestLog(String request, String result, String crtime) {

        CacheRequest cacheRequest = new CacheRequest();

        cacheRequest.setRequest(request);
        cacheRequest.setResult(result);
        cacheRequest.setCrtime(crtime);
        cacheRequest.save();
    }
}
