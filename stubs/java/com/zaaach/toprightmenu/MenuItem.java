// Stand-in for TopRightMenu's MenuItem: one entry of the top-right popup menu, made with its text (its icon resource
// stays 0).
package com.zaaach.toprightmenu;

public class MenuItem {
    private int icon;
    private String text;

    public MenuItem(String text) {
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
