// Stand-in for DSBridge's DWebView: a WebView whose page calls the @JavascriptInterface methods of the objects added
// with addJavascriptObject (through the "_dsbridge" interface), and whose page handlers native code calls.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    /** Calls the page's handler with the arguments as JSON values. */
    public void callHandler(String handlerName, Object[] args) {
        // DSBridge's DWebView routes this through the page's bridge script to handlers registered
        // with dsBridge.register and holds calls until that script is ready; this stub evaluates a
        // global function of that name at once.
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                array.put(arg);
            }
        }
        String list = array.toString();
        evaluateOnMain(handlerName + "(" + list.substring(1, list.length() - 1) + ")");
    }

    private void evaluateOnMain(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    /** The object the page's DSBridge script calls: call("namespace.method", "{\"data\":..,\"_dscbstub\":..}"). */
    public class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            String namespace = "";
            int dot = methodName.lastIndexOf('.');
            if (dot >= 0) {
                namespace = methodName.substring(0, dot);
                methodName = methodName.substring(dot + 1);
            }
            JSONObject result = new JSONObject();
            try {
                JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
                Object data = args.opt("data");
                final String callback = args.optString("_dscbstub");
                Object target = javaScriptNamespaceInterfaces.get(namespace);
                Method method = null;
                if (target != null) {
                    // DSBridge accepts only methods taking (Object) or (Object,
                    // CompletionHandler); this stub takes the first annotated method of the name
                    // and passes arguments by parameter count alone.
                    for (Method m : target.getClass().getMethods()) {
                        if (m.getName().equals(methodName) && m.isAnnotationPresent(JavascriptInterface.class)) {
                            method = m;
                            break;
                        }
                    }
                }
                if (method == null) {
                    result.put("code", -1);
                    result.put("data", "");
                    return result.toString();
                }
                method.setAccessible(true);
                Object ret;
                switch (method.getParameterTypes().length) {
                    case 0:
                        ret = method.invoke(target);
                        break;
                    case 1:
                        ret = method.invoke(target, data);
                        break;
                    default:
                        ret = method.invoke(target, data, new CompletionHandler<Object>() {
                            @Override
                            public void complete(Object value) {
                                evaluateOnMain(callback + "(" + JSONObject.quote(String.valueOf(value)) + ")");
                            }
                        });
                        break;
                }
                result.put("code", 0);
                result.put("data", ret == null ? "" : ret);
                return result.toString();
            } catch (JSONException e) {
                throw new IllegalArgumentException("bad DSBridge arguments: " + argStr, e);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("calling " + methodName + " failed", e);
            }
        }
    }
}
