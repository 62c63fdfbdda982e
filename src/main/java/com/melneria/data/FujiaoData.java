/*
 * Mirrors a JSON reply for a four-part screen payload. Data groups a list of Matrixs tiles, a
 * Users profile, a Mid block of three routes, and a Task block pairing routes with counts. Every
 * value below the envelope is a String, so counts need parsing before arithmetic. Inner classes
 * are non-static, so creating one directly needs an enclosing FujiaoData instance.
 */
package com.melneria.data;

import java.util.ArrayList;

public class FujiaoData {

    /**
     * value : success
     * code : 1
     * message : 成功
     * data : {"matrixs":[{"item_title":"课程社区","item_pic":"SBR.SHIPCLASS/xxxxx.jpg","item_url":"SBR.MALL.HOME/product?pid=1011","wxmin_url":""},{"item_title":"隐私中心","item_pic":"SBR.SHIPCLASS/xxxxx.jpg","item_url":"SBR.MALL.HOME/product?pid=1011","wxmin_url":""}],"users":{"user_url":"SBR.STUDENT.HOME/home","nick_name":"伟大的教育家","user_pic":"SBR.SHIPCLASS/xxxxx.jpg","user_sex":"0"},"mid":{"teach_task_url":"SBR.STUDENT.HOME/studyList","teach_plan_url":"SBR.STUDENT.HOME/studyList","std_manage_url":"SBR.STUDENT.HOME/studyList"},"task":{"task_url":"SBR.TEACH.TASK/teach_index?tabIndex=0","study_url":"SBR.CLASSES.CENTER/home","prepare_url":"SBR.TEACH.PSTASK/groupList","shot_url":"SBR.TEACH.PSTASK/statisticsList","study_num":"22","prepare_num":"33","task_num":"5","shot_num":"2"}}
     */

    public String value;
    /**
     * Int status; the sample shows 1 with value success.
     */
    public int code;
    /**
     * Server message text, kept verbatim.
     */
    public String message;
    /**
     * Null until filled; check it before reading any of the four blocks.
     */
    public Data data;

    /**
     * Holds the four independent sections; any of them can be null if the reply omits it.
     */
    public class Data {
        /**
         * matrixs : [{"item_title":"课程社区","item_pic":"SBR.SHIPCLASS/xxxxx.jpg","item_url":"SBR.MALL.HOME/product?pid=1011","wxmin_url":""},{"item_title":"隐私中心","item_pic":"SBR.SHIPCLASS/xxxxx.jpg","item_url":"SBR.MALL.HOME/product?pid=1011","wxmin_url":""}]
         * users : {"user_url":"SBR.STUDENT.HOME/home","nick_name":"伟大的教育家","user_pic":"SBR.SHIPCLASS/xxxxx.jpg","user_sex":"0"}
         * mid : {"teach_task_url":"SBR.STUDENT.HOME/studyList","teach_plan_url":"SBR.STUDENT.HOME/studyList","std_manage_url":"SBR.STUDENT.HOME/studyList"}
         * task : {"task_url":"SBR.TEACH.TASK/teach_index?tabIndex=0","study_url":"SBR.CLASSES.CENTER/home","prepare_url":"SBR.TEACH.PSTASK/groupList","shot_url":"SBR.TEACH.PSTASK/statisticsList","study_num":"22","prepare_num":"33","task_num":"5","shot_num":"2"}
         */

        public ArrayList<Matrixs> matrixs;
        /**
         * A single object, not a list, unlike matrixs.
         */
        public Users users;
        /**
         * Three route strings; the sample gives all three the same value, so code must not infer a
         * target from equality.
         */
        public Mid mid;
        /**
         * Pairs each route with a count string for the same feature.
         */
        public Task task;

    }

    /**
     * One tile of a tile list: title, picture, route and a second link field.
     */
    public class Matrixs {
        /**
         * item_title : 课程社区
         * item_pic : SBR.SHIPCLASS/xxxxx.jpg
         * item_url : SBR.MALL.HOME/product?pid=1011
         * wxmin_url :
         */

        public String item_title;
        public String item_pic;
        /**
         * Route-like target, query string included, e.g. a pid parameter in the sample.
         */
        public String item_url;
        /**
         * A second link for the same tile, kept separately from item_url.
         */
        public String wxmin_url;

    }

    /**
     * Profile summary for the signed-in user, all Strings.
     */
    public class Users {
        /**
         * user_url : SBR.STUDENT.HOME/home
         * nick_name : 伟大的教育家
         * user_pic : SBR.SHIPCLASS/xxxxx.jpg
         * user_sex : 0
         */

        public String user_url;
        /**
         * Display name as sent; no trimming or length check.
         */
        public String nick_name;
        public String user_pic;
        /**
         * A String code, so compare with equals, e.g. "0".equals(user_sex).
         */
        public String user_sex;
    }

    /**
     * Three route strings and nothing else.
     */
    public class Mid {
        /**
         * teach_task_url : SBR.STUDENT.HOME/studyList
         * teach_plan_url : SBR.STUDENT.HOME/studyList
         * std_manage_url : SBR.STUDENT.HOME/studyList
         */

        public String teach_task_url;
        /**
         * Route only; no count goes with it, unlike the Task block.
         */
        public String teach_plan_url;
        /**
         * Route string in the same style as the two above.
         */
        public String std_manage_url;

    }

    /**
     * Routes with matching counts: task, study, prepare and shot each have a url and a num.
     */
    public class Task {
        /**
         * task_url : SBR.TEACH.TASK/teach_index?tabIndex=0
         * study_url : SBR.CLASSES.CENTER/home
         * prepare_url : SBR.TEACH.PSTASK/groupList
         * shot_url : SBR.TEACH.PSTASK/statisticsList
         * study_num : 22
         * prepare_num : 33
         * task_num : 5
         * shot_num : 2
         */

        public String task_url;
        /**
         * Route that pairs with study_num.
         */
        public String study_url;
        /**
         * Route that pairs with prepare_num.
         */
        public String prepare_url;
        /**
         * Route that pairs with shot_num.
         */
        public String shot_url;
        /**
         * Count as String; "22" must be parsed before use as a number.
         */
        public String study_num;
        /**
         * String count, e.g. "33" parses to 33.
         */
        public String prepare_num;
        /**
         * String count; adding it to study_num needs both parsed, e.g. 5 + 22 = 27.
         */
        public String task_num;
        /**
         * String count; an absent key leaves null, which Integer.parseInt rejects.
         */
        public String shot_num;
    }
}
