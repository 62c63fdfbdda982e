package com.melneria.tiktok.fragment;

import java.util.ArrayList;

public class CommentData {

    /**
     * value : success
     * code : 200
     * message : 成功
     * data : [{"user_pic":"SBR.SHIPCLASS/xxxxx.jpg","nick_name":"李小华","comment_content":"真棒","crtime":"2019-06-01 12:00:00"}]
     */

    public String value;
    public int code;
    public String message;
    public ArrayList<Data> data;

    public class Data {
        /**
         * user_pic : SBR.SHIPCLASS/xxxxx.jpg
         * nick_name : 李小华
         * comment_content : 真棒
         * crtime : 2019-06-01 12:00:00
         */

        public String user_pic;
        public String nick_name;
        public String comment_content;
        public String crtime;
    }
}
