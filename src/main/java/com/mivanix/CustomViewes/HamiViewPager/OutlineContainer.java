/*
 * Wraps a pager page and strokes a light grey frame around it after the children are drawn.
 */
package com.mivanix.CustomViewes.HamiViewPager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that draws a thin outline around its child (a page of HamiViewPager).
 */
public class OutlineContainer extends FrameLayout {

    private final Paint mOutlinePaint = new Paint();

    public OutlineContainer(Context context) {
        this(context, null);
    }

    public OutlineContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOutlinePaint.setColor(Color.LTGRAY);
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 px and centred on its path; the rectangle is inset by 1 px so the whole
        // line stays inside the view's bounds.
        mOutlinePaint.setStrokeWidth(2);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the outline is painted on top of them.
        super.dispatchDraw(canvas);
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, mOutlinePaint);
    }
}
