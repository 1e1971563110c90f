package com.zenmeren.pelriren.smartlists;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.home.list.WallCallback;

/**
 * A smart list in wall mode: when a scroll settles, the item whose view is nearest the list's
 * centre is the snapped one, and the callback hears of each new snap with the previous one
 * (-1 before the first). setSnapTime(false) holds reports until the list scrolls again.
 */
public class WallRecyclerView extends RecyclerView {
    public WallCallback callback;
    public boolean snapTime = true;
    public int lastSnap = -1;

    public WallRecyclerView(Context context) {
        super(context);
    }

    public WallRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(WallCallback callback) {
        this.callback = callback;
    }

    public void setSnapTime(boolean snapTime) {
        this.snapTime = snapTime;
    }

    public void setLastSnap(int lastSnap) {
        this.lastSnap = lastSnap;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            snapTime = true;
        } else if (state == SCROLL_STATE_IDLE && snapTime) {
            int position = centeredPosition();
            if (position != NO_POSITION && position != lastSnap && callback != null) {
                int previous = lastSnap;
                lastSnap = position;
                callback.onItemSnapped(position, previous);
            }
        }
    }

    /** The adapter position of the child nearest the list's centre. */
    public int centeredPosition() {
        int centre = getHeight() / 2;
        int best = NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - centre);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(child);
            }
        }
        return best;
    }
}
