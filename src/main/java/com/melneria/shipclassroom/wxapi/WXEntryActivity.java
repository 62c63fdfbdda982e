/*
 * Receives replies from the WeChat SDK for a WeChat login. onCreate gives the launching Intent to
 * the WeChat API, which calls back onResp. A successful auth reply's code is sent to the server's
 * wxapp login method. On a 200 reply the returned user token is stored and a WechatLogin event is
 * posted. Every path ends by finishing this screen.
 */
package com.melneria.shipclassroom.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.melneria.data.UserData;
import com.melneria.data.event.WechatLogin;
import com.melneria.sibrain.config.SibrainConfig;
import com.melneria.sibrain.okhttp.BaseCallback;
import com.melneria.sibrain.okhttp.SimpleHttpClient;
import com.melneria.unit.PrefUtils;
import com.melneria.wechat.des.WechatConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收微信授权登录的回复
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created with the app id and with signature checking turned off.
        api = WXAPIFactory.createWXAPI(this, WechatConfig.appid, false);
        // If the Intent is not a WeChat callback, nothing will call back, so the screen closes
        // straight away.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a successful auth reply goes on to the server login. Cancel, denial and other reply
        // types just close the screen.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The cast is valid because the type check above ensured this is a SendAuth reply.
            loginwechat(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }
    }

    //用微信的code登录
    public void loginwechat(String wx_code) {
        // The package and version come from the shared config, and addParamfixation adds the app's
        // common parameters. The tag names this screen.
        SimpleHttpClient.newBuilder()
                .addParam("package", SibrainConfig.Package)
                .addParam("version", SibrainConfig.Version)
                .addParam("method", "sbr.wxapp.login")
                .addParam("wx_code", wx_code).addParamfixation(this)
                .post().url(SibrainConfig.Httpurl).tag("WXEntryActivity").build().enqueue(new BaseCallback<UserData>() {

            @Override
            public void onSuccess(UserData data, String message, String request) {
                super.onSuccess(data, message, request);
                // Only code 200 stores the token in the default preferences file and notifies
                // subscribers. Any other code closes the screen silently.
                if (data.code == 200) {
                    PrefUtils.setString(WXEntryActivity.this, "user_token", data.data.user_token, "");
                    EventBus.getDefault().post(new WechatLogin("success"));
                }
                // The screen closes whether or not the login succeeded.
                finish();
            }

            @Override
            public void onError(int code) {
                super.onError(code);
                // Error and network failure also just close the screen. No event is posted, so
                // subscribers hear nothing.
                finish();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                finish();
            }
        });
    }
}
