package com.melneria.collect;

import com.melneria.collect.data.CacheRequest;
import com.melneria.collect.data.ViewReques;

public class Collect {
    public static void addViewRequestLog(String name, String param, String action, String time) {
        ViewReques ab = new ViewReques();

        ab.setName(name);
        ab.setParam(param);
        ab.setAction(action);
        ab.setTime(time);

        ab.save();
    }

    public static void addCacheRequestLog(String request, String result, String crtime) {

        CacheRequest ab = new CacheRequest();

        ab.setRequest(request);
        ab.setResult(result);
        ab.setCrtime(crtime);
        ab.save();
    }
}
