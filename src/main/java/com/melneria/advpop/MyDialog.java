/*
 * A Dialog that uses a view supplied by the caller as its whole content and forces its window to a
 * given width and height.
 */
package com.melneria.advpop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

/**
 * 指定宽高显示view的Dialog
 */
public class MyDialog extends Dialog {
    private final int width;
    private final int height;
    private final View view;

    public MyDialog(Context context, int width, int height, View view, int style) {
        super(context, style);
        this.width = width;
        this.height = height;
        this.view = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        // The size is written to the window attributes after setContentView, so it replaces
        // whatever size the content layout would give the window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
    }
}
