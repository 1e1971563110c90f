/*
 * Each setter stores its value and calls invalidate, so every change redraws. onDraw sizes the
 * stroke, bounds and text from the view's smaller side on each pass, then paints the background
 * oval and the three parts through arc. arc turns a start and a length, both in units of max, into
 * angles measured clockwise from the top.
 */
package com.zenmeren.pelriren.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing up to three stacked parts out of max (for example right, tied and wrong answers):
 * progress, then secondary progress up to its value and terciary progress up to its value (each
 * value counts from zero, as in ProgressBar), over a background ring; an optional text in the
 * middle.
 */
public class CircularProgressBar extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int progress;
    private int secondaryProgress;
    private int terciaryProgress;
    private int progressColor = Color.GREEN;
    private int secondaryProgressColor = Color.YELLOW;
    private int terciaryProgressColor = Color.RED;
    private int backgroundProgressColor = Color.LTGRAY;
    private String text;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        // Flat ends make each part stop exactly at its angle, so neighbouring parts meet without
        // overlapping.
        ring.setStrokeCap(Paint.Cap.BUTT);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
    }

    public void setMax(int max) { this.max = max; invalidate(); }
    public void setProgress(int progress) { this.progress = progress; invalidate(); }
    public void setSecondaryProgress(int value) { secondaryProgress = value; invalidate(); }
    public void setTerciaryProgress(int value) { terciaryProgress = value; invalidate(); }
    public void setProgressColor(int color) { progressColor = color; invalidate(); }
    public void setSecondaryProgressColor(int color) { secondaryProgressColor = color; invalidate(); }
    public void setTerciaryProgressColor(int color) { terciaryProgressColor = color; invalidate(); }
    public void setBackgroundProgressColor(int color) { backgroundProgressColor = color; invalidate(); }
    public void setText(String text) { this.text = text; invalidate(); }
    public void setTextColor(int color) { textPaint.setColor(color); invalidate(); }

    private void arc(Canvas canvas, int from, int amount, int color) {
        // A part with no length, or a max of zero or less, draws nothing. A value below the one
        // before it also draws nothing, because its length comes out negative.
        if (amount <= 0 || max <= 0) {
            return;
        }
        ring.setColor(color);
        // The angles start at -90, the top. With max 10, from 3 and amount 2, the arc starts at
        // -90 + 108 = 18 degrees and sweeps 72.
        canvas.drawArc(bounds, -90 + 360f * from / max, 360f * amount / max, false, ring);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the smaller side, and the bounds are inset by half of it so the
        // stroke stays inside the view. For example, 200x100 gives a stroke of 10 and bounds from
        // 5,5 to 195,95.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        ring.setStrokeWidth(stroke);
        bounds.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        ring.setColor(backgroundProgressColor);
        canvas.drawOval(bounds, ring);
        arc(canvas, 0, progress, progressColor);
        arc(canvas, progress, secondaryProgress - progress, secondaryProgressColor);
        // The third part starts after the larger of the first two. Progress 5, secondary 8 and
        // terciary 10 give arcs 0 to 5, 5 to 8 and 8 to 10.
        arc(canvas, Math.max(progress, secondaryProgress), terciaryProgress - Math.max(progress, secondaryProgress), terciaryProgressColor);
        if (text != null) {
            textPaint.setTextSize(Math.min(getWidth(), getHeight()) / 4f);
            // The text is a quarter of the smaller side. The baseline is moved by ascent
            // (negative) and descent so the glyphs sit centred vertically.
            canvas.drawText(text, getWidth() / 2f, (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
        }
    }
}
