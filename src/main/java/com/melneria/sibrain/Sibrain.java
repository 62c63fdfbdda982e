/*
 * Handles a JSON request message from the web layer, keeping a per-method response cache stored
 * through LitePal. post parses the message and either sends its inner data object to the server
 * through upService, or returns the stored content when a cached row for the same method has not
 * expired. upService stores responses with code 200, with an expiry of api_cache_time plus the
 * current time, so later post calls can hit the cache. clearCache drops every cached row. Results
 * and errors go to MiexJsApi listeners rather than being returned.
 */
package com.melneria.sibrain;

import android.content.Context;
import android.util.Log;

import com.melneria.collect.Collect;
import com.melneria.sibrain.config.SibrainConfig;
import com.melneria.sibrain.data.ApiCache;
import com.melneria.sibrain.okhttp.BaseCallback;
import com.melneria.sibrain.okhttp.SimpleHttpClient;
import com.melneria.unit.TimeUtils;
import com.melneria.webview.api.MiexJsApi;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class Sibrain {
    public void post(String message, Context context){
        try{
            JSONObject result=new JSONObject(message);
            // getString throws JSONException when any of these keys is missing, and the catch
            // below reports that to the listener; file_cache_time is read only to require its
            // presence.
            final String api_cache_time=result.getString("api_cache_time");
            result.getString("file_cache_time");
            String force_refresh=result.getString("force_refresh");
            // data is a separate copy of the inner object, used only to read method; the text sent
            // to upService is taken from result again.
            JSONObject data=new JSONObject(result.getJSONObject("data").toString());
            //判断是否支持缓存
            if(api_cache_time.equals("0") || force_refresh.equals("1")){
                // A zero cache time or a force_refresh of "1" skips the database lookup, but the
                // response is still written to the cache on success.
                upService(result.getJSONObject("data").toString(),data.getString("method"),api_cache_time,context);
            }else{
                Log.d("method",data.getString("method"));
                // Matches rows by method name; only the first match is used below.
                List<ApiCache> apiCaches= LitePal.where("name = ?",data.getString("method")).find(ApiCache.class);
                if(apiCaches.size()==0){
                    Log.d("第一次请求","虽然设置的有时间但是数据库为空，所有请求网络");
                    upService(result.getJSONObject("data").toString(),data.getString("method"),api_cache_time,context);
                }else{
                    // Cache_time holds an absolute expiry: a row stored as 1000 + 60 = 1060 is
                    // refetched at a current time of 1061, while 1060 still reads the cache.
                    if(Long.parseLong(apiCaches.get(0).getCache_time().trim()) < Long.parseLong(TimeUtils.getTime().trim())){
                        Log.d("已经超过了缓存时间","已经超过了缓存时间");
                        upService(result.getJSONObject("data").toString(),data.getString("method"),api_cache_time,context);
                    }else{
                        Log.d("读取本地数据",apiCaches.get(0).getContent());
                        // Cache hit: the stored response text is delivered unchanged and logged
                        // through Collect with the current date, with no network call.
                        MiexJsApi.setpostListener(apiCaches.get(0).getContent());
                        Collect.addCacheRequestLog(data.getString("method"),apiCaches.get(0).getContent(), TimeUtils.getStringDate());
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
            // Parse failures reach the same listener as responses, as the exception text.
            MiexJsApi.setpostListener(e.toString());
        }
    }
    /**
     * Posts data to SibrainConfig.Httpurl with the fixed, encrypted parameters from
     * addParamfixation; method and api_cache_time only name and time the cache row written on
     * success.
     */
    public void upService(String data,final String method,final String api_cache_time,Context context){
        SimpleHttpClient.newBuilder()
                .addObject(data)
                .addParamfixation(context)
                .post()
                .url(SibrainConfig.Httpurl)
                .tag("Sibrain-post")
                .build().enqueue(new BaseCallback<String>() {
            @Override
            public void onSuccess(String response, String tag, String paras) {
                super.onSuccess(response, tag, paras);
                try {
                    JSONObject json=new JSONObject(response);
                    // Only code 200 is cached; saveOrUpdate updates rows already named after the
                    // method or inserts a new one.
                    if(json.getInt("code")==200){
                        ApiCache apiCache=new ApiCache();
                        apiCache.setName(method);
                        apiCache.setContent(response);
                        // Expiry is cache time plus now, e.g. 300 and 1000 give 1300.
                        apiCache.setCache_time(String.valueOf(Long.parseLong(api_cache_time)+Long.parseLong(TimeUtils.getTime())));
                        apiCache.saveOrUpdate("name = ?", method);
                    }
                    // Every parsed response is forwarded whatever its code, so server errors reach
                    // the caller too.
                    MiexJsApi.setpostListener(response);
                }catch (JSONException e){
                    e.printStackTrace();
                    MiexJsApi.setpostListener(e.toString());
                }

            }
            @Override
            public void onError(int code) {
                super.onError(code);
                // HTTP error codes reach the listener as bare number text.
                MiexJsApi.setpostListener(String.valueOf(code));
            }
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                MiexJsApi.setpostListener(e.toString());
            }
        });
    }
    /**
     * Clears cached rows for all methods, then reports success with code "200".
     */
    public void clearCache(String message,Context context){
        LitePal.deleteAll(ApiCache.class);
        MiexJsApi.setRequireListener("200","success","");
    }
}
