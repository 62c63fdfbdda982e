/*
 * A top-right menu entry that adds an icon URL to the library's text MenuItem.
 */
package com.melneria.webview.toprightmenu;

import com.zaaach.toprightmenu.MenuItem;

/**
 * 右上角菜单项,图标是网络图片地址
 */
public class MyMenuItem extends MenuItem {
    private String url;

    public MyMenuItem(String url, String text) {
        super(text);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
