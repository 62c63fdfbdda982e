package com.melneria.sibrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.melneria.advpop.MyDialog;
import com.melneria.data.DiscoverGroup;
import com.melneria.shipclassroom.AppTestBase;
import com.melneria.shipclassroom.R;
import com.melneria.sibrain.data.ApiCache;
import com.melneria.collect.data.CacheRequest;
import com.melneria.sibrain.okhttp.BaseCallback;
import com.melneria.sibrain.okhttp.SimpleHttpClient;
import com.melneria.webview.activity.WebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.Call;
import wendu.dsbridge.DWebView;

public class NetworkTest extends AppTestBase {

    private static SimpleHttpClient.Builder request(Context context, String method) {
        return SimpleHttpClient.newBuilder().addParam("package", "kc").addParam("bind_id", "13800000000")
                .addParam("method", method).addParamfixation(context).post().url("http://api.example/");
    }

    /** Collects what a request ends in: the answer, an HTTP status or a failure. */
    private static class Result extends BaseCallback<String> {
        String answer;
        int error;
        IOException failure;

        @Override
        public void onSuccess(String response, String tag, String event) {
            answer = response;
        }

        @Override
        public void onError(int code) {
            error = code;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            failure = e;
        }
    }

    @Test
    public void roundTripGivesTheJsonOrTheTypedAnswer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Result json = new Result();
        DiscoverGroup[] typed = new DiscoverGroup[1];
        request(app, "kc.discover.group.gets").build().enqueue(json);
        request(app, "kc.discover.group.gets").build().enqueue(new BaseCallback<DiscoverGroup>() {
            @Override
            public void onSuccess(DiscoverGroup group, String tag, String event) {
                typed[0] = group;
            }
        });
        await(() -> json.answer != null && typed[0] != null);
        assertEquals("专注", new JSONObject(json.answer).getJSONArray("data").getJSONObject(0).getString("group_title"));
        assertEquals("专注", typed[0].data.get(0).group_title);
    }

    @Test
    public void httpErrorsAndFailuresReachTheirCallbacks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Result missing = new Result();
        SimpleHttpClient.newBuilder().addParam("method", "kc.my.get").addParamfixation(app).post()
                .url("http://api.example/missing").build().enqueue(missing);
        // without the setting the key in the code is used, which the server cannot decrypt
        System.clearProperty("sibrain.publickey");
        Result undecryptable = new Result();
        request(app, "kc.my.get").build().enqueue(undecryptable);
        await(() -> missing.error != 0 && undecryptable.error != 0);
        assertEquals(404, missing.error);
        assertEquals(400, undecryptable.error);

        server.stop();
        Result refused = new Result();
        request(app, "kc.my.get").build().enqueue(refused);
        await(() -> refused.failure != null);
    }

    @Test
    public void captchaDialogChecksTheAnswerBeforeCodesAreSentAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            request(activity, "sbr.vcode.send").build().enqueue(new Result());
        }
        await(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText answer = dialog.findViewById(R.id.et_pwd_number_check);
        dialog.findViewById(R.id.tv_regist_sure).performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());

        String right = server.captchaAnswer();
        answer.setText(right.equals("0000") ? "1111" : "0000");
        dialog.findViewById(R.id.tv_regist_sure).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        answer.setText(right);
        dialog.findViewById(R.id.tv_regist_sure).performClick();
        await(() -> !dialog.isShowing());
        Result again = new Result();
        request(activity, "sbr.vcode.send").build().enqueue(again);
        await(() -> again.answer != null);
        assertEquals(200, new JSONObject(again.answer).getInt("code"));
    }

    @Test
    public void postAnswersFromTheCacheUntilItExpiresOrIsCleared() throws Exception {
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "http://app.example/").putExtra("title", "缓存")).setup().get();
        DWebView view = web.findViewById(R.id.dwebview);
        DWebView.Bridge bridge = (DWebView.Bridge) shadowOf(view).getJavascriptInterface("_dsbridge");
        bridge.call("require", "{\"data\":{\"className\":\"Sibrain\",\"method\":\"clearCache\",\"args\":{}},"
                + "\"_dscbstub\":\"cb\"}");
        assertEquals("cb(\"{\\\"code\\\":\\\"200\\\",\\\"msg\\\":\\\"success\\\",\\\"data\\\":\\\"\\\"}\")",
                shadowOf(view).getLastEvaluatedJavascript());

        String fresh = post(web, view, "0");
        assertEquals(fresh, post(web, view, "0"));
        assertEquals(1, LitePal.findAll(CacheRequest.class).size());
        String forced = post(web, view, "1");
        assertNotEquals(fresh, forced);
        assertEquals(1, LitePal.findAll(ApiCache.class).size());

        ApiCache cached = LitePal.findAll(ApiCache.class).get(0);
        cached.setCache_time(String.valueOf(Long.parseLong(cached.getCache_time()) - 61));
        cached.saveOrUpdate("name = ?", "sbr.oss.get");
        String expired = post(web, view, "0");
        assertNotEquals(forced, expired);

        new Sibrain().clearCache("{}", web);
        assertEquals(0, LitePal.findAll(ApiCache.class).size());
        assertNotEquals(expired, post(web, view, "0"));
    }

    /** Sibrain.post of sbr.oss.get (a new object name each time the server answers), cached for 60 s. */
    private static String post(WebActivity web, DWebView view, String forceRefresh) throws Exception {
        view.evaluateJavascript("", null);
        new Sibrain().post("{\"api_cache_time\":\"60\",\"file_cache_time\":\"0\",\"force_refresh\":\"" + forceRefresh
                + "\",\"data\":{\"package\":\"sibrain\",\"method\":\"sbr.oss.get\",\"type\":\"image\"}}", web);
        await(() -> shadowOf(view).getLastEvaluatedJavascript().contains("object_name"));
        return shadowOf(view).getLastEvaluatedJavascript();
    }
}
