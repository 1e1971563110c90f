/*
 * One rendered bitmap region of a PDF page, with its bounds, selection flag and rotation held in
 * mutable fields.
 */
package app.pdf;

import android.graphics.Bitmap;
import android.graphics.RectF;

public final class RenderTile {
    public int pageIndex;
    public Bitmap bitmap;
    public RectF bounds;
    public boolean isSelected;
    public int rotation;

    public RenderTile(int pageIndex, Bitmap bitmap, RectF bounds, boolean isSelected, int rotation) {
        this.pageIndex = pageIndex;
        this.bitmap = bitmap;
        this.bounds = bounds;
        this.isSelected = isSelected;
        this.rotation = rotation;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof RenderTile)) {
            return false;
        }
        RenderTile other = (RenderTile) obj;
        if (other.pageIndex != pageIndex) {
            return false;
        }
        RectF rectF = other.bounds;
        return rectF.left == bounds.left && rectF.right == bounds.right && rectF.top == bounds.top && rectF.bottom == bounds.bottom;
    }
}
