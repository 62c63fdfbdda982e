/*
 * Holds a result code, value and message, plus one text field.
 */
package com.melneria.wechat.data;

public class WxText {

    public int code;
    public String value;
    public String message;
    public Data data;

    public class Data {
        public String text;
    }
}
