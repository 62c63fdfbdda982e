/*
 * Login screen with two routes: phone number plus SMS code, or a WeChat button. Typing an
 * 11-character number calls send_vcode(). On code 200, it stores vcode_sn, hides the phone row and
 * slides in the code row. Finishing the code calls login(), which saves user_token and closes the
 * screen on code 200. The WeChat button sets type to "wx" and calls loginwechat(), whose success
 * sets the app id and starts Wechat.login. EventBus events are received from onCreate until
 * onDestroy: a "success" TuringEvent resends the code unless type is "wx", and any WechatLogin
 * event closes the screen.
 */
package com.melneria.shipclassroom;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melneria.data.UserData;
import com.melneria.data.event.WechatLogin;
import com.melneria.sibrain.config.SibrainConfig;
import com.melneria.sibrain.data.TuringEvent;
import com.melneria.sibrain.okhttp.BaseCallback;
import com.melneria.sibrain.okhttp.SimpleHttpClient;
import com.melneria.utils.KeyBoardUtils;
import com.melneria.unit.PrefUtils;
import com.melneria.wechat.Wechat;
import com.melneria.wechat.des.WechatConfig;
import com.melneria.widget.SecurityCodeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText et_phone;

    ImageView iv_login_view_two;

    SecurityCodeView edit_security_code;//用来输入验证码的edittext

    //验证码sn
    String vcode_sn;
    /**
     * Set only when the field reaches 11 characters. send_vcode() and login() both send it as
     * bind_id.
     */
    String phone;

    RelativeLayout rl_phone_type;//输入手机号的RelativeLayout
    RelativeLayout rl_ver;//  验证码的RelativeLayout

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later, content is laid out behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //改变状态栏颜色  透明色
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_login);
        initview();
        // Registered after the views exist, because the event handlers touch them and call
        // send_vcode(). Unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    public void initview() {

        rl_phone_type = findViewById(R.id.rl_phone_type);
        rl_ver = findViewById(R.id.rl_ver);

        et_phone = findViewById(R.id.et_phone);
        et_phone.addTextChangedListener(watcher);

        iv_login_view_two = findViewById(R.id.iv_login_view_two);
        iv_login_view_two.setOnClickListener(listener);

        edit_security_code = findViewById(R.id.edit_security_code);
        // login() also needs phone and vcode_sn from a successful send_vcode(), so the code is
        // only valid once the code row has been shown.
        edit_security_code.setInputCompleteListener(new SecurityCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                login(edit_security_code.getEditContent());
            }

            @Override
            public void deleteContent(boolean isDelete) {

            }
        });
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.iv_login_view_two) {
                // Set before the request so that a later "success" TuringEvent does not resend the
                // SMS code.
                type = "wx";
                loginwechat("12");
            }

        }
    };

    /**
     * Shared flow flag: "" for the phone route and "wx" for WeChat. Read only by
     * onMessageEvent(TuringEvent).
     */
    String type = "";

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Checks the whole field, not just the change. Each edit that leaves exactly 11
            // characters sends a code, so deleting one digit and retyping it sends again, while a
            // 12th character sends nothing.
            if (et_phone.getText().toString().length() == 11) {
                KeyBoardUtils.closeKeybord(et_phone, LoginActivity.this);
                phone = et_phone.getText().toString();
                // Resets the flag, so returning to the phone route after pressing WeChat lets
                // TuringEvent trigger resends again.
                type = "";
                send_vcode();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void send_vcode() {

        SimpleHttpClient.newBuilder().addParam("package", SibrainConfig.Package)
                .addParam("version", SibrainConfig.Version)
                .addParam("bind_id", phone)
                .addParam("bind_type", "cell")
                .addParam("method", "sbr.vcode.send")
                .addParamfixation(this)
                .post().url("https://api.example/")
                .tag("LoginActivity").build().enqueue(new BaseCallback<String>() {

            @Override
            public void onSuccess(String data, String message, String request) {
                super.onSuccess(data, message, request);
                try {
                    JSONObject object = new JSONObject(data);
                    // Only code 200 moves on to the code row. Any other code leaves the phone row
                    // visible with no message shown, and unparseable data is just printed.
                    if (object.getInt("code") == 200) {
                        vcode_sn = object.getString("value");
                        rl_phone_type.setVisibility(View.GONE);

                        rl_ver.setVisibility(View.VISIBLE);
                        // Slides the code row from 80 px right of its place to its place over one
                        // second.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(rl_ver, "translationX", 80, 0);
                        animator.setDuration(1000);
                        animator.start();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code) {
                super.onError(code);
            }
        });
    }

    public void login(String vcode_content) {
        SimpleHttpClient.newBuilder().addParam("package", SibrainConfig.Package)
                .addParam("version", SibrainConfig.Version)
                .addParam("bind_id", phone)
                .addParam("vcode_sn", vcode_sn)
                .addParam("vcode_content", vcode_content)
                .addParam("method", "sbr.mb.login")
                .addParamfixation(this).post()
                .url("https://api.example/")
                .tag("LoginActivity")
                .build().enqueue(new BaseCallback<UserData>() {

            @Override
            public void onSuccess(UserData data, String message, String request) {
                super.onSuccess(data, message, request);
                // On 200 the token is saved under "user_token" and the screen closes. Other codes
                // leave the user on the code row.
                if (data.code == 200) {
                    PrefUtils.setString(LoginActivity.this, "user_token", data.data.user_token, "");
                    finish();
                }
            }

            @Override
            public void onError(int code) {
                super.onError(code);
            }
        });
    }

    @Subscribe
    public void onMessageEvent(TuringEvent turingEvent) {

        if (turingEvent.message.equals("success")) {

            // Resends the code only on the phone route. While type is "wx", the event is ignored.
            if (!type.equals("wx")) {
                send_vcode();

            }

        }

    }


    @Subscribe
    public void onMessageEvent(WechatLogin login) {
        // Closes the screen for any WechatLogin event, whatever it contains.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void loginwechat(String wx_code) {

        // Unlike the two phone requests, this one posts to SibrainConfig.Httpurl rather than a
        // literal address. Its result data is not read; success alone starts the WeChat login.
        SimpleHttpClient.newBuilder()
                .addParam("package", SibrainConfig.Package)
                .addParam("version", SibrainConfig.Version)
                .addParam("method", "sbr.wxapp.login")
                .addParam("wx_code", wx_code).addParamfixation(this)
                .post().url(SibrainConfig.Httpurl).tag("NetWorkActivity").build().enqueue(new BaseCallback<String>() {

            @Override
            public void onSuccess(String data, String message, String request) {
                super.onSuccess(data, message, request);

                // The app id is set before Wechat.login is called on the next line.
                WechatConfig.appid = "YOUR_WECHAT_APP_ID";

                Wechat.login("", LoginActivity.this);

            }

            @Override
            public void onError(int code) {
                super.onError(code);
            }
        });

    }

}
