package app.decor;

import android.graphics.Canvas;

/**
 * Draws a list decoration onto the list's canvas.
 */
public interface ItemDrawer {
    void draw(Canvas canvas);
}
