/*
 * Shows home-page course groups through the inherited course list. setData turns a HomeData into
 * JSON with Gson, reads that JSON back as a CourseData and passes it to the parent's setData.
 */
package com.melneria.adapter;

import android.content.Context;

import com.google.gson.Gson;
import com.melneria.data.CourseData;
import com.melneria.data.HomeData;

/**
 * 首页课程分组：HomeData 与 CourseData 的 JSON 结构相同，转成 CourseData 后沿用 CourseAdapter
 */
public class HomePageAdapter extends CourseAdapter {

    public HomePageAdapter(Context context) {
        super(context);
    }

    public void setData(HomeData homeData) {
        Gson gson = new Gson();
        // Only fields whose JSON names match are carried over. A null homeData serialises to
        // "null", which Gson reads back as null.
        setData(gson.fromJson(gson.toJson(homeData), CourseData.class));
    }
}
