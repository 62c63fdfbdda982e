/*
 * Holds a result code, value and message, plus a data block with title, description, webpageUrl
 * and thumbnail fields.
 */
package com.melneria.wechat.data;

public class WxWebpage {

    public int code;
    public String value;
    public String message;
    public Data data;

    public class Data {
        public String title;
        public String description;
        public String webpageUrl;
        public String thumbData;
        public String thumbDataUrl;
    }
}
