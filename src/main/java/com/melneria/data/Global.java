/*
 * Request method keys and one base address, gathered as compile-time constants. Keys use either a
 * kc. or an sbr. dotted prefix.
 */
package com.melneria.data;

public class Global {
    /**
     * Constant Strings are inlined into callers at compile time, so changing one means rebuilding
     * every module that uses it.
     */
    public static final String HOME = "kc.home.get";
    public static final String COURSE = "kc.course.home.get";
    /**
     * Differs from DISCOVER_QUERY_QUERY by one trailing s; easy to mix up.
     */
    public static final String DISCOVER_QUERY_ADD = "kc.discover.get";
    public static final String DISCOVER_QUERY_QUERY = "kc.discover.gets";
    /**
     * Third discover-related key, separate from the two above.
     */
    public static final String DISCOVER_QUERY = "kc.discover.query";
    public static final String DISCOVER_GROUP = "kc.discover.group.gets";
    public static final String ORG = "kc.tch.home.get";
    public static final String TEACH_GET = "kc.tch.teacher.gets";
    public static final String FUJIAO = "kc.assistant.get";
    public static final String MY = "kc.my.get";
    /**
     * The only entry that is an address rather than a dotted key.
     */
    public static final String SHIPCLASS = "http://app.example/";
    public static final String VCODE = "sbr.vcode.send";
    public static final String LOGIN = "sbr.mb.login";
    /**
     * Same string as CameraConfig.OSSGET; keep both in step if either changes.
     */
    public static final String OSSGET = "sbr.oss.get";
    public static final String GPS = "sbr.gps.get";
    public static final String ALIPAY = "sbr.alapp.pay";
    public static final String COMMENT_ADD = "kc.discover.comment.add";
    public static final String ZAN_ADD = "kc.discover.zan.add";
    /**
     * Pairs with COMMENT_ADD for reading comments back.
     */
    public static final String COMMENT_QUERY = "kc.discover.comment.query";
}
