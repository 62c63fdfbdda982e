/*
 * Plain holder that Gson fills from each item of the menu JSON array.
 */
package com.melneria.webview.data;

public class MenuList {

    public String title;
    public String icon;
    public String callback;
}
