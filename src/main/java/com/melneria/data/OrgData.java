/*
 * Mirrors a JSON reply holding a list of Ads banners and a list of Tchs entries, each with
 * address, summary, a range number and a route. Both lists sit directly under data with no link
 * between them. Tchs mixes String fields with an int range. Inner classes are non-static.
 */
package com.melneria.data;

import java.util.ArrayList;

/**
 * Envelope of value, code, message and data, like the other reply types.
 */
public class OrgData {

    /**
     * value : success
     * code : 1
     * message : 成功
     * data : {"ads":[{"id":"1","jump_key":"SBR.DISCOVER.HOME/detail","jump_value":"{}","ad_pic":"SBR.SHIPCLASS/xxxxx.jpg","ad_title":"名字","ad_tag":"发现","crtime":"1575988218409"},{"id":"2","jump_key":"SBR.MALL.HOME/detail","jump_value":"{}","ad_pic":"SBR.SHIPCLASS/xxxxxx.jpg","ad_title":"名字2","ad_tag":"商城","crtime":"1575989903567"}],"tchs":[{"id":"1","td_name":"机构名称","tch_pic":"SBR.SHIPCLASS/xxxxx.jpg","tch_address":"下城区义乌街道","summary":"机构简介","range":"4","dist":"距离","jump_url":"SBR.SHIPCLASS/tech?tid=xxxxx"},{"id":"1","td_name":"机构名称","tch_pic":"SBR.SHIPCLASS/xxxxx.jpg","tch_address":"下城区义乌街道","summary":"机构简介","range":"4","dist":"距离","jump_url":"SBR.SHIPCLASS/tech?tid=xxxxx"},{"id":"1","td_name":"机构名称","tch_pic":"SBR.SHIPCLASS/xxxxx.jpg","tch_address":"下城区义乌街道","summary":"机构简介","range":"4","dist":"距离","jump_url":"SBR.SHIPCLASS/tech?tid=xxxxx"}]}
     */

    public String value;
    /**
     * Int status; 1 with value success in the sample.
     */
    public int code;
    /**
     * Message text, unmodified.
     */
    public String message;
    /**
     * Null until filled; check before walking either list.
     */
    public Data data;

    /**
     * Two independent lists; either may be null if the reply omits it.
     */
    public class Data {
        /**
         * ads : [{"id":"1","jump_key":"SBR.DISCOVER.HOME/detail","jump_value":"{}","ad_pic":"SBR.SHIPCLASS/xxxxx.jpg","ad_title":"名字","ad_tag":"发现","crtime":"1575988218409"},{"id":"2","jump_key":"SBR.MALL.HOME/detail","jump_value":"{}","ad_pic":"SBR.SHIPCLASS/xxxxxx.jpg","ad_title":"名字2","ad_tag":"商城","crtime":"1575989903567"}]
         * tchs : [{"id":"1","td_name":"机构名称","tch_pic":"SBR.SHIPCLASS/xxxxx.jpg","tch_address":"下城区义乌街道","summary":"机构简介","range":"4","dist":"距离","jump_url":"SBR.SHIPCLASS/tech?tid=xxxxx"},{"id":"1","td_name":"机构名称","tch_pic":"SBR.SHIPCLASS/xxxxx.jpg","tch_address":"下城区义乌街道","summary":"机构简介","range":"4","dist":"距离","jump_url":"SBR.SHIPCLASS/tech?tid=xxxxx"},{"id":"1","td_name":"机构名称","tch_pic":"SBR.SHIPCLASS/xxxxx.jpg","tch_address":"下城区义乌街道","summary":"机构简介","range":"4","dist":"距离","jump_url":"SBR.SHIPCLASS/tech?tid=xxxxx"}]
         */

        public ArrayList<Ads> ads;
        /**
         * Three entries in the sample; no limit is enforced.
         */
        public ArrayList<Tchs> tchs;

    }

    /**
     * Banner entry with the HomeData.Ads field set, declared separately.
     */
    public class Ads {
        /**
         * id : 1
         * jump_key : SBR.DISCOVER.HOME/detail
         * jump_value : {}
         * ad_pic : SBR.SHIPCLASS/xxxxx.jpg
         * ad_title : 名字
         * ad_tag : 发现
         * crtime : 1575988218409
         */

        public String id;
        /**
         * Route-like key used together with jump_value.
         */
        public String jump_key;
        /**
         * Stringified JSON ("{}" in the sample) that needs its own parse.
         */
        public String jump_value;
        /**
         * Picture reference, stored as given.
         */
        public String ad_pic;
        public String ad_title;
        /**
         * Tag text with no fixed set checked.
         */
        public String ad_tag;
        /**
         * Digit string; compare numerically only after parsing.
         */
        public String crtime;

    }

    /**
     * One listing entry: id, name, picture, address, summary, range, distance text and route.
     */
    public class Tchs {
        /**
         * id : 1
         * td_name : 机构名称
         * tch_pic : SBR.SHIPCLASS/xxxxx.jpg
         * tch_address : 下城区义乌街道
         * summary : 机构简介
         * range : 4
         * dist : 距离
         * jump_url : SBR.SHIPCLASS/tech?tid=xxxxx
         */

        public String id;
        /**
         * Display name, kept verbatim.
         */
        public String td_name;
        public String tch_pic;
        /**
         * Address text as sent.
         */
        public String tch_address;
        public String summary;
        /**
         * The only int here, so arithmetic works directly and a missing key reads 0.
         */
        public int range;
        /**
         * A String, not a number, so it can hold preformatted text but cannot be sorted
         * numerically without parsing.
         */
        public String dist;
        /**
         * Route string with its tid parameter embedded.
         */
        public String jump_url;
    }
}
