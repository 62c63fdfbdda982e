/*
 * Clips an AppCompatImageView to a rounded rectangle before the image is drawn. onLayout caches
 * the view size. onDraw builds a path with 20-pixel curved corners from that size, clips the
 * canvas to it, and then lets the superclass draw inside the clip.
 */
package com.melneria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class RoundImageView extends AppCompatImageView {

    /**
     * Set by onLayout. Both are zero before the first layout, which skips clipping.
     */
    float width, height;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Before API 18, hardware-accelerated canvases lack clipPath support, so those
            // versions draw in software.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);        // 关闭硬件加速
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Views that are 20 pixels or smaller on either side are drawn unclipped.
        if (width > 20 && height > 20) {
            Path path = new Path();
            // The corner inset is in raw pixels, not dp.
            int offset = 20;
            //四个圆角
            path.moveTo(offset, 0);
            path.lineTo(width - offset, 0);
            // Each quadTo uses the true corner as its control point. In a 200x100 view, the top
            // edge runs from x 20 to 180 and then curves to (200, 20).
            path.quadTo(width, 0, width, offset);//第一象限
            path.lineTo(width, height - offset);
            path.quadTo(width, height, width - offset, height);//第四象限
            path.lineTo(offset, height);
            path.quadTo(0, height, 0, height - offset);//第三象限
            path.lineTo(0, offset);
            path.quadTo(0, 0, offset, 0);//第二象限
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }

}
