/*
 * Mirrors a JSON reply whose data is a bare list of entries, each with an id, a name and a tch_tsn
 * code, all Strings.
 */
package com.melneria.data;

import java.util.ArrayList;

public class TchListData {

    /**
     * value : success
     * code : 1
     * message : 成功
     * data : [{"id":"1","tch_name":"指导教研员","tch_tsn":"244"},{"id":"2","tch_name":"实地教研员","tch_tsn":"543"},{"id":"3","tch_name":"推广计划主管","tch_tsn":"244"},{"id":"4","tch_name":"全案执行","tch_tsn":"453"}]
     */

    public String value;
    public int code;
    public String message;
    /**
     * Four entries in the sample; fields stay null for missing keys.
     */
    public ArrayList<Data> data;

    public class Data {
        /**
         * id : 1
         * tch_name : 指导教研员
         * tch_tsn : 244
         */

        public String id;
        public String tch_name;
        /**
         * String code; two entries in the sample share 244, so it is not unique per entry.
         */
        public String tch_tsn;

    }
}
