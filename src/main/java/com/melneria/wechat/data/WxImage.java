/*
 * Holds a result code, value and message, plus an inner data block with title, description, and
 * image and thumbnail fields as data or URL strings.
 */
package com.melneria.wechat.data;

public class WxImage {

    public int code;
    public String value;
    public String message;
    public Data data;

    public class Data {
        public String title;
        public String description;
        public String imageData;
        public String imageDataUrl;
        public String thumbData;
        public String thumbDataUrl;
    }
}
