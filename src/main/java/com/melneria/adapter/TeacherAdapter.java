/*
 * Shows the assistant menu through the inherited MyAdapter. setData serialises a FujiaoData with
 * Gson and reads the JSON back as a MyData, so only fields with matching JSON names survive.
 */
package com.melneria.adapter;

import android.content.Context;

import com.google.gson.Gson;
import com.melneria.data.FujiaoData;
import com.melneria.data.MyData;

/**
 * 助教页菜单:FujiaoData的matrixs与MyData的结构相同,交给MyAdapter显示
 */
public class TeacherAdapter extends MyAdapter {

    public TeacherAdapter(Context context) {
        super(context);
    }

    public void setData(FujiaoData fujiaoData) {
        Gson gson = new Gson();
        setData(gson.fromJson(gson.toJson(fujiaoData), MyData.class));
    }
}
