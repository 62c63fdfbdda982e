/*
 * Runs an Alipay SDK payment. It reads the order string from the "code" extra, strips "amp;" from
 * it, and calls PayTask.payV2 on a new thread. The result comes back to mHandler on the main
 * thread. There a payment result shows a toast, reports "200"/"success" or "501"/"faily" through
 * MiexJsApi.setRequireListener, and finishes the activity.
 */
package com.melneria.alipay;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.melneria.alipay.des.AuthResult;
import com.melneria.alipay.des.PayResult;
import com.melneria.shipclassroom.R;
import com.melneria.webview.api.MiexJsApi;

import java.util.Map;

public class TransitionActivity extends AppCompatActivity {
    /**
     * Message.what codes that tell mHandler which kind of SDK result msg.obj holds.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition);
        // The activity must be started with extras holding "code", as Alipay.appPay does. Without
        // extras, getExtras() returns null and this line throws.
        String code = getIntent().getExtras().getString("code");
        // Turns HTML-escaped ampersands back into plain ones, so "a=1&amp;b=2" becomes "a=1&b=2",
        // then trims surrounding whitespace.
        String orderInfo = code.replace("amp;", "").trim();
        alipay(orderInfo);

    }

    public void alipay(String orderInfo) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(TransitionActivity.this);
                // payV2 blocks until the payment flow ends, which is why this runs on its own
                // thread. The true argument asks the SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result is posted rather than handled here because Toast and finish must run
                // on the main thread.
                mHandler.sendMessage(msg);
            }
        };


        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.N)
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        Toast.makeText(TransitionActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        MiexJsApi.setRequireListener("200", "success", "");
                        // Both branches finish the activity, so it only stays open while the SDK
                        // is running.
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(TransitionActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        MiexJsApi.setRequireListener("501", "faily", "");
                        finish();
                    }
                    break;
                }
                // The authorization branch only shows a toast. It neither reports to MiexJsApi nor
                // finishes the activity.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(TransitionActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(TransitionActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
