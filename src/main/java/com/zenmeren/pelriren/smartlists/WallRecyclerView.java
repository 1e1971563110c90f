package com.zenmeren.pelriren.smartlists;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.home.list.WallCallback;

/**
 * A smart list in wall mode: when a scroll settles, the item whose view is nearest the list's
 * centre is the snapped one, and the callback hears of each new snap with the index of that
 * view among the list's children (its screens read the view from it; -1 would mean "the view
 * kept from before"). setSnapTime(false) holds reports until the list scrolls again.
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
            int childIndex = centeredChildIndex();
            int position = childIndex == -1 ? NO_POSITION : getChildAdapterPosition(getChildAt(childIndex));
            if (position != NO_POSITION && position != lastSnap && callback != null) {
                lastSnap = position;
                callback.onItemSnapped(position, childIndex);
            }
        }
    }

    /** The index of the child nearest the list's centre, or -1 with no children. */
    public int centeredChildIndex() {
        int centre = getHeight() / 2;
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - centre);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }
}
