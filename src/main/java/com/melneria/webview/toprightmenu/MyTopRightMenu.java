/*
 * A top-right popup menu: a RecyclerView of MyMenuItem rows inside a focusable PopupWindow 140dp
 * wide. Items are added through addMenuList and click handling through setOnMenuItemClickListener,
 * and both return this so they can be chained before showAsDropDown. The adapter is given this
 * menu and the item list at construction.
 */
package com.melneria.webview.toprightmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 右上角弹出菜单,PopupWindow里放一个RecyclerView
 */
public class MyTopRightMenu {
    private PopupWindow mPopupWindow;
    private MyTRMenuAdapter mAdapter;
    /**
     * The adapter is handed this same list, so later additions here are the rows it shows.
     */
    private List<MyMenuItem> menuItemList = new ArrayList<>();

    public MyTopRightMenu(Activity context) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new MyTRMenuAdapter(context, this, menuItemList, true);
        recyclerView.setAdapter(mAdapter);
        // Converts 140dp to pixels with rounding. For example, density 3 gives 420.5, which
        // becomes 420.
        int width = (int) (140 * context.getResources().getDisplayMetrics().density + 0.5f);
        // Height follows the content, and focusable true makes the popup take key and touch focus
        // while it is shown.
        mPopupWindow = new PopupWindow(recyclerView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that outside touches dismiss the popup on older platform
        // versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
    }

    public MyTopRightMenu addMenuList(List<MyMenuItem> list) {
        // Items are added to the existing ones, so calling this twice shows both lists, duplicates
        // included.
        menuItemList.addAll(list);
        mAdapter.setData(menuItemList);
        return this;
    }

    public MyTopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mAdapter.setOnMenuItemClickListener(listener);
        return this;
    }

    public void showAsDropDown(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        // Dismissing only while showing makes a repeat call do nothing.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }
}
