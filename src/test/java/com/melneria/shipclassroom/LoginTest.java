/*
 * Drives LoginActivity and WXEntryActivity under Robolectric against the per-test server from
 * AppTestBase, covering three login paths: the SMS code, the captcha dialog that appears on the
 * third code request, and the WeChat auth reply. Each test types into the real views and lets
 * OkHttp's threads answer. It then judges the outcome by whether the activity finishes and whether
 * the user_token preference becomes non-empty. Within each test the wrong attempt always comes
 * before the right one, so the rejected case is checked while nothing has been saved yet.
 */
package com.melneria.shipclassroom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneria.shipclassroom.wxapi.WXEntryActivity;
import com.melneria.sibrain.okhttp.OKHttpManager;
import com.melneria.unit.PrefUtils;
import com.melneria.wechat.des.WechatConfig;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

public class LoginTest extends AppTestBase {
    static final String PHONE = "13800000000";
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a LoginActivity and runs it through create, start and resume, then fills the phone
     * field; the tests then wait for the code panel or the captcha dialog, which only follow from
     * this text.
     */
    ActivityController<LoginActivity> typePhone() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) c.get().findViewById(R.id.et_phone)).setText(PHONE);
        return c;
    }

    /**
     * An empty string means no login has been saved; the tests check it before and after each
     * attempt.
     */
    String token() {
        return PrefUtils.getString(app, "user_token", "", "");
    }

    // for an answer that changes nothing: wait until OkHttp has no call left, then run what it posted
    static void settle() throws Exception {
        // The OkHttp client is a private field of the OKHttpManager singleton, so reflection is
        // the only way to reach its dispatcher; renaming that field breaks every caller of
        // settle().
        Field f = OKHttpManager.class.getDeclaredField("okHttpClient");
        f.setAccessible(true);
        OkHttpClient client = (OkHttpClient) f.get(OKHttpManager.getInstance());
        // OkHttp counts a call as running until its callback returns, so zero means every answer
        // has been handled and whatever it posted to the main looper is queued for the idle()
        // below.
        await(() -> client.dispatcher().runningCallsCount() == 0);
        idle();
    }

    @Test
    public void phoneCodeLogsInAfterAWrongCode() throws Exception {
        // Shows the soft keyboard for an unrelated view first, so the later assertFalse proves
        // LoginActivity hides it rather than it never having been shown.
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(new View(app), 0);
        ActivityController<LoginActivity> c = typePhone();
        LoginActivity a = c.get();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // The code panel rl_ver replaces the phone panel once the send request is answered.
        await(() -> a.rl_ver.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.rl_phone_type.getVisibility());

        String code = server.smsCode(PHONE);
        EditText input = a.findViewById(R.id.et_security_code);
        // Picks a code that surely differs from the real one: if the real code is 0000 the guess
        // is 1111, otherwise 0000.
        input.setText(code.equals("0000") ? "1111" : "0000");
        // A rejected code changes no view the test could wait on, so settle() waits for the check
        // request itself; afterwards the screen must still be open and no token saved.
        settle();
        assertFalse(a.isFinishing());
        assertEquals("", token());

        // Clears the four wrong digits through DEL key events, so the field's key handling runs
        // before the right code is set.
        for (int i = 0; i < 4; i++) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        input.setText(code);
        await(a::isFinishing);
        assertNotEquals("", token());
        c.destroy();

        // A fresh MainActivity then shows the greeting text for the logged-in account, as served
        // by the test server.
        TextView name = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.tv_myname);
        await(() -> name.getText().toString().equals("你好？乐乐妈妈"));
    }

    @Test
    public void thirdSendAsksCaptchaAndSendsAgainAfterTheRightAnswer() throws Exception {
        // The first two sends pass without a captcha; destroying each activity after its code
        // panel appears lets the next typePhone() count as a new request for the same number.
        for (int i = 0; i < 2; i++) {
            ActivityController<LoginActivity> c = typePhone();
            await(() -> c.get().rl_ver.getVisibility() == View.VISIBLE);
            c.destroy();
        }
        ActivityController<LoginActivity> c = typePhone();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ImageView image = d.findViewById(R.id.iv_cehck_regist);
        // The width check shows the captcha image from the server was decoded and set on the
        // dialog's ImageView.
        assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        EditText answer = d.findViewById(R.id.et_pwd_number_check);
        View sure = d.findViewById(R.id.tv_regist_sure);
        // An empty answer is refused synchronously, since the toast is checked without waiting.
        sure.performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        answer.setText(server.captchaAnswer().equals("0000") ? "1111" : "0000");
        sure.performClick();
        // A wrong answer keeps the dialog open and sends no code, so rl_ver stays hidden.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(d.isShowing());
        assertEquals(View.GONE, c.get().rl_ver.getVisibility());

        answer.setText(server.captchaAnswer());
        sure.performClick();
        // The right answer closes the dialog and the code is sent, which brings up the code panel.
        await(() -> c.get().rl_ver.getVisibility() == View.VISIBLE);
        assertFalse(d.isShowing());
        c.destroy();
    }

    /**
     * Builds the reply that WeChat would send: a SendAuth.Resp with the given errCode is written
     * to a bundle, marked with the SDK's message token and sent through MMessageActV2 to this
     * package; the Intent that send starts is then used to build WXEntryActivity.
     */
    WXEntryActivity wechatReplies(int errCode) {
        SendAuth.Resp r = new SendAuth.Resp();
        r.errCode = errCode;
        r.code = "wx-code-1";
        r.state = "wechat_sdk_demo";
        Bundle b = new Bundle();
        r.toBundle(b);
        b.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + WechatConfig.appid;
        args.bundle = b;
        MMessageActV2.send(app, args);
        return Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void wechatReplyLogsInUnlessCancelled() throws Exception {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        // A cancelled reply finishes WXEntryActivity at once; after settle() the login screen must
        // still be open.
        assertTrue(wechatReplies(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        settle();
        assertFalse(c.get().isFinishing());

        WXEntryActivity wx = wechatReplies(BaseResp.ErrCode.ERR_OK);
        // An accepted reply closes both activities and stores a token.
        await(() -> c.get().isFinishing() && wx.isFinishing());
        assertNotEquals("", token());
        c.destroy();
    }
}
