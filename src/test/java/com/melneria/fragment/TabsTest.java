/*
 * Robolectric tests that drive MainActivity's tabs against the inherited test server. Each test
 * builds the activity, takes a tab's fragment from its ViewPager and waits for the data to arrive.
 * It then checks the texts shown and the pages that taps open. Helpers collect visible texts by
 * view id, turn a started Intent into a short class, url and type string, post raw API calls, and
 * log in by SMS code. Preferences such as city, user_token, type and teacher_id decide what the
 * server returns and which fragment fills tab 4.
 */
package com.melneria.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.melneria.shipclassroom.AppTestBase;
import com.melneria.shipclassroom.MainActivity;
import com.melneria.shipclassroom.R;
import com.melneria.sibrain.okhttp.BaseCallback;
import com.melneria.sibrain.okhttp.SimpleHttpClient;
import com.melneria.unit.PrefUtils;
import com.melneria.webview.activity.WebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

/** The five tabs through MainActivity and the API stand-in (a tall screen, so every list row is laid out). */
@Config(qualifiers = "h1400dp")
public class TabsTest extends AppTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built lazily by tab(). Tests set it to null to get a fresh activity that reads changed
     * preferences.
     */
    ActivityController<MainActivity> main;

    Fragment tab(int i) {
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup();
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so this
        // finds the fragment for tab i by that tag.
        return main.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + i);
    }

    /** The texts of the shown views with this id under v, in order. */
    static String texts(View v, int id) {
        List<String> out = new ArrayList<>();
        collect(v, id, out);
        return out.toString();
    }

    static void collect(View v, int id, List<String> out) {
        // Only VISIBLE views count, so a hidden badge or a GONE row is left out. The cast expects
        // every view with this id to be a TextView.
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            // Children are visited depth first in child order, so list rows come out in the order
            // they are laid out.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Clicks v and answers the started activity's class, url and type. */
    String open(View v) {
        // performClick runs the listener synchronously, so the started Intent is already recorded
        // when next() reads it.
        v.performClick();
        Intent i = next();
        // Keeps only the simple class name. Missing extras print as null, and trim drops the
        // trailing space when type is empty. For example, an empty type gives "WebActivity <url>",
        // while an Intent with neither extra gives "LoginActivity null null".
        return (i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + i.getStringExtra("url") + " "
                + i.getStringExtra("type")).trim();
    }

    String call(String... kv) throws Exception {
        SimpleHttpClient.Builder b = SimpleHttpClient.newBuilder();
        // kv is read as name, value pairs: call("method", "m") adds a single param.
        for (int i = 0; i < kv.length; i += 2) b.addParam(kv[i], kv[i + 1]);
        final String[] out = {null};
        // The answer text is kept in a one-slot array because the anonymous callback can only
        // write into a final local's contents.
        b.addParamfixation(app).post().url("http://x/").tag("t").build().enqueue(new BaseCallback<String>() {
            @Override
            public void onSuccess(String s, String id, String e) {
                out[0] = s;
            }
        });
        // Returns the raw JSON text once onSuccess has stored it.
        await(() -> out[0] != null);
        return out[0];
    }

    /** Logs in by phone code as LoginActivity does and saves the token. */
    void login(String phone) throws Exception {
        // The send call's value is passed back as vcode_sn, and the code itself is taken from the
        // server's record for this phone.
        String sn = new JSONObject(call("package", "sbr", "method", "sbr.vcode.send", "bind_id", phone)).getString("value");
        String user = call("package", "sbr", "method", "sbr.mb.login", "bind_id", phone, "vcode_sn", sn,
                "vcode_content", server.smsCode(phone));
        // Saved under user_token, so tabs built after this call start as a logged-in user.
        PrefUtils.setString(app, "user_token", new JSONObject(user).getJSONObject("data").getString("user_token"), "");
    }

    @Test
    public void homeShowsCityBannerAndGroups() throws Exception {
        // Set before the tab is built, so the home page starts with this city.
        PrefUtils.setString(app, "city", "宁波市", "");
        HomeFragment h = (HomeFragment) tab(0);
        // Waiting for all three group titles means the home data arrived and its rows were drawn.
        await(() -> texts(h.home_recyvie, R.id.tv_course_title).equals("[名师推荐, 重点扶持, 限时特惠]"));
        assertEquals("宁波市", h.tv_address.getText().toString());
        // Both taps must open WebActivity with the expected url and an empty type.
        assertEquals("WebActivity http://app.example/city?adcode=330200", open(h.tv_address));
        assertEquals("WebActivity http://app.example/search?adcode=330200", open(h.rl_search));
        View page = ((ViewGroup) h.iv_home_banner.getChildAt(0)).getChildAt(1);
        assertEquals("WebActivity http://app.example/discover?gid=1", open(page));
    }

    @Test
    public void courseShowsGroupsThatOpenTheirPages() throws Exception {
        CourseFragment c = (CourseFragment) tab(1);
        // Group titles and their contents are separate views in the same list, each checked in
        // list order.
        await(() -> texts(c.course_recyvie, R.id.tv_course_title).equals("[语言阅读, 思维科学]"));
        assertEquals("[书香亲子阅读营, 自然拼读英语, 少儿编程启蒙, 小小科学家, 围棋入门体验课]",
                texts(c.course_recyvie, R.id.tv_ourse_content_title));
        // findViewById returns the first matching view, so these taps open the first group and its
        // first course.
        assertEquals("WebActivity http://app.example/detail?group=11",
                open(c.course_recyvie.findViewById(R.id.rl_course_item)));
        assertEquals("WebActivity http://app.example/course?cid=101",
                open(c.course_recyvie.findViewById(R.id.rl_course_content)));
    }

    @Test
    public void discoverTabsLoadTheirGroupAndOpenTheVideo() throws Exception {
        DiscoverFragment d = (DiscoverFragment) tab(2);
        await(() -> texts(d.rc_discover, R.id.iv_descover_name).equals("[李小华, 陈一诺, 周子墨]"));
        // The tab titles come from custom views. Clicking the TabView that wraps tab 1's custom
        // view selects that tab and loads its group.
        assertEquals("[专注, 精力, 睡眠]", texts(d.tab_discover, R.id.tab_title));
        ((View) d.tab_discover.getTabAt(1).getCustomView().getParent()).performClick();
        await(() -> texts(d.rc_discover, R.id.iv_descover_name).equals("[王可欣, 刘浩然]"));
        // Tapping the first item must open TikTok2Activity with the id, discover_content, td_name
        // and zan_num extras checked below.
        d.rc_discover.findViewById(R.id.rl_discover).performClick();
        Intent i = next();
        assertEquals("com.melneria.tiktok.two.TikTok2Activity", i.getComponent().getClassName());
        assertEquals("4 晨读打卡第三十天 甬上书香学堂 57", i.getStringExtra("id") + " " + i.getStringExtra("discover_content")
                + " " + i.getStringExtra("td_name") + " " + i.getStringExtra("zan_num"));
    }

    @Test
    public void organizationHeadersSortAndSecondClickFlipsOrder() throws Exception {
        OrganizationFragment o = (OrganizationFragment) tab(3);
        // The null header checks the starting order. Each header sorts by its own key, and a
        // second click on the same header reverses it: [1, 3, 2] becomes [2, 3, 1].
        sorted(o, null, "[2, 3, 1]");
        sorted(o, o.rl_org_one, "[1, 3, 2]");
        sorted(o, o.rl_org_one, "[2, 3, 1]");
        sorted(o, o.rl_org_two, "[1, 2, 3]");
        sorted(o, o.rl_org_two, "[3, 2, 1]");
        sorted(o, o.rl_org_three, "[3, 1, 2]");
        sorted(o, o.rl_org_three, "[2, 1, 3]");
    }

    /** Clicks the header, then waits for the list to show the schools (by id) in this order. */
    static void sorted(OrganizationFragment o, View header, String ids) throws Exception {
        if (header != null) header.performClick();
        // School names are mapped to ids 1 to 3, so expected orders can be written briefly.
        await(() -> texts(o.org_recyvie, R.id.tv_org_item_name).replace("甬上书香学堂", "1")
                .replace("鄞州小博士科学馆", "2").replace("江北围棋社", "3").equals(ids));
    }

    @Test
    public void myLoggedOutAsksToLogIn() throws Exception {
        MyFragment m = (MyFragment) tab(4);
        // my_Data being set means the user request came back, so the texts below are final.
        await(() -> m.my_Data != null);
        assertEquals("你好？ 请登录 点击登录", m.tv_myname.getText() + " " + m.tv_user_chage.getText());
        // While logged out, every entry point must lead to LoginActivity with no url or type.
        for (View v : new View[]{m.rl_course, m.rl_moment, m.rl_discounts, m.rl_message, m.iv_myhead, m.tv_user_chage}) {
            assertEquals("LoginActivity null null", open(v));
        }
    }

    @Test
    public void myLoggedInShowsUserAndExitClearsPrefs() throws Exception {
        // login runs before the tab is built, so the fragment's first request already carries the
        // token.
        login("13800000000");
        MyFragment m = (MyFragment) tab(4);
        await(() -> m.my_Data != null);
        assertEquals("你好？乐乐妈妈", m.tv_myname.getText().toString());
        assertEquals(View.GONE, m.tv_user_chage.getVisibility());
        // The four counters are joined in the order course, moment, discounts, message.
        assertEquals("2 5 1 3", m.iv_course_num.getText() + " " + m.iv_moment_num.getText() + " "
                + m.iv_discounts_num.getText() + " " + m.iv_message_num.getText());
        assertEquals("[课程社区, 我的报名, 隐私中心]", texts(m.me_recy, R.id.tv_matrix_title));
        assertEquals("WebActivity http://app.example/user/nearby", open(m.me_recy.getChildAt(0)));
        // rl_moment opens its page with type fullscreen, which makes WebActivity hide its title
        // bar.
        assertEquals("WebActivity http://app.example/student/studyList fullscreen", open(m.rl_moment));
        m.tv_exit.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming exit must clear user_token to empty and start LoginActivity.
        assertEquals("", PrefUtils.getString(app, "user_token", "", ""));
        assertEquals(".LoginActivity", next().getComponent().getShortClassName());
    }

    @Test
    public void myTapsWaitForUserDataAndLateAnswersAreDropped() throws Exception {
        // An expired token still gets an answer, but one without a user, so the tapped head must
        // lead to login.
        PrefUtils.setString(app, "user_token", "expired", "");
        MyFragment m = (MyFragment) tab(4);
        await(() -> m.my_Data != null);
        assertEquals("LoginActivity null null", open(m.iv_myhead)); // the server knows no user for the token
        main.pause().stop().destroy();

        PrefUtils.setString(app, "user_token", "", "");
        main = null;
        MyFragment late;
        synchronized (server) { // the server answers once the page is gone
            late = (MyFragment) tab(4);
            // The activity is destroyed while the lock is still held, so the tab's own request can
            // only be answered afterwards.
            main.pause().stop().destroy();
        }
        call("package", "kc", "method", "kc.my.get"); // answered after the page's own request
        // A fragment whose page is gone must drop the late answer and keep my_Data null.
        assertNull(late.my_Data);

        login("13800000000");
        // With the server stopped the user request fails, so none of these taps may start an
        // activity.
        server.stop();
        main = null;
        MyFragment offline = (MyFragment) tab(4);
        for (View v : new View[]{offline.iv_myhead, offline.rl_course, offline.rl_moment, offline.rl_discounts, offline.rl_message}) {
            v.performClick();
        }
        // next() returns null when nothing was started since the last read.
        assertNull(next());
    }

    @Test
    public void teacherSwitchesToAssistantAndPicksATeacher() throws Exception {
        // This account logs in as a teacher, which changes what the My tab shows.
        login("13900000000");
        MyFragment m = (MyFragment) tab(4);
        await(() -> m.my_Data != null);
        // A teacher account shows the switch text and hides the course badge.
        assertEquals("点击切换助教", m.tv_user_chage.getText().toString());
        assertEquals(View.GONE, m.iv_course_num.getVisibility());
        m.tv_user_chage.performClick();
        idle();
        // Switching puts a TeacherFragment in rl_my_content, so it is found by container id rather
        // than by pager tag.
        TeacherFragment t = (TeacherFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.rl_my_content);
        await(() -> t.fujiao_Data != null);
        assertEquals("你好？王老师 指导教研员 22 33 2 5", teacher(t));
        t.iv_changer_teacher.performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Choosing the second teacher must refresh the header and save that teacher's teacher_id
        // and tch_name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> teacher(t).equals("你好？李老师 实地教研员 18 7 4 9"));
        assertEquals("2 实地教研员", PrefUtils.getString(app, "teacher_id", "", "") + " "
                + PrefUtils.getString(app, "tch_name", "", ""));
        t.iv_teacher_change.performClick();
        idle();
        MyFragment back = (MyFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fl_teacher_content);
        await(() -> back.my_Data != null);
        assertEquals(true, back.tv_myname.isShown());
        // Switching to the assistant again must show the teacher chosen before, read back from
        // preferences.
        back.tv_user_chage.performClick();
        idle();
        TeacherFragment saved = (TeacherFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.rl_my_content);
        await(() -> teacher(saved).equals("你好？李老师 实地教研员 18 7 4 9"));
    }

    @Test
    public void teacherTypeShowsSavedTeacherInMyTab() throws Exception {
        // With type teacher, tab 4 holds a TeacherFragment from the start and shows the saved
        // teacher.
        PrefUtils.setString(app, "type", "teacher", "");
        PrefUtils.setString(app, "teacher_id", "3", "");
        PrefUtils.setString(app, "tch_name", "推广计划主管", "");
        TeacherFragment t = (TeacherFragment) tab(4);
        await(() -> teacher(t).equals("你好？张老师 推广计划主管 6 2 0 3"));
        assertEquals("[课程社区, 教学资料]", texts(t.tc_teacher, R.id.tv_matrix_title));
        assertEquals("WebActivity http://app.example/teach/study?tid=3", open(t.ll_one));

        PrefUtils.setString(app, "teacher_id", "99", ""); // no such teacher: the server answers 404
        main = null;
        TeacherFragment none = (TeacherFragment) tab(4);
        // The wait ends once the 404 answer is stored; after that, neither tap may start an
        // activity.
        await(() -> none.fujiao_Data != null);
        none.iv_teacher_head.performClick();
        none.ll_one.performClick();
        assertNull(next());
    }

    static String teacher(TeacherFragment t) {
        // Joins name, role and the four counters with spaces, matching the expected strings above.
        return t.iv_teacher_name.getText() + " " + t.iv_changer_teacher.getText() + " " + t.tv_stu_number.getText() + " "
                + t.tv_pare_number.getText() + " " + t.tv_takephoto_number.getText() + " " + t.tv_all_number.getText();
    }

    @Test
    public void cityChosenInThePageReloadsTabsOnResume() throws Exception {
        HomeFragment h = (HomeFragment) tab(0);
        await(() -> h.home_Data != null);
        h.tv_address.performClick();
        // The main page is paused and stopped, as it would be under the opened web page.
        main.pause().stop();
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, next()).setup();
        DWebView.Bridge b = (DWebView.Bridge) shadowOf((WebView) web.get().findViewById(R.id.dwebview))
                .getJavascriptInterface("_dsbridge");
        // The page's script reports the chosen city through KcCity.getCity, with coordinates, name
        // and adcode as args.
        b.call("require", "{\"data\":{\"className\":\"KcCity\",\"method\":\"getCity\",\"args\":{\"lng\":\"120.1551\","
                + "\"lat\":\"30.2741\",\"city\":\"杭州市\",\"adcode\":\"330100\"}},\"_dscbstub\":\"cb1\"}");
        idle();
        web.pause().stop().destroy(); // the page closes after the choice
        // Restarting and resuming the main page must reload home, course and organization for the
        // new city.
        main.restart().resume();
        OrganizationFragment o = (OrganizationFragment) tab(3);
        CourseFragment c = (CourseFragment) tab(1);
        // All three lists are checked in one wait because they reload independently of each other.
        await(() -> texts(h.home_recyvie, R.id.tv_course_title).equals("[杭州热门, 亲子时光]")
                && texts(c.course_recyvie, R.id.tv_course_title).equals("[艺术素养, 逻辑思维]")
                && texts(o.org_recyvie, R.id.tv_org_item_name).equals("[西湖创意美术, 上城乐思编程]"));
        assertEquals("杭州市", h.tv_address.getText().toString());
    }
}
