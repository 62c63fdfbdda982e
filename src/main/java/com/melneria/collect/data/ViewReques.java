/*
 * A LitePal table row for one view event: a name, its parameters, an action and a time string. It
 * has only setters, so it is filled in and then saved through LitePalSupport.
 */
package com.melneria.collect.data;

import org.litepal.crud.LitePalSupport;

public class ViewReques extends LitePalSupport {
    private String name;
    private String param;
    private String action;
    private String time;

    public void setName(String name) {
        this.name = name;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
