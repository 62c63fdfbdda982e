package com.melneria.data;

public class UserData {


    /**
     * value : success
     * code : 1
     * message : 成功
     * data : {"user_token":"YOUR_USER_TOKEN","nick_name":"伟大的教育家","user_pic":"SBR.SHIPCLASS/xxxxx.jpg","signature":"长江后浪推前浪"}
     */

    public String value;
    public int code;
    public String message;
    public Data data;

    public class Data {
        /**
         * user_token : YOUR_USER_TOKEN
         * nick_name : 伟大的教育家
         * user_pic : SBR.SHIPCLASS/xxxxx.jpg
         * signature : 长江后浪推前浪
         */

        public String user_token;
        public String nick_name;
        public String user_pic;
        public String signature;


    }
}
