/*
 * Lets the platform draw the horizontal bar, then draws a vertical line across the whole height at
 * the goal's share of max.
 */
package com.zenmeren.pelriren.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A horizontal progress bar with a mark at the goal (a value out of max). */
public class CustomProgressBar extends ProgressBar {
    private final Paint goalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no goal; any negative value draws no mark.
     */
    private int goal = -1;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        goalPaint.setColor(Color.BLACK);
    }

    public void setGoal(int goal) {
        this.goal = goal;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (goal >= 0 && getMax() > 0) {
            // The goal maps onto the width inside the padding. With 10 padding on each side, width
            // 220 and max 100, a goal of 50 sits at 10 + 200 * 0.5 = 110.
            float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * (float) goal / getMax();
            // The line thickens with the bar's height; a height of 16 gives 16 / 8 + 1 = 3.
            goalPaint.setStrokeWidth(getHeight() / 8f + 1);
            canvas.drawLine(x, 0, x, getHeight(), goalPaint);
        }
    }
}
