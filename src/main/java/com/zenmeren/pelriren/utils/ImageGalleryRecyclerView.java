/*
 * All three constructors call init, which adds a scroll listener to the gallery. A drag reports
 * that scrolling has started. Settling to idle reports that it has stopped and then calls
 * reportIndex. reportIndex reads the position from a LinearLayoutManager and reports only changes,
 * together with the step from the previous index.
 */
package com.zenmeren.pelriren.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.assets.ui.PostEventListener;

/**
 * A horizontal picture gallery that tells its callback which picture it shows once a scroll
 * settles (index and step), and when it starts and stops scrolling.
 */
public class ImageGalleryRecyclerView extends RecyclerView {
    public PostEventListener callback;
    /** The picture shown, -1 before the first one settles. */
    public int currentIndex = -1;

    public ImageGalleryRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public ImageGalleryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageGalleryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Until setCallback is called, scroll events are ignored completely, so
                // currentIndex is not updated either.
                if (callback == null) {
                    return;
                }
                if (newState == SCROLL_STATE_IDLE) {
                    callback.onScrollingChanged(false);
                    // Only idle and dragging are handled; a settling scroll started in code
                    // reports no start, only the stop and the index at idle.
                    reportIndex();
                } else if (newState == SCROLL_STATE_DRAGGING) {
                    callback.onScrollingChanged(true);
                }
            }
        });
    }

    public void setCallback(PostEventListener callback) {
        this.callback = callback;
    }

    /** Tells the callback the picture now shown, when it changed. */
    public void reportIndex() {
        // With no layout manager, or one that is not a LinearLayoutManager, nothing is reported.
        if (!(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        // The first fully visible picture is preferred; when none is fully visible, for example
        // when a picture is wider than the list, the first partly visible one is used.
        int index = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (index == NO_POSITION) {
            index = layoutManager.findFirstVisibleItemPosition();
        }
        if (index != currentIndex) {
            // The first report always has a step of 0; after that, going from 2 to 5 gives 3 and
            // going from 5 to 2 gives -3.
            int change = currentIndex == -1 ? 0 : index - currentIndex;
            currentIndex = index;
            callback.onGalleryIndexChange(index, change);
        }
    }
}
