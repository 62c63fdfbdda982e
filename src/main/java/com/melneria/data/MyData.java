/*
 * Mirrors a profile-screen JSON reply. Data mixes a Users object, a Teacher_org object, several
 * int counts each paired with a route String, one extra route, and a list of Matrixs tiles. Unlike
 * FujiaoData, counts here are ints, so an absent key reads as 0 rather than null. Inner classes
 * are non-static and need an enclosing MyData instance to build by hand.
 */
package com.melneria.data;

import java.util.ArrayList;

public class MyData {

    /**
     * value : success
     * code : 1
     * message : 成功
     * data : {"users":{"user_url":"SBR.STUDENT.HOME/home?sid=xxxxx","nick_name":"伟大的教育家","user_pic":"SBR.SHIPCLASS/xxxxx.jpg","user_sex":"0","is_teacher":"0"},"teacher_org":{"id":"1","tch_name":"指导教研员","tch_tsn":"244"},"baby_course_num":9,"baby_course_url":"SBR.STUDENT.HOME/courseList","baby_instant_num":9,"baby_instant_url":"SBR.STUDENT.HOME/studyList","coupon_num":2,"coupon_url":"SBR.USER.COUPON/myCoupon","messge_num":1,"messge_url":"SBR.STUDENT.HOME/message","apply_url":"SBR.USER.SIGNUPS/myList","matrixs":[{"item_title":"课程社区","item_pic":"SBR.SHIPCLASS/xxxxx.jpg","item_url":"SBR.USER.SHAREDCP/nearby","wxmin_url":"","tip_num":"0"},{"item_title":"隐私中心","item_pic":"SBR.SHIPCLASS/xxxxx.jpg","item_url":"SBR.USER.PRIVACY/index","wxmin_url":"","tip_num":"0"}]}
     */

    public String value;
    /**
     * Int status; the sample shows 1 with value success.
     */
    public int code;
    /**
     * Server text, kept as sent.
     */
    public String message;
    /**
     * Null until filled; guard before use.
     */
    public Data data;

    /**
     * Each count field sits next to the route it belongs to, e.g. coupon_num beside coupon_url.
     */
    public class Data {
        /**
         * users : {"user_url":"SBR.STUDENT.HOME/home?sid=xxxxx","nick_name":"伟大的教育家","user_pic":"SBR.SHIPCLASS/xxxxx.jpg","user_sex":"0","is_teacher":"0"}
         * teacher_org : {"id":"1","tch_name":"指导教研员","tch_tsn":"244"}
         * baby_course_num : 9
         * baby_course_url : SBR.STUDENT.HOME/courseList
         * baby_instant_num : 9
         * baby_instant_url : SBR.STUDENT.HOME/studyList
         * coupon_num : 2
         * coupon_url : SBR.USER.COUPON/myCoupon
         * messge_num : 1
         * messge_url : SBR.STUDENT.HOME/message
         * apply_url : SBR.USER.SIGNUPS/myList
         * matrixs : [{"item_title":"课程社区","item_pic":"SBR.SHIPCLASS/xxxxx.jpg","item_url":"SBR.USER.SHAREDCP/nearby","wxmin_url":"","tip_num":"0"},{"item_title":"隐私中心","item_pic":"SBR.SHIPCLASS/xxxxx.jpg","item_url":"SBR.USER.PRIVACY/index","wxmin_url":"","tip_num":"0"}]
         */

        public Users users;
        /**
         * Single object, possibly null when the reply omits it.
         */
        public Teacher_org teacher_org;
        /**
         * Int count (9 in the sample); missing means 0.
         */
        public int baby_course_num;
        /**
         * Route for the count above.
         */
        public String baby_course_url;
        /**
         * Int count, also 9 in the sample.
         */
        public int baby_instant_num;
        public String baby_instant_url;
        /**
         * Int, so direct arithmetic works, e.g. 2 + 1 = 3 with messge_num.
         */
        public int coupon_num;
        public String coupon_url;
        /**
         * Spelled messge to match the JSON key; a corrected name would no longer match it.
         */
        public int messge_num;
        public String messge_url;
        /**
         * A route with no count beside it.
         */
        public String apply_url;
        /**
         * Tile list like FujiaoData's, but each tile here also carries tip_num.
         */
        public ArrayList<Matrixs> matrixs;


    }

    /**
     * Adds is_teacher to the profile fields FujiaoData.Users has.
     */
    public class Users {
        /**
         * user_url : SBR.STUDENT.HOME/home
         * nick_name : 伟大的教育家
         * user_pic : SBR.SHIPCLASS/xxxxx.jpg
         * user_sex : 0
         * is_teacher : 0
         */

        public String user_url;
        /**
         * Display name, untrimmed.
         */
        public String nick_name;
        public String user_pic;
        /**
         * String code; compare with equals.
         */
        public String user_sex;
        /**
         * Also a String, so "0".equals(is_teacher) rather than a boolean test.
         */
        public String is_teacher;


    }

    /**
     * Id, name and a second code for one linked organisation entry.
     */
    public class Teacher_org {
        /**
         * id : 1
         * tch_name : 指导教研员
         * tch_tsn : 244
         */

        public String id;
        /**
         * Display name as sent.
         */
        public String tch_name;
        /**
         * Kept as a String, like tch_tsn in TchListData.
         */
        public String tch_tsn;

        
    }

    /**
     * One tile: title, picture, two link fields and a badge count.
     */
    public class Matrixs {
        /**
         * item_title : 课程社区
         * item_pic : SBR.SHIPCLASS/xxxxx.jpg
         * item_url : SBR.USER.SHAREDCP/nearby
         * wxmin_url :
         * tip_num : 0
         */

        public String item_title;
        public String item_pic;
        /**
         * Route string with any query parameters embedded.
         */
        public String item_url;
        /**
         * Second link kept alongside item_url.
         */
        public String wxmin_url;
        /**
         * Int, so a missing value reads 0.
         */
        public int tip_num;

    }
}
