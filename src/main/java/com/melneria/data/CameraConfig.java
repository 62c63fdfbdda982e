/*
 * Holds a single request key constant, the same string as Global.OSSGET.
 */
package com.melneria.data;

public class CameraConfig {//OSSGET key
    public static final String OSSGET = "sbr.oss.get";
}
