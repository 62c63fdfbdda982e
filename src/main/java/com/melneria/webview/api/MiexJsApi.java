/*
 * Exposes native actions to the JavaScript of a DWebView: the page calls the annotated methods to
 * open or close windows, post to the server, read and write preferences, set the menu and status
 * bar, clear caches and call module classes. Each bridge instance acts on the WebActivity and
 * DWebView given to its constructor. Results return either as a plain return value or through a
 * CompletionHandler. require stores its handler in the static requireListener, and
 * setRequireListener or setpostListener later complete it, so those two must run after a require
 * call.
 */
package com.melneria.webview.api;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melneria.sibrain.Sibrain;
import com.melneria.sibrain.config.SibrainConfig;
import com.melneria.sibrain.okhttp.BaseCallback;
import com.melneria.sibrain.okhttp.SimpleHttpClient;
import com.melneria.unit.IntentUtils;
import com.melneria.unit.PrefUtils;
import com.melneria.unit.StatusBarUtil;
import com.melneria.webview.activity.WebActivity;
import com.melneria.webview.data.MenuList;
import com.melneria.webview.listener.RequireListener;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/**
 * 包括所有的Js交互代码
 */
public class MiexJsApi {
    private static MiexJsApi instance;
    //传递过来的Activity类的实例对象
    WebActivity activity;
    DWebView dwebView;
    /**
     * Static, so it is shared by every instance and holds only the handler of the latest require
     * call; a later require replaces the target of results still pending from an earlier one.
     */
    static RequireListener requireListener;
    //页面可以调用的模块类
    private static final List<String> MODULES = Arrays.asList("Sibrain", "KcCity", "Phone", "ShareView", "Alipay", "Wechat", "Camera");


    /**
     * Binds this bridge to one activity and its WebView; the window, preference and menu methods
     * all act on this activity.
     */
    public MiexJsApi(WebActivity activity, DWebView dWebView) {
        this.activity = activity;
        this.dwebView = dWebView;
    }

    private MiexJsApi() {
    }

    /**
     * Creates the shared instance on first use through the private constructor, which sets no
     * activity or WebView, and returns that same object afterwards.
     */
    public static MiexJsApi getInstance() {
        if (instance == null) {
            instance = new MiexJsApi();
        }
        return instance;
    }

    /**
     * 打开新窗口,参数包含title、url、target、type;target为self时关闭当前窗口
     *
     * @param object
     */
    @JavascriptInterface
    public void openWin(Object object) {
        // The payload must hold all four keys title, url, target and type; if one is missing,
        // getString throws JSONException, which is only printed, and no window opens.
        Log.d("openWin", object.toString());
        try {
            JSONObject json = new JSONObject(object.toString());
            String title = json.getString("title");
            String url = json.getString("url");
            String target = json.getString("target");
            String type = json.getString("type");
            // With target "self" the new page is started first and the current activity finished
            // after, so it replaces this one; any other target stacks the new page on top.
            if (target.equals("self")) {
                IntentUtils.intentweb(activity, url, title, type);
                activity.finish();
            } else {
                IntentUtils.intentweb(activity, url, title, type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void closeWin(Object object){
        Log.d("closeWin", object.toString());
        try {
            JSONObject json = new JSONObject(object.toString());
            // Both delta and refresh are required; a missing key or a non-boolean refresh ends in
            // the JSONException branch and nothing closes.
            int delta = json.getInt("delta");
            Boolean refresh = json.getBoolean("refresh");
            // With delta 1 and refresh true, the flag "refresh" = "yes" is written before
            // finishing, so the page below can read it and reload.
            if (delta == 1 && refresh) {
                PrefUtils.setString(activity, "refresh", "yes", "refresh");
                activity.finish();
            } else if (delta == 1 && !refresh) {
                activity.finish();
            } else if (delta == -1) {
                AppManager.getInstance().closeall();
            } else {
                // Any other delta, for example 3, is passed as is to AppManager.closenumber.
                AppManager.getInstance().closenumber(delta);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 以post方式把参数发送到服务器,结果通过handler返回给js
     */
    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void ajax(final Object object, final CompletionHandler<String> handler) {
        // Sends the page's object plus the fixed parameters taken from the activity as a POST to
        // SibrainConfig.Httpurl; the reply reaches JavaScript asynchronously through handler.
        SimpleHttpClient.newBuilder()
                .addObject(object)
                .addParamfixation(activity)//这里其实这个是固定参数
                .post()
                .url(SibrainConfig.Httpurl)
                .tag("MyJsApi")
                .build()
                .enqueue(new BaseCallback<String>() {
                    @Override
                    public void onSuccess(String response, String request_id, String event) {
                        super.onSuccess(response, request_id, event);
                        handler.complete(response);
                    }

                    @Override
                    public void onError(int what) {
                        super.onError(what);
                        handler.complete(object + " [ asyn call]");

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                        handler.complete(object + " [ asyn call]");

                    }
                });
    }

    /**
     * 接收以键值对的形式过来的数据，然后如果有这个key就更新没有就创建
     * {"province":"辽宁","city":"沈阳"}
     */
    @JavascriptInterface
    public String setPrefs(Object object) {
        // Every top-level key of the JSON object is stored as a string preference; an existing key
        // is overwritten.
        Log.d("setPrefs", object.toString());
        try {
            JSONObject json = new JSONObject(object.toString());
            Iterator keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                // Android's org.json getString coerces non-string values, so a number such as 123
                // is saved as the text "123".
                String value = json.getString(key);
                PrefUtils.setString(activity, key, value, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Only a payload that is not valid JSON reaches this branch, and the page then
            // receives "faily" instead of "success".
            return "faily";
        }
        return "success";
    }

    /**
     * 传入一个key,读取本地保存的值<p>
     * 管控本地的数据,没有做加密;
     */
    @JavascriptInterface
    public String getPrefsSync(Object object) {
        // The whole argument is used as the preference key; a key that was never stored yields the
        // empty string.
        Log.d("收到的信息", "AA+" + object.toString());
        return PrefUtils.getString(activity, object.toString(), "", "");
    }

    /**
     * 把js传入的回调交给activity保存
     */
    @JavascriptInterface
    public String addCallback(Object object) {
        activity.addCallback(object.toString());
        return "success";
    }


    /**
     * 设置右上角菜单,传入菜单项列表
     *
     * @param object
     * @return
     */
    @JavascriptInterface
    public String setMenu(Object object) {
        Log.d("右上角菜单", object.toString());

        Gson gson = new Gson();
        // Expects a JSON array whose items have title, icon and callback fields, which Gson maps
        // onto MenuList.
        List<MenuList> menuList = gson.fromJson(object.toString(), new TypeToken<List<MenuList>>() {
        }.getType());
        // Pauses the calling bridge thread for one second before the list is handed to the
        // activity.
        SystemClock.sleep(1000);
        activity.show_menu(menuList);
        return "";
    }

    /**
     * 这个方法是用来调用其他的模块类
     * {"className":"file","method":"upload","args":{"name":"张三","age":123}}
     *
     * @param object
     */
    @JavascriptInterface
    public void require(Object object, final CompletionHandler<String> handler) {
        Log.d("require", object.toString());
        //模块可能同步返回结果,先设置回调
        requireListener = new RequireListener() {
            @Override
            public void success(Object o, int i) {
                handler.complete(o.toString());

            }

            @Override
            public void fail(Object o, int i) {
                handler.complete(o.toString());

            }
        };
        // Every failure below is sent back to the page as code "501" with the exception text
        // through setRequireListener, so the handler is always completed.
        try {
            JSONObject json = new JSONObject(object.toString());
            String classname = json.getString("className").trim();
            String method = json.getString("method").trim();
            JSONObject args = json.getJSONObject("args");
            // Sibrain.post is routed directly: the args must contain a "data" object, which is
            // saved under the "sibrain" preference before the post is made.
            if (classname.equals("Sibrain") && method.equals("post")) {
                JSONObject sibrain = new JSONObject(args.toString());
                PrefUtils.setString(activity, "sibrain", sibrain.getJSONObject("data").toString(), "sibrain");
                new Sibrain().post(args.toString(), activity);
            } else {
                // Only names listed in MODULES may be loaded; anything else is treated as an
                // unknown class.
                if (!MODULES.contains(classname)) {
                    throw new ClassNotFoundException(classname);
                }
                // The class path comes from the name, so "Phone" loads com.melneria.phone.Phone;
                // the class needs a public no-argument constructor.
                Class<?> moduleClass = Class.forName("com.melneria." + classname.toLowerCase() + "." + classname);
                Object module = moduleClass.newInstance();
                // The target must be a public method taking (String, Context); the args object is
                // passed to it as JSON text.
                Method moduleMethod = moduleClass.getMethod(method, String.class, Context.class);
                moduleMethod.invoke(module, args.toString(), activity.getApplication().getBaseContext());

            }

        } catch (JSONException e) {
            e.printStackTrace();
            setRequireListener("501", e.toString(), "");
        } catch (ClassNotFoundException e) {
            Toast.makeText(activity, "类名传入错误", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            setRequireListener("501", e.toString(), "");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            setRequireListener("501", e.toString(), "");
        } catch (InstantiationException e) {
            e.printStackTrace();
            setRequireListener("501", e.toString(), "");
        } catch (NoSuchMethodException e) {
            Toast.makeText(activity, "方法传入错误", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            setRequireListener("501", e.toString(), "");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            setRequireListener("501", e.toString(), "");
        }

        // Runs after every branch, including failures, and only logs the saved Sibrain data.
        Log.d("取1sibrain_result", PrefUtils.getString(activity, "sibrain", "", "sibrain"));

    }

    /**
     * 修改状态栏颜色
     */
    @JavascriptInterface
    public String setBarColor(Object object) {
        // Expects a color string that Color.parseColor accepts, such as "#3F51B5"; other text
        // makes parseColor throw IllegalArgumentException.
        StatusBarUtil.setColor(activity, Color.parseColor(object.toString()));


        return "";
    }

    /**
     * 修改状态栏字体颜色;
     */
    @JavascriptInterface
    public String setBarFontColor(Object object) {
        // Switches the activity's status bar to the light mode of StatusBarUtil.
        StatusBarUtil.StatusBarLightMode(activity);
        return "";

    }

    /**
     * 清除缓存
     */
    @JavascriptInterface
    public void cleanCache() {

        // The two database files are deleted on the calling thread; only the WebView calls below
        // are posted to the UI thread.
        activity.deleteDatabase("webviewCache.db");
        activity.deleteDatabase("webview.db");
        //桥接线程调用,WebView方法要在主线程执行
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dwebView.clearCache(true);
                dwebView.clearHistory();
                dwebView.clearFormData();
            }
        });


    }

    /**
     * 把模块返回的结果组装成json,交给require设置的回调返回给js
     */
    public static void setRequireListener(String code, String msg, String data) {
        // Builds {"code","msg","data"}; for example ("200","ok","{\"a\":1}") sends
        // {"code":"200","msg":"ok","data":{"a":1}} to the handler saved by require.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("msg", msg);
            // A data string beginning with "{" is nested as an object rather than kept as quoted
            // text.
            if (data.startsWith("{")) {
                Log.d("走到了这里 ", "走到了这里");
                jsonObject.put("data", new JSONObject(data));
            } else {
                jsonObject.put("data", data);
            }
            Log.d("获取成功1 ", jsonObject.toString());
            Log.d("获取成功2 ", jsonObject.toString().replace("\\/", "/").trim());

            // org.json escapes "/" as "\/", so the replace restores plain slashes in URLs before
            // the text reaches the page.
            requireListener.success(jsonObject.toString().replace("\\/", "/").trim(), 0);

        } catch (JSONException e) {
            // If data starts with "{" but is not valid JSON, the exception lands here and the
            // listener is never called.
            e.printStackTrace();
        }
    }

    /**
     * Passes raw data straight to the latest require handler without the code/msg wrapper.
     */
    public static void setpostListener(String data) {

        requireListener.success(data, 0);
    }
}
