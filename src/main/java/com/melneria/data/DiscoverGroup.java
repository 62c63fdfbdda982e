/*
 * Mirrors a reply that lists discover categories, each with an id, title and weigh value.
 */
package com.melneria.data;

import java.util.ArrayList;

public class DiscoverGroup {

    /**
     * value : success
     * code : 1
     * message : 成功
     * data : [{"id":"1","group_title":"专注","weigh":"1"},{"id":"2","group_title":"精力","weigh":"1"},{"id":"3","group_title":"睡眠","weigh":"1"}]
     */

    public String value;
    public int code;
    public String message;
    /**
     * A bare list; an empty reply gives an empty or null list depending on what filled it.
     */
    public ArrayList<Data> data;

    public class Data {
        /**
         * id : 1
         * group_title : 专注
         * weigh : 1
         */

        public String id;
        public String group_title;
        /**
         * Kept as a String, so ordering by it needs parsing; "10" sorts before "9" as text.
         */
        public String weigh;
    }
}
