/*
 * Checks RenderTile equality. Tiles are equal when page and area match, whatever their selection
 * flag and rotation: page 2 unselected at 0 equals page 2 selected at 90. Page 3, or a bottom of
 * 21 instead of 20, differs.
 */
package app.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenderTileTest {

    @Test
    public void tilesOfOnePageAndAreaAreEqualWhateverTheirSelectionOrRotation() {
        RenderTile tile = new RenderTile(2, null, new RectF(0, 0, 10, 20), false, 0);
        assertEquals(tile, new RenderTile(2, null, new RectF(0, 0, 10, 20), true, 90));
        assertNotEquals(tile, new RenderTile(3, null, new RectF(0, 0, 10, 20), false, 0));
        assertNotEquals(tile, new RenderTile(2, null, new RectF(0, 0, 10, 21), false, 0));
    }
}
