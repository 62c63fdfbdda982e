package com.melneria.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.melneria.wechat.R;

/**
 * Draws colored grid lines over a RecyclerView's items in a fixed number of columns and reserves
 * space below the last row. getItemOffsets and drawLine pick out the last row by the same rule,
 * using the stored total count and each child's adapter position, so mTotalCount must match the
 * adapter. isAllScreen decides whether the last row's bottom lines stop at each cell or run to the
 * screen's right edge.
 */
public class RecyclerGridDecoration extends RecyclerView.ItemDecoration {
    /**
     * Read once in the constructor. Only the resulting drawable's intrinsic height is used; the
     * drawable itself is never drawn.
     */
    private int[] attrs = new int[]{android.R.attr.listDivider};
    private boolean isAllScreen;
    private Drawable divider;//分割线Drawable
    private int mColumn;//列数
    private Context mContext;
    /**
     * Fixed at construction. If the adapter's count changes later, the last-row tests still use
     * this value.
     */
    private int mTotalCount;


    /**
     * column must be nonzero, because every row test takes a remainder by it.
     */
    public RecyclerGridDecoration(Context context, int column,int totalCount) {
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs);
        divider = a.getDrawable(0);
        a.recycle();
        mTotalCount=totalCount;
        mColumn=column;

    }

    /**
     * Changes only how far the last row's bottom lines extend in drawLine.
     */
    public void isAllScreen(boolean isAllScreen) {
        this.isAllScreen = isAllScreen;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawLine(parent, c);
    }

    //画线的方法
    private void drawLine(RecyclerView parent, Canvas canvas) {
        // Creates a new Paint on each pass, with the accent color and a 10dp stroke converted to
        // pixels.
        Paint mPaint = new Paint();
        mPaint.setColor(mContext.getResources().getColor(R.color.colorAccent));//线的颜色
        mPaint.setStrokeWidth(dip2px(mContext, 10));


        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            float x = view.getX();
            float y = view.getY();
            float width = view.getWidth();
            float height = view.getHeight();
            //每行第一个画顶部横线
            if (i % mColumn == 0) {
                // A child whose index among the attached children is a multiple of mColumn gets a
                // top line from its left edge to the screen width.
                canvas.drawLine( x, y , getwidth(mContext), y , mPaint);

            }
            //除去边线
            if ((i + 1) % mColumn != 0) {
                // Every child except those in the last column gets a right-hand line, so the outer
                // right edge has no line.
                canvas.drawLine(x + width, y,  x + width, y + height, mPaint);
            }
            //最后一行画底部横线
            int remain = mTotalCount % mColumn;
            // Applies the same last-row rule as getItemOffsets; see the example there.
            int childNum = mTotalCount - parent.getChildLayoutPosition(view);//当前行往下，每一行需要加下划线的个数
            if (isAllScreen) {
                if (childNum <= remain || (childNum <= mColumn && remain == 0)) {
                    canvas.drawLine(x, y + height,  getwidth(mContext),  y + height, mPaint);
                    // Extends the vertical line by half the divider height into the space reserved
                    // below the last row.
                    canvas.drawLine(x + width, y, x + width,  y + height + divider.getIntrinsicHeight() / 2, mPaint);
                }
            } else {
                if (childNum <= remain || (childNum <= mColumn && remain == 0)) {
                    canvas.drawLine(x, y + height,  x + width,  y + height, mPaint);
                    canvas.drawLine(x + width, y, x + width,  y + height + divider.getIntrinsicHeight() / 2, mPaint);
                }

            }
        }
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildLayoutPosition(view);//在第几位

        int remain = mTotalCount % mColumn; //最后一行的个数

        int childNum = mTotalCount - itemPosition;//当前行往下，每一行需要加下划线的个数

        // childNum counts the items from this one to the end. With 10 items in 3 columns, remain
        // is 1, so only position 9 (childNum 1) is in the last row. With 9 items, remain is 0, and
        // positions 6 to 8 (childNum 3, 2, 1) pass the second test.
        if (childNum <= remain || (childNum <= mColumn && remain == 0)) {//最后一行给下面留点位置
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {//其余不偏移
            outRect.set(0, 0, 0, 0);
        }

    }
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds the result: 10dp at density 2.75 is 27.5, plus 0.5,
        // giving 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public int getwidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns the full display width in pixels, not the RecyclerView's own width.
        return wm.getDefaultDisplay().getWidth();
    }
}
