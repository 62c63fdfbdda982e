/*
 * Drives WebActivity and its JavaScript bridge under Robolectric with no page script. Each test
 * opens pages through IntentUtils.intentweb, then calls bridge methods as page script would: it
 * fetches the Bridge object registered as _dsbridge on the WebView's shadow and passes JSON with
 * the callback id cb. Results are read from the shadow's last evaluated script, loaded URL, reload
 * count and cache flag, or from started intents, toasts, dialogs, preferences and LitePal tables.
 * Pages opened in one test stay alive in the order opened, which the closeWin tests rely on;
 * several tests also use the inherited server field and await.
 */
package com.melneria.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.melneria.alipay.TransitionActivity;
import com.melneria.collect.data.CacheRequest;
import com.melneria.shareview.des.ShareSelectDialog;
import com.melneria.shipclassroom.AppTestBase;
import com.melneria.shipclassroom.R;
import com.melneria.sibrain.data.ApiCache;
import com.melneria.unit.IntentUtils;
import com.melneria.unit.PrefUtils;
import com.melneria.unit.TimeUtils;
import com.melneria.webview.activity.WebActivity;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import wendu.dsbridge.DWebView;

/** WebActivity opened as the app opens pages, and MiexJsApi called as a page calls it through the DSBridge. */
public class WebBridgeTest extends AppTestBase {
    /**
     * The application's shadow records the activity that intentweb starts, which open() then
     * builds.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<WebActivity> open(String url, String title, String type) {
        // Going through intentweb gives each page the same extras the app passes; callers keep the
        // controller when they need to pause and resume the page.
        IntentUtils.intentweb(app, url, title, type);
        return Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private static ShadowWebView web(WebActivity a) {
        // The shadow of the dwebview view records loads, reloads, cache clears and evaluated
        // script.
        return shadowOf((WebView) a.findViewById(R.id.dwebview));
    }

    private static String call(WebActivity a, String method, String data) {
        // Calling the registered Bridge directly takes the same path as a page call while skipping
        // JavaScript.
        DWebView.Bridge b = (DWebView.Bridge) web(a).getJavascriptInterface("_dsbridge");
        // The JSON carries the data and _dscbstub; an answer given later comes back as evaluated
        // script of the form cb(...), as the Alipay test's expected string shows.
        return b.call(method, "{\"data\":" + data + ",\"_dscbstub\":\"cb\"}");
    }

    private static String require(WebActivity a, String cls, String method, String args) {
        // require is itself a bridge method that picks a module by className and calls its method
        // with args.
        return call(a, "require", "{\"className\":\"" + cls + "\",\"method\":\"" + method + "\",\"args\":" + args + "}");
    }

    private static String last(WebActivity a) {
        // Asynchronous answers and page callbacks both land here, so each check sees only the most
        // recent script.
        return web(a).getLastEvaluatedJavascript();
    }

    @Test
    public void intentwebShowsTitleAndLoadsUrl() {
        WebActivity a = open("http://app.example/a", "课程", "").get();
        assertEquals("课程", ((android.widget.TextView) a.findViewById(R.id.tv_web_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_web_title).getVisibility());
        assertEquals("http://app.example/a", web(a).getLastLoadedUrl());
        // An empty type shows the title bar, while fullscreen hides it.
        WebActivity f = open("http://app.example/f", "全屏", "fullscreen").get();
        assertEquals(View.GONE, f.findViewById(R.id.rl_web_title).getVisibility());
    }

    @Test
    public void openWinStartsPageAndSelfClosesCurrent() {
        WebActivity a = open("http://app.example/a", "A", "").get();
        // target blank opens the new page on top and leaves the current one running.
        call(a, "openWin", "{\"title\":\"B\",\"url\":\"http://app.example/b\",\"target\":\"blank\",\"type\":\"\"}");
        assertFalse(a.isFinishing());
        assertEquals("http://app.example/b", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        // target self replaces the current page: the new intent carries title and type, and the
        // current activity finishes.
        call(a, "openWin", "{\"title\":\"C\",\"url\":\"http://app.example/c\",\"target\":\"self\",\"type\":\"fullscreen\"}");
        Intent c = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), c.getComponent().getClassName());
        assertEquals("C", c.getStringExtra("title"));
        assertEquals("fullscreen", c.getStringExtra("type"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void closeWinOneRefreshesPreviousPageWithItsCallbacks() {
        ActivityController<WebActivity> a = open("http://app.example/a", "A", "");
        // Registers the page callback onShow, which page A expects to be called by name when A
        // shows again.
        call(a.get(), "addCallback", "\"onShow\"");
        WebActivity b = open("http://app.example/b", "B", "").get();
        // A is paused and stopped as if covered by B, so the later resume is a real return to it.
        a.pause().stop();
        call(b, "closeWin", "{\"delta\":1,\"refresh\":false}");
        assertTrue(b.isFinishing());
        a.restart().resume();
        // With refresh false, A runs its callback on return and does not reload.
        assertEquals("onShow()", last(a.get()));
        assertEquals(0, web(a.get()).getReloadInvocations());
        WebActivity c = open("http://app.example/c", "C", "").get();
        a.pause().stop();
        // With refresh true, exactly one reload is expected on the next return.
        call(c, "closeWin", "{\"delta\":1,\"refresh\":true}");
        assertTrue(c.isFinishing());
        a.restart().resume();
        assertEquals(1, web(a.get()).getReloadInvocations());
    }

    @Test
    public void closeWinClosesNOrAll() {
        WebActivity a = open("http://app.example/a", "A", "").get();
        WebActivity b = open("http://app.example/b", "B", "").get();
        WebActivity c = open("http://app.example/c", "C", "").get();
        // delta 2 closes the current page and the one below it, so from c both c and b finish
        // while a stays.
        call(c, "closeWin", "{\"delta\":2,\"refresh\":false}");
        assertTrue(c.isFinishing() && b.isFinishing());
        assertFalse(a.isFinishing());
        // delta -1 is the close-all case; here only a is left to finish.
        call(a, "closeWin", "{\"delta\":-1,\"refresh\":false}");
        assertTrue(a.isFinishing());
    }

    @Test
    public void ajaxAnswersPageOrAsynCallWhenServerDown() throws Exception {
        WebActivity a = open("http://app.example/a", "A", "").get();
        // The first answer must carry the server's teacher data into the script passed back to the
        // page.
        call(a, "ajax", "{\"method\":\"kc.tch.teacher.gets\"}");
        await(() -> last(a) != null && last(a).contains("实地教研员"));
        // With the server stopped, the page still gets a callback, one holding the [ asyn call]
        // marker.
        server.stop();
        call(a, "ajax", "{\"method\":\"kc.tch.teacher.gets\"}");
        await(() -> last(a).contains("[ asyn call]"));
    }

    @Test
    public void prefsBarAndCache() {
        WebActivity a = open("http://app.example/a", "A", "").get();
        // setPrefs answers synchronously with code 0 and writes the key to the app's preferences,
        // which getPrefsSync then reads back.
        assertEquals("{\"code\":0,\"data\":\"success\"}", call(a, "setPrefs", "{\"grade\":\"3\"}"));
        assertEquals("3", PrefUtils.getString(app, "grade", "", ""));
        assertTrue(call(a, "getPrefsSync", "\"grade\"").contains("\"data\":\"3\""));
        call(a, "setBarColor", "\"#ff0000\"");
        // The string #ff0000 parses to the opaque ARGB int 0xffff0000.
        assertEquals(0xffff0000, a.getWindow().getStatusBarColor());
        call(a, "setBarFontColor", "\"dark\"");
        // A dark font sets the light-status-bar flag, which asks for dark status icons.
        assertNotEquals(0, a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        call(a, "cleanCache", "null");
        assertTrue(web(a).wasClearCacheCalled());
    }

    @Test
    public void setMenuItemCallsPageCallback() {
        WebActivity a = open("http://app.example/a", "A", "").get();
        // setMenu takes an array of items; each callback name is what the page is called with when
        // that item is picked.
        call(a, "setMenu", "[{\"title\":\"收藏\",\"icon\":\"\",\"callback\":\"onFav\"}]");
        idle();
        View menu = a.findViewById(R.id.tv_web_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        RecyclerView list = (RecyclerView) shadowOf(app).getLatestPopupWindow().getContentView();
        // The popup's list gets no layout pass here, so it is measured and laid out by hand;
        // without it getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 400, 400);
        list.getChildAt(0).performClick();
        // Picking the item calls onFav with no arguments.
        assertEquals("onFav()", last(a));
    }

    /** A page's Sibrain post of video 1's comments, cached for 600 s: the answer the page gets. */
    private static String post(WebActivity a, String forceRefresh) throws Exception {
        ((WebView) a.findViewById(R.id.dwebview)).evaluateJavascript("", null);
        // force_refresh 1 asks for fresh data; 0 lets a cached answer within api_cache_time be
        // returned.
        require(a, "Sibrain", "post", "{\"api_cache_time\":\"600\",\"file_cache_time\":\"0\",\"force_refresh\":\""
                + forceRefresh + "\",\"data\":{\"package\":\"kc\",\"method\":\"kc.discover.comment.query\",\"discover_id\":\"1\"}}");
        // The evaluateJavascript("") call above set the last script to empty, so a non-empty value
        // means this post's answer has arrived.
        await(() -> !last(a).isEmpty());
        return last(a);
    }

    private static List<ApiCache> cached() {
        // Selects the cache rows by the method name the posts use.
        return LitePal.where("name = ?", "kc.discover.comment.query").find(ApiCache.class);
    }

    @Test
    public void sibrainPostAnswersFromApiCacheUntilRefreshedExpiredOrCleared() throws Exception {
        WebActivity a = open("http://app.example/a", "A", "").get();
        // The first post goes to the server, records the method in the sibrain preference and
        // stores one cache row.
        String first = post(a, "0");
        assertTrue(PrefUtils.getString(app, "sibrain", "", "sibrain").contains("kc.discover.comment.query"));
        assertTrue(first.contains("comment_content"));
        assertEquals(1, cached().size());
        // A plain ajax add changes the server's data but not the cached answer.
        call(a, "ajax", "{\"package\":\"kc\",\"method\":\"kc.discover.comment.add\",\"discover_id\":\"1\","
                + "\"comment_content\":\"新评论\"}");
        await(() -> last(a).contains("新评论"));
        // An identical answer within the 600 s shows it came from the cache; one CacheRequest row
        // exists at this point.
        assertEquals(first, post(a, "0"));
        assertEquals(1, LitePal.findAll(CacheRequest.class).size());
        // A forced post returns the new comment and replaces the cached row instead of adding one.
        assertTrue(post(a, "1").contains("新评论"));
        assertEquals(1, cached().size());

        ApiCache expired = cached().get(0);
        // cache_time holds when the row expires, so 0 makes it expired.
        expired.setCache_time("0");
        expired.saveOrUpdate("name = ?", "kc.discover.comment.query");
        post(a, "0");
        // The expired row must be refetched and given an expiry later than TimeUtils.getTime().
        assertTrue(Long.parseLong(cached().get(0).getCache_time()) > Long.parseLong(TimeUtils.getTime()));

        // A method the server does not know ends in a 404 answer to the page.
        require(a, "Sibrain", "post", "{\"api_cache_time\":\"0\",\"file_cache_time\":\"0\",\"force_refresh\":\"0\","
                + "\"data\":{\"package\":\"kc\",\"method\":\"kc.nothing\"}}");
        await(() -> last(a).contains("404"));

        // clearCache empties the whole ApiCache table and answers 200; the next post fills it
        // again with one row.
        require(a, "Sibrain", "clearCache", "{}");
        assertTrue(LitePal.findAll(ApiCache.class).isEmpty());
        assertTrue(last(a).contains("200"));
        post(a, "0");
        assertEquals(1, cached().size());
    }

    @Test
    public void kcCityGetCitySavesCityAndAnswersSuccess() {
        WebActivity a = open("http://app.example/a", "A", "").get();
        // getCity stores each field in preferences under its own key and answers success.
        require(a, "KcCity", "getCity", "{\"city\":\"杭州市\",\"adcode\":\"330100\",\"lng\":\"120.1\",\"lat\":\"30.2\"}");
        idle();
        assertEquals("杭州市", PrefUtils.getString(app, "city", "", ""));
        assertEquals("330100", PrefUtils.getString(app, "adcode", "", ""));
        assertEquals("120.1,30.2", PrefUtils.getString(app, "lng", "", "") + "," + PrefUtils.getString(app, "lat", "", ""));
        assertTrue(last(a).contains("success"));
    }

    @Test
    public void phoneCallAsksThenDialsOrToastsEmpty() {
        WebActivity a = open("http://app.example/a", "A", "").get();
        // Without CALL_PHONE the first call only requests the permission; once granted, the second
        // starts ACTION_CALL with a tel: URI.
        require(a, "Phone", "call", "{\"phone\":\"13800000000\"}");
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        require(a, "Phone", "call", "{\"phone\":\"13800000000\"}");
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
        // An empty number shows a toast instead of dialing.
        require(a, "Phone", "call", "{\"phone\":\"\"}");
        assertEquals("电话号码为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWechatFriendWithoutWechatToasts() throws Exception {
        WebActivity a = open("http://app.example/a", "A", "").get();
        // ShareView.show opens ShareSelectDialog as the latest dialog.
        require(a, "ShareView", "show", "{\"content_type\":\"webpage\",\"title\":\"船课堂\"}");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ShareSelectDialog);
        // The share button's id belongs to the wechat module's R class.
        d.findViewById(com.melneria.wechat.R.id.tv_share_wechat).performClick();
        // Picking a channel dismisses the chooser first; with WeChat not installed the share ends
        // in a toast and no dialog stays showing.
        assertFalse(d.isShowing());
        await(() -> "您手机尚未安装微信，请安装后再登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void alipayUnpaidAnswers501() throws Exception {
        WebActivity a = open("http://app.example/a", "A", "").get();
        // The payment intent is looked for on the application's shadow rather than on a.
        require(a, "Alipay", "appPay", "{\"id\":\"101\"}");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(TransitionActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("code").contains("alipay.trade.app.pay"));
        // TransitionActivity, built from the captured intent, finishes on its own because no
        // payment completes.
        TransitionActivity t = Robolectric.buildActivity(TransitionActivity.class, pay).setup().get();
        await(t::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The failure reaches the page as cb with code 501, msg faily and empty data, all inside
        // one JSON string.
        assertEquals("cb(\"{\\\"code\\\":\\\"501\\\",\\\"msg\\\":\\\"faily\\\",\\\"data\\\":\\\"\\\"}\")", last(a));
    }

    @Test
    public void unknownClassOrMethodToastsAndAnswers() {
        WebActivity a = open("http://app.example/a", "A", "").get();
        // An unknown class name toasts and answers the page with 501.
        require(a, "Nothing", "post", "{}");
        assertEquals("类名传入错误", ShadowToast.getTextOfLatestToast());
        assertTrue(last(a).contains("501"));
        // A known class with an unknown method gives its own toast.
        require(a, "Phone", "nothing", "{}");
        assertEquals("方法传入错误", ShadowToast.getTextOfLatestToast());
        // only the page modules are reachable, not every class of the app
        require(a, "Collect", "post", "{}");
        assertEquals("类名传入错误", ShadowToast.getTextOfLatestToast());
        // A call with no args field and the method gps still ends in a 501 answer.
        call(a, "require", "{\"className\":\"Phone\",\"method\":\"gps\"}");
        assertTrue(last(a).contains("501"));
    }
}
