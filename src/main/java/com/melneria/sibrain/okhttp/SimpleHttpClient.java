/*
 * Builds and dispatches OkHttp requests in builder style: callers chain url, method and parameter
 * calls on Builder, then build and enqueue, which passes the client with its AES key and iv to
 * OKHttpManager. Parameters accumulate as RequestParam pairs in mParams; buildRequest turns them
 * into query parameters for GET, or a JSON or form body for POST. addParamfixation replaces all
 * parameters gathered so far with an encrypted envelope, so values meant to be encrypted must be
 * added before it, and any added after it are sent in plain.
 */
package com.melneria.sibrain.okhttp;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.melneria.sibrain.config.SibrainConfig;
import com.melneria.sibrain.okhttpUtils.AesUtils;
import com.melneria.sibrain.okhttpUtils.RsaUtils;
import com.melneria.unit.PrefUtils;
import com.melneria.unit.StringUtils;
import com.melneria.unit.TimeUtils;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleHttpClient {
    private Builder mBuilder;
    public static class Builder {
        private String url;
        private String method;
        private String json_type="";
        private String tag;
        private String key;
        private String iv;
        private Context context;
        private List<RequestParam> mParams;
        private boolean isJsonParam;

        /**
         * Requests default to GET until post, json or jsonarray is called.
         */
        private Builder() {
            method = "GET";
        }

        public SimpleHttpClient build() {
            return new SimpleHttpClient(this);
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder get() {
            this.method = "GET";
            return this;
        }

        public Builder post() {
            this.method = "POST";
            return this;
        }
        /**
         * json and jsonarray also switch to POST, since isJsonParam only affects POST bodies.
         */
        public Builder json() {
            this.isJsonParam = true;
            return this.post();
        }

        /**
         * Only the exact value "json_type" makes buildRequestBody send an array of single-key
         * objects; any other value sends one object.
         */
        public Builder jsonarray(String json_type) {
            this.json_type = json_type;
            this.isJsonParam = true;
            return this.post();
        }

        public Builder addParam(String key, Object obj) {
            if (mParams == null) {
                mParams = new ArrayList<>();
            }
            mParams.add(new RequestParam(key, obj));
            return this;
        }

        /**
         * Flattens the top-level keys of a JSON text into parameters, each value turned into a
         * string by getString, so nested objects become their JSON text; invalid JSON adds nothing
         * and is only logged.
         */
        public Builder addObject(Object obj) {
            if (mParams == null) {
                mParams = new ArrayList<>();
            }
            try {
                JSONObject jsonObj=new JSONObject(obj.toString());
                Iterator<?> it =jsonObj.keys();
                while (it.hasNext()){
                    String name =it.next().toString();
                    String value = jsonObj.getString(name);
                    mParams.add(new RequestParam(name, value));
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            return this;
        }
        //固定参数
        public Builder addParamfixation(Context contexts) {
            context=contexts;
            if (!SibrainConfig.Ajax){
                return this;
            }
            if (mParams == null) {
                mParams = new ArrayList<>();
            }
            //用来获取cookie_id user_token lng lat
            String cookie_id= PrefUtils.getString(contexts,"cookie_id","","cookie_id");
            String token= PrefUtils.getString(contexts,"user_token","","");
            String lng=PrefUtils.getString(contexts,"lng","","");
            String lat=PrefUtils.getString(contexts,"lat","","");
            // Fixed values are appended after earlier parameters, so when object.put runs in order
            // a duplicate key, such as one from addObject, ends up holding the fixed value.
            mParams.add(new RequestParam("cookie_id", cookie_id));
            mParams.add(new RequestParam("extend", SibrainConfig.Extend));
            mParams.add(new RequestParam("version", SibrainConfig.Version));
            mParams.add(new RequestParam("user_token",token));
            mParams.add(new RequestParam("lng",lng));
            mParams.add(new RequestParam("lat",lat));
            JSONObject object=new JSONObject();
            for (RequestParam mParam : mParams) {
                try {
                    object.put(mParam.getKey(),mParam.getObj());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Plain parameters are dropped once copied, so the request carries only the envelope
            // fields added below.
            mParams.clear();
            // A fresh key per builder, which must be at least six characters for substring; the iv
            // is its first six characters followed by the timestamp, e.g. key "abcdefgh" and time
            // 1700 give "abcdef1700".
            key= StringUtils.generateKey();
            String timestamp= TimeUtils.getTime();
            iv= key.substring(0,6)+timestamp;
            try {
                // If encryption throws, encrypt_data is omitted but timestamp, sign and appid are
                // still added.
                String encdata=AesUtils.encrypt(key,object.toString(),iv);
                mParams.add(new RequestParam("encrypt_data",encdata));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mParams.add(new RequestParam("timestamp",timestamp));
            // The public key comes from the sibrain.publickey system property, or the built-in key
            // string when it is unset; the raw AES key bytes are encrypted with it and sent as
            // sign, next to the timestamp used in the iv.
            PublicKey publicKey= RsaUtils.keyStrToPublicKey(System.getProperty("sibrain.publickey", "MFswDQYJKoZIhvcNAQEBBQADSgAwRwJAV+AqI8ckwUx5Ef96K7XHDLLBIbznvDCH\n" +
                    "y1UpuDdx6V/hEYXOrQAvy8/yvShZK1udjZRRolUJGJBMDtZsFwfjGwIDAQAB"));
            String sign= RsaUtils.encryptDataByPublicKey(key.getBytes(),publicKey);
            mParams.add(new RequestParam("sign",sign));
            mParams.add(new RequestParam("appid",SibrainConfig.APPID));
            return this;
        }
    }
    private SimpleHttpClient(Builder builder) {
        mBuilder = builder;
    }

    /**
     * GET puts parameters in the query string; POST sends them as the body to the plain url. A
     * JSONException while building the body skips builder.post, leaving a bodyless GET.
     */
    public Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        if (mBuilder.method == "GET") {
            builder.url(buildGetRequestParam());
            builder.get();
        } else if (mBuilder.method == "POST") {
            try {
                builder.post(buildRequestBody());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            builder.url(mBuilder.url);
        }
        return builder.build();
    }
    public String gettag(){
        // Falls back to "TAG" when no tag was set.
        if(mBuilder.tag==null){
            return "TAG";
        }
        return mBuilder.tag;
    }
    public Context getContext(){
        if(mBuilder.context==null){
            return null;
        }
        return mBuilder.context;
    }

    private String buildGetRequestParam() {
        // Without parameters the URL is used unchanged; null values become empty query strings.
        if (mBuilder.mParams == null || mBuilder.mParams.size() <= 0) {
            return mBuilder.url;
        }
        Uri.Builder urlBuilder = Uri.parse(mBuilder.url).buildUpon();
        for (RequestParam requestParam : mBuilder.mParams) {

            urlBuilder.appendQueryParameter(requestParam.getKey(),
                    requestParam.getObj() == null ? "" : requestParam.getObj().toString());
        }
        return urlBuilder.build().toString();
    }

    private RequestBody buildRequestBody() throws JSONException {
        // A POST needs at least one parameter call before build, since mParams is iterated without
        // a null check. With params a=1 and b=2 the array form sends [{"a":"1"},{"b":"2"}] and the
        // object form sends {"a":"1","b":"2"}.
        if (mBuilder.isJsonParam) {
            String json="";
            if(mBuilder.json_type.equals("json_type")){
                JSONArray jsonarray = new JSONArray();
                for (RequestParam item : mBuilder.mParams) {
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put(item.getKey(),item.getObj());
                    jsonarray.put(jsonobject);
                }
                json=jsonarray.toString();
                Log.d("发送数据",json);
            }else{
                JSONObject jsonobject = new JSONObject();
                for (RequestParam item : mBuilder.mParams) {
                    jsonobject.put(item.getKey(),item.getObj());
                }
                json=jsonobject.toString();
                Log.d("发送数据",json);
            }
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                    , json);
        } else {
            // Form bodies send null values as empty strings.
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (RequestParam item : mBuilder.mParams) {
                formBuilder.add(item.getKey(), item.getObj() == null ? "" : item.getObj().toString());
            }
            return formBuilder.build();
        }
    }

    public void enqueue(final BaseCallback callback) {
        // The key and iv come from addParamfixation and are null if it was never called.
        OKHttpManager.getInstance().request(this,callback,mBuilder.iv,mBuilder.key);
    }
    public static Builder newBuilder() {
        return new Builder();
    }
}
