/*
 * Mirrors a discover-list JSON reply: a value, code and message envelope whose data is a bare list
 * of DiscoverVideo entries, not a wrapped object. With three sample entries, data.size() is 3.
 */
package com.melneria.data;

import java.util.ArrayList;

public class Discover {

    /**
     * value : success
     * code : 1
     * message : 成功
     * data : [{"id":"1","discover_group_id":"1","discover_pic":"SBR.SHIPCLASS/xxxxxx","discover_video":"SBR.SHIPCLASS/xxxxxx.mp4","play_num":"9975","zan_num":"169","comment_num":"31","is_zan":1,"student_name":"李小华","student_pic":"SBR.SHIPCLASS/xxxxx.jpg"},{"id":"2","discover_group_id":"1","discover_pic":"SBR.SHIPCLASS/xxxxxx","discover_video":"SBR.SHIPCLASS/xxxxxx.mp4","play_num":"9975","zan_num":"169","comment_num":"31","is_zan":1,"student_name":"李小华","student_pic":"SBR.SHIPCLASS/xxxxx.jpg"},{"id":"2","discover_group_id":"1","discover_pic":"SBR.SHIPCLASS/xxxxxx","discover_video":"SBR.SHIPCLASS/xxxxxx.mp4","play_num":"9975","zan_num":"169","comment_num":"31","is_zan":1,"student_name":"李小华","student_pic":"SBR.SHIPCLASS/xxxxx.jpg"}]
     */

    public String value;
    public int code;
    public String message;
    /**
     * Uses the standalone DiscoverVideo class, so the same entry type can be reused outside this
     * wrapper.
     */
    public ArrayList<DiscoverVideo> data;

}
