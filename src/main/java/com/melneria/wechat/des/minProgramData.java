/*
 * Uses the same key names that openMiniProgram reads from its JSON.
 */
package com.melneria.wechat.des;

public class minProgramData {

    public String gh_id;
    public String app_id;
    public int type;
    public String path;
}
