/*
 * Builds popup dialogs with MyDialog and keeps the one most recently created in the shared static
 * field `dialog`, which the button listeners and network callbacks dismiss. showCookid shows a
 * verification image decoded from a comma-separated Base64 string and sends the typed answer
 * through turingSet. A reply with code 200 posts a TuringEvent, calls upAgain to resend the stored
 * "sibrain" value, and closes the dialog. The other show methods inflate a layout into a dialog
 * sized to three fifths of the screen width and half its height. Each show call replaces `dialog`,
 * so a late callback dismisses whichever dialog is current when it runs.
 */
package com.melneria.advpop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melneria.sibrain.config.SibrainConfig;
import com.melneria.sibrain.data.TuringEvent;
import com.melneria.sibrain.okhttp.BaseCallback;
import com.melneria.sibrain.okhttp.SimpleHttpClient;
import com.melneria.textusertwo.R;
import com.melneria.unit.CookUtils;
import com.melneria.unit.DensityUtil;
import com.melneria.unit.PrefUtils;
import com.melneria.unit.ScreenUtil;
import com.melneria.webview.api.MiexJsApi;

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class AdvPop {

    /**
     * Set by every show method except showCookid; those methods then inflate and size their dialog
     * from this field rather than from the parameter.
     */
    static Activity activity;
    /**
     * Each show method overwrites this reference without dismissing the previous dialog. The
     * cancel button and both turingSet callbacks act on whatever it points to at the moment they
     * run.
     */
    static MyDialog dialog;

    /**
     * The image string must hold its Base64 payload after the first comma. turing_sn is carried
     * through to turingSet with the answer. The dialog is 300dp wide, converted to pixels, and its
     * height wraps its content.
     */
    public static void showCookid(final Context context, String image, final String turing_sn) {
        View view = View.inflate(context, R.layout.dialog_regist, null);
        ImageView check = view.findViewById(R.id.iv_cehck_regist);
        final EditText et_pwd_number_check = view.findViewById(R.id.et_pwd_number_check);
        TextView tv_regist_cancle = view.findViewById(R.id.tv_regist_cancle);
        TextView tv_regist_sure = view.findViewById(R.id.tv_regist_sure);
        // If decoding fails, stringToBitmap returns null and the image view shows no bitmap, but
        // the dialog still opens.
        check.setImageBitmap(stringToBitmap(image));
        tv_regist_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_regist_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String num = et_pwd_number_check.getText().toString();
                // An empty answer only shows a toast and keeps the dialog open. A non-empty answer
                // is sent, and the dialog stays up until the server replies.
                if (TextUtils.isEmpty(num)) {
                    Toast.makeText(context, "不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    turingSet(num, turing_sn, context);
                }
            }
        });
        dialog = new MyDialog(context, DensityUtil.dip2px(context, 300), LinearLayout.LayoutParams.WRAP_CONTENT, view, R.style.dialog);
        dialog.show();

    }

    /**
     * Splits the string on commas and decodes only the second piece. For
     * "data:image/png;base64,AAAA", strings[1] is "AAAA". Input that is null, has no comma or is
     * bad Base64 throws inside the try, and the method returns null. Bytes that do not form an
     * image make BitmapFactory return null.
     */
    public static Bitmap stringToBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            String[] strings = string.split(",");
            byte[] bitmapArray = Base64.decode(strings[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //提交图灵验证答案
    public static void turingSet(String answer_value, String turing_sn, final Context context) {
        //sbr.turing.set
        String cook = CookUtils.getCook();
        // The request is queued asynchronously, so this method returns at once. The result arrives
        // only through the callback below.
        SimpleHttpClient.newBuilder()
                .addParam("package", SibrainConfig.Package)
                .addParam("extend", SibrainConfig.Extend)
                .addParam("version", SibrainConfig.Version)
                .addParam("method", "sbr.turing.set")
                .addParam("cookie_id", cook)
                .addParam("answer_value", answer_value)
                .addParam("turing_sn", turing_sn)
                .addParamfixation(context)
                .post().url(SibrainConfig.Httpurl).tag("NetWorkActivity")
                .build().enqueue(new BaseCallback<String>() {
            @Override
            public void onSuccess(String value, String type, String obj) {
                super.onSuccess(value, type, obj);
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    // A reply with no integer "code" throws JSONException. The catch only logs it,
                    // so the dialog stays open and no event is posted.
                    int code = jsonObject.getInt("code");
                    if (code == 200) {

                        // Listeners are told first, then the stored payload is resent, and only
                        // after that is the dialog closed.
                        EventBus.getDefault().post(new TuringEvent("success"));
                        upAgain(context);
                        dialog.dismiss();
                    } else {
                        // A non-200 code shows the server's "msg" text and leaves the dialog open
                        // so the user can try again.
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorcode) {
                super.onError(errorcode);
                // A request error closes the dialog without any message to the user.
                dialog.dismiss();
            }
        });
    }


    /**
     * The dialog is 3/5 of the screen width and half its height, using integer division. For a
     * 1080x1920 screen, 1080/5*3 = 648 and 1920/2 = 960. The web view is looked up but left as
     * inflated.
     */
    public static void showH5(final Activity activity) {
        AdvPop.activity = activity;
        View view = View.inflate(AdvPop.activity, R.layout.dialog_adv, null);
        DWebView adv_web = view.findViewById(R.id.adv_web);
        dialog = new MyDialog(AdvPop.activity, ScreenUtil.getInstance(AdvPop.activity).getScreenWidth() / 5 * 3, ScreenUtil.getInstance(AdvPop.activity).getScreenHeight() / 2, view, R.style.dialog);
        dialog.show();
    }

    /*本地*/
    public static void showlocality(final Activity activity) {
        AdvPop.activity = activity;
        View view = View.inflate(AdvPop.activity, R.layout.dialog_adv, null);
        DWebView adv_web = view.findViewById(R.id.adv_web);
        // With the web view gone, only the layout's other views are visible.
        adv_web.setVisibility(View.GONE);
        dialog = new MyDialog(AdvPop.activity, ScreenUtil.getInstance(AdvPop.activity).getScreenWidth() / 5 * 3, ScreenUtil.getInstance(AdvPop.activity).getScreenHeight() / 2, view, R.style.dialog);
        dialog.show();
    }

    /*添加图片*/
    public static void showimage(final Activity activity) {
        AdvPop.activity = activity;
        View view = View.inflate(AdvPop.activity, R.layout.dialog_adv, null);
        DWebView adv_web = view.findViewById(R.id.adv_web);
        ImageView iv_screenshot = view.findViewById(R.id.iv_screenshot);
        String url = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1561454975014&di=64b28fed0685148854c993ba43421af5&imgtype=0&src=http%3A%2F%2Fpic41.nipic.com%2F20140511%2F8905855_231328956000_2.jpg";
        // Glide loads the image asynchronously. The dialog is shown straight away, and the picture
        // appears once it has loaded.
        Glide.with(activity).load(url).into(iv_screenshot);
        adv_web.setVisibility(View.GONE);
        dialog = new MyDialog(AdvPop.activity, ScreenUtil.getInstance(AdvPop.activity).getScreenWidth() / 5 * 3, ScreenUtil.getInstance(AdvPop.activity).getScreenHeight() / 2, view, R.style.dialog);
        dialog.show();
    }

    /**
     * Returns the dialog so the caller can dismiss it. It is also stored in `dialog`, so a later
     * show call or turingSet callback can replace or close it.
     */
    public static MyDialog showpro(final Activity activity) {
        AdvPop.activity = activity;
        View view = View.inflate(AdvPop.activity, R.layout.dialog_pro, null);
        dialog = new MyDialog(AdvPop.activity, ScreenUtil.getInstance(AdvPop.activity).getScreenWidth() / 5 * 3, ScreenUtil.getInstance(AdvPop.activity).getScreenHeight() / 2, view, R.style.dialog);
        dialog.show();
        return dialog;
    }

    //获取sibrain值后再次提交


    public static void upAgain(final Context context) {
        // An empty string is used when nothing has been stored, and that empty value is still
        // sent. The value is logged before it is sent.
        String sibrain = PrefUtils.getString(context, "sibrain", "", "sibrain");
        Log.d("取2sibrain_result", sibrain);
        SimpleHttpClient.newBuilder()
                .addObject(sibrain)
                .addParamfixation(context)
                .post().url(SibrainConfig.Httpurl).tag("AdvPop").build()
                .enqueue(new BaseCallback<String>() {
                    @Override
                    public void onSuccess(String value, String type, String isEmpty) {
                        super.onSuccess(value, type, isEmpty);

                        try {
                            // The raw response text goes to the web bridge. Any exception from
                            // that call is caught and logged so it stays inside this callback.
                            MiexJsApi.setpostListener(value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Errors are only passed to the base callback, so the web bridge gets nothing.
                    @Override
                    public void onError(int errorcode) {
                        super.onError(errorcode);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                    }

                });
    }


}
