/*
 * Adds horizontal spacing for a two-column grid. Outer edges get the full space and inner edges
 * half, so the gap between columns also totals space.
 */
package com.melneria.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {

        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildLayoutPosition(view);
        // With space 20, even positions get left 20 and right 10, and odd positions get left 10
        // and right 20. A position of -1 matches neither branch and leaves outRect as it was
        // passed in.
        if (pos % 2 == 0) {

            outRect.left = space;
            outRect.bottom = 0;
            outRect.top = 0;
            outRect.right = space / 2;

        } else if (pos % 2 == 1) {
            outRect.left = space / 2;
            outRect.bottom = 0;
            outRect.top = 0;

            outRect.right = space;
        }
    }
}
