/*
 * Draws the list's background decoration by handing each onDraw canvas to the wrapped ItemDrawer;
 * the RecyclerView argument is not passed on.
 */
package app.chat;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import app.decor.ItemDrawer;

public final class CanvasDecorator extends RecyclerView.ItemDecoration {

    public final ItemDrawer decorator;


    public CanvasDecorator(ItemDrawer decorator) {
        this.decorator = decorator;
    }


    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView) {
        this.decorator.draw(canvas);
    }
}
