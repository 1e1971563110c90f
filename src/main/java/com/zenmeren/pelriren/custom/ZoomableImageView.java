/*
 * The first touch switches the view to matrix scaling and keeps the matrix shown at that moment as
 * the base. Pinches then scale around the fingers' focus and one-finger moves pan. Both edit a
 * single matrix, which is applied after each change.
 */
package com.zenmeren.pelriren.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/** An image the user can pinch to zoom (1x to 4x) and drag while zoomed. */
public class ZoomableImageView extends AppCompatImageView {
    private final Matrix matrix = new Matrix();
    /**
     * Restored whenever the zoom returns to 1x, which drops any pan.
     */
    private final Matrix baseMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is clamped so the total stays within 1 to 4. At scale 3.5, a gesture
                // factor of 2 becomes 4 / 3.5, about 1.14.
                float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Reaching exactly 1 resets to the base, so the image cannot stay shifted at 1x.
                if (scale == 1f) {
                    matrix.set(baseMatrix);
                }
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only once, because the scale type stays MATRIX afterwards. The matrix read right
        // after the switch becomes both the working matrix and the base.
        if (getScaleType() != ScaleType.MATRIX) {
            setScaleType(ScaleType.MATRIX);
            matrix.set(getImageMatrix());
            baseMatrix.set(matrix);
        }
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && scale > 1f) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
            lastX = event.getX();
            lastY = event.getY();
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }
}
