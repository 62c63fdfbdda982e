/*
 * Wraps one data_array holding six strings: appid, noncestr, partnerid, prepayid, sign and
 * timestamp.
 */
package com.melneria.wechat.des;

public class WchatPay {

    public Data_array data_array;

    public class Data_array {
        public String appid;
        public String noncestr;
        public String partnerid;
        public String prepayid;
        public String sign;
        public String timestamp;
    }
}
