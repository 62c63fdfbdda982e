// Stand-in for TopRightMenu's MenuItem: one entry (icon resource, text) of the top-right popup menu.
package com.zaaach.toprightmenu;

public class MenuItem {
    private int icon;
    private String text;

    public MenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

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
