/*
 * ViewPager with touch handling switched off by default. Both touch hooks return false while
 * scrollble is false, so swipes neither change pages nor get taken from child views.
 */
package com.melneria.customview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager{
    private boolean scrollble = false;  //默认不可以滑动
    public MyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPager(@NonNull Context context) {
        // Passes null attrs so both constructors share the two-argument path.
        this(context,null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false declines the gesture so it goes back up the view tree; when scrollble is
        // true, normal ViewPager paging runs.
        return !scrollble? false :super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves every touch for child views, so controls inside a page still
        // respond.
        return !scrollble? false :super.onInterceptTouchEvent(ev);
    }
}
