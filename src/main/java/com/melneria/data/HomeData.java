/*
 * Mirrors the home-screen JSON reply with the same envelope and nesting as CourseData, plus a
 * city_jump route. Data carries search and city routes, a list of Groups each owning Items, and a
 * flat list of Ads. Its inner types are separate classes from CourseData's even where fields
 * match, so lists cannot be passed between the two without copying. Fields stay null, or 0 for
 * code, when a key is missing.
 */
package com.melneria.data;

import java.util.ArrayList;

public class HomeData {

    /**
     * value : success
     * code : 1
     * message : 成功
     * data : {"search_jump":"SBR.SHIPCLASS/search","city_jump":"SBR.SHIPCLASS/searchCity","groups":[{"id":"1","group_pic":"SBR.SHIPCLASS/xxxxx.jpg","group_title":"喜马拉雅推荐","jump_url":"SBR.SHIPCLASS/detail?group=1","items":[{"id":"1","course_pic":"SBR.SHIPCLASS/xxxxx.jpg","pop_title":"书香亲子","standard_price":"199","jump_url":"SBR.SHIPCLASS/course?cid=xxxxx&tab=introduction"},{"id":"1","course_pic":"SBR.SHIPCLASS/xxxxx.jpg","pop_title":"书香亲子","standard_price":"199","jump_url":"SBR.SHIPCLASS/course?cid=xxxxx&tab=introduction"}]},{"id":"2","group_pic":"SBR.SHIPCLASS/xxxxx.jpg","group_title":"重点扶持","jump_url":"SBR.SHIPCLASS/detail?group=2","items":[{"id":"1","course_pic":"SBR.SHIPCLASS/xxxxx.jpg","pop_title":"书香亲子","standard_price":"199","jump_url":"SBR.SHIPCLASS/course?cid=xxxxx&tab=introduction"},{"id":"1","course_pic":"SBR.SHIPCLASS/xxxxx.jpg","pop_title":"书香亲子","standard_price":"199","jump_url":"SBR.SHIPCLASS/course?cid=xxxxx&tab=introduction"}]},{"id":"3","group_pic":"SBR.SHIPCLASS/xxxxx.jpg","group_title":"免费领取","jump_url":"SBR.SHIPCLASS/detail?group=3","items":[{"id":"1","course_pic":"SBR.SHIPCLASS/xxxxx.jpg","pop_title":"书香亲子","standard_price":"199","jump_url":"SBR.SHIPCLASS/course?cid=xxxxx&tab=introduction"},{"id":"1","course_pic":"SBR.SHIPCLASS/xxxxx.jpg","pop_title":"书香亲子","standard_price":"199","jump_url":"SBR.SHIPCLASS/course?cid=xxxxx&tab=introduction"}]}],"ads":[{"id":"1","jump_key":"SBR.DISCOVER.HOME/detail","jump_value":"{}","ad_pic":"SBR.SHIPCLASS/xxxxx.jpg","ad_title":"名字","ad_tag":"发现","crtime":"1575988218409"},{"id":"2","jump_key":"SBR.MALL.HOME/detail","jump_value":"{}","ad_pic":"SBR.SHIPCLASS/xxxxxx.jpg","ad_title":"名字2","ad_tag":"商城","crtime":"1575989903567"}]}
     */

    public String value;
    /**
     * Int status; 1 accompanies value success in the sample.
     */
    public int code;
    /**
     * Message text, unmodified.
     */
    public String message;
    /**
     * Null until filled; guard before reading groups or ads.
     */
    public Data data;

    /**
     * Payload root holding two routes and two lists.
     */
    public class Data {
        /**
         * search_jump : SBR.SHIPCLASS/search
         * city_jump : SBR.SHIPCLASS/searchCity
         * groups : [{"id":"1","group_pic":"SBR.SHIPCLASS/xxxxx.jpg","group_title":"喜马拉雅推荐","jump_url":"SBR.SHIPCLASS/detail?group=1","items":[{"id":"1","course_pic":"SBR.SHIPCLASS/xxxxx.jpg","pop_title":"书香亲子","standard_price":"199","jump_url":"SBR.SHIPCLASS/course?cid=xxxxx&tab=introduction"},{"id":"1","course_pic":"SBR.SHIPCLASS/xxxxx.jpg","pop_title":"书香亲子","standard_price":"199","jump_url":"SBR.SHIPCLASS/course?cid=xxxxx&tab=introduction"}]},{"id":"2","group_pic":"SBR.SHIPCLASS/xxxxx.jpg","group_title":"重点扶持","jump_url":"SBR.SHIPCLASS/detail?group=2","items":[{"id":"1","course_pic":"SBR.SHIPCLASS/xxxxx.jpg","pop_title":"书香亲子","standard_price":"199","jump_url":"SBR.SHIPCLASS/course?cid=xxxxx&tab=introduction"},{"id":"1","course_pic":"SBR.SHIPCLASS/xxxxx.jpg","pop_title":"书香亲子","standard_price":"199","jump_url":"SBR.SHIPCLASS/course?cid=xxxxx&tab=introduction"}]},{"id":"3","group_pic":"SBR.SHIPCLASS/xxxxx.jpg","group_title":"免费领取","jump_url":"SBR.SHIPCLASS/detail?group=3","items":[{"id":"1","course_pic":"SBR.SHIPCLASS/xxxxx.jpg","pop_title":"书香亲子","standard_price":"199","jump_url":"SBR.SHIPCLASS/course?cid=xxxxx&tab=introduction"},{"id":"1","course_pic":"SBR.SHIPCLASS/xxxxx.jpg","pop_title":"书香亲子","standard_price":"199","jump_url":"SBR.SHIPCLASS/course?cid=xxxxx&tab=introduction"}]}]
         * ads : [{"id":"1","jump_key":"SBR.DISCOVER.HOME/detail","jump_value":"{}","ad_pic":"SBR.SHIPCLASS/xxxxx.jpg","ad_title":"名字","ad_tag":"发现","crtime":"1575988218409"},{"id":"2","jump_key":"SBR.MALL.HOME/detail","jump_value":"{}","ad_pic":"SBR.SHIPCLASS/xxxxxx.jpg","ad_title":"名字2","ad_tag":"商城","crtime":"1575989903567"}]
         */

        public String search_jump;
        /**
         * The one field CourseData.Data lacks; a second route beside search_jump.
         */
        public String city_jump;
        /**
         * Each entry owns an Items list, so rendering walks groups, then items.
         */
        public ArrayList<Groups> groups;
        /**
         * Flat list, not tied to any group.
         */
        public ArrayList<Ads> ads;

    }

    /**
     * One titled course block; the String id needs equals for comparison.
     */
    public class Groups {
        /**
         * id : 1
         * group_pic : SBR.SHIPCLASS/xxxxx.jpg
         * group_title : 喜马拉雅推荐
         * jump_url : SBR.SHIPCLASS/detail?group=1
         * items : [{"id":"1","course_pic":"SBR.SHIPCLASS/xxxxx.jpg","pop_title":"书香亲子","standard_price":"199","jump_url":"SBR.SHIPCLASS/course?cid=xxxxx&tab=introduction"},{"id":"1","course_pic":"SBR.SHIPCLASS/xxxxx.jpg","pop_title":"书香亲子","standard_price":"199","jump_url":"SBR.SHIPCLASS/course?cid=xxxxx&tab=introduction"}]
         */

        public String id;
        /**
         * Picture reference for the block, kept as given.
         */
        public String group_pic;
        public String group_title;
        /**
         * Group-level route, distinct from each item's own route.
         */
        public String jump_url;
        /**
         * Two items per group in the sample; no limit is enforced.
         */
        public ArrayList<Items> items;

    }

    /**
     * One course card within a group.
     */
    public class Items {
        /**
         * id : 1
         * course_pic : SBR.SHIPCLASS/xxxxx.jpg
         * pop_title : 书香亲子
         * standard_price : 199
         * jump_url : SBR.SHIPCLASS/course?cid=xxxxx&tab=introduction
         */

        public String id;
        public String course_pic;
        /**
         * Display title, stored verbatim.
         */
        public String pop_title;
        /**
         * String price ("199"), so parse before arithmetic: two items give 199 + 199 = 398 only
         * after Integer.parseInt on each.
         */
        public String standard_price;
        /**
         * Route string with its query parameters embedded.
         */
        public String jump_url;

    }

    /**
     * Banner entry with the same fields as CourseData.Ads but a separate type.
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
         * Route-like key used with jump_value.
         */
        public String jump_key;
        /**
         * JSON text inside a string ("{}" in the sample), needing its own parse.
         */
        public String jump_value;
        public String ad_pic;
        public String ad_title;
        /**
         * Tag text as sent, with no fixed set of values checked here.
         */
        public String ad_tag;
        /**
         * Digit string, not a long, so text order differs from numeric order when lengths differ.
         */
        public String crtime;

    }
}
