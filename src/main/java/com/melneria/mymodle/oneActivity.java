/*
 * Activity reached through an ARouter route that only shows the activity_one layout.
 */
package com.melneria.mymodle;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Callers must build exactly this path for navigation to find the activity.
 */
@Route(path = "/mymodle/oneActivity")
public class oneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one);
    }
}
