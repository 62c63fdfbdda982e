/*
 * Holds process-wide settings as static fields that the HTTP layer reads when building requests:
 * the request URL, app id, extend and version values, plus fixed constants.
 */
package com.melneria.sibrain.config;

import android.content.Context;

import org.litepal.LitePal;

public class SibrainConfig {
    public static String Httpurl;
    public static String APPID;
    public static String Package;
    public static String Extend;
    public static String Version;
    public static String AppType="android";
    public static final Boolean Ajax=true;
    public static final String TuringSet="sbr.turing.set";
    public static final String OSSGET="sbr.oss.get";



    /**
     * Must run before any request is built, since SimpleHttpClient reads these fields and
     * Sibrain's cache needs LitePal, which is initialized here with the given context.
     */
    public static void initLaunch(Context context, String httpurl,String appid,String packages,String extend,String version) {
        Httpurl=httpurl;
        APPID=appid;
        Package=packages;
        Extend=extend;
        Version=version;
        LitePal.initialize(context);
    }
}
