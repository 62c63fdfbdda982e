/*
 * Hosts a DWebView that loads the url extra under a native title bar showing the title extra. The
 * bar is hidden when type is fullscreen. Page scripts reach addCallback and show_menu through the
 * bridge off the UI thread; both hop onto the UI thread before touching the callback list or
 * views. On every onResume after the first, each saved callback name is called in the page. A
 * refresh flag left in preferences makes the page reload once.
 */
package com.melneria.webview.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneria.shipclassroom.R;
import com.melneria.unit.PrefUtils;
import com.melneria.webview.api.MiexJsApi;
import com.melneria.webview.data.MenuList;
import com.melneria.webview.toprightmenu.MyMenuItem;
import com.melneria.webview.toprightmenu.MyTopRightMenu;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

/**
 * 加载网页的窗口,网页通过MiexJsApi调用原生
 */
public class WebActivity extends AppCompatActivity {

    RelativeLayout rl_web_title;
    TextView tv_web_back, tv_web_title, tv_web_menu;
    DWebView dwebView;
    MyTopRightMenu topRightMenu;

    //网页注册的回调,页面重新显示时调用
    List<String> callbacks = new ArrayList<>();
    /**
     * Stays true only until the first onResume, which directly follows onCreate.
     */
    boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initview();

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        String type = getIntent().getStringExtra("type");
        tv_web_title.setText(title);
        if ("fullscreen".equals(type)) {
            rl_web_title.setVisibility(View.GONE);
        }

        // Registered before loadUrl, so the page's scripts can reach it as soon as they run. The
        // null namespace lets its methods be called without a prefix.
        dwebView.addJavascriptObject(new MiexJsApi(this, dwebView), null);
        dwebView.loadUrl(url);
    }

    public void initview() {
        rl_web_title = findViewById(R.id.rl_web_title);
        tv_web_back = findViewById(R.id.tv_web_back);
        tv_web_title = findViewById(R.id.tv_web_title);
        tv_web_menu = findViewById(R.id.tv_web_menu);
        dwebView = findViewById(R.id.dwebview);
        tv_web_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only follows creation, so there is nothing to refresh. Later resumes
        // mean the user has come back to this page.
        if (firstResume) {
            firstResume = false;
            return;
        }
        for (String name : callbacks) {
            // Each saved name is called with no arguments. The list keeps duplicates, so a name
            // saved twice is called twice.
            dwebView.callHandler(name, new Object[]{});
        }
        //closeWin要求刷新
        if (PrefUtils.getString(this, "refresh", "", "refresh").equals("yes")) {
            dwebView.reload();
            // Reset to no right away, so one request causes one reload and not a reload on every
            // later resume.
            PrefUtils.setString(this, "refresh", "no", "refresh");
        }
    }

    /**
     * 保存网页的回调名,js线程调用
     */
    public void addCallback(final String name) {
        // The list is only touched on the UI thread, where onResume also loops over it, so adds
        // from the bridge thread cannot race that loop.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callbacks.add(name);
            }
        });
    }

    /**
     * 显示右上角菜单按钮,点击弹出菜单,菜单项调用网页的回调;js线程调用
     */
    public void show_menu(final List<MenuList> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call builds a new menu from the whole list, replacing any earlier one.
                List<MyMenuItem> items = new ArrayList<>();
                for (MenuList menu : list) {
                    items.add(new MyMenuItem(menu.icon, menu.title));
                }
                topRightMenu = new MyTopRightMenu(WebActivity.this);
                topRightMenu.addMenuList(items)
                        .setOnMenuItemClickListener(new MyTopRightMenu.OnMenuItemClickListener() {
                            @Override
                            public void onMenuItemClick(int position) {
                                // position indexes the list the items were built from, so each
                                // item calls the callback of its own entry.
                                dwebView.callHandler(list.get(position).callback, new Object[]{});
                            }
                        });
                tv_web_menu.setVisibility(View.VISIBLE);
                // The listener reads topRightMenu at click time, so it always shows the most
                // recently built menu.
                tv_web_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        topRightMenu.showAsDropDown(tv_web_menu);
                    }
                });
            }
        });
    }
}
