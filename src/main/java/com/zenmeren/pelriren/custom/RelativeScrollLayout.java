package com.zenmeren.pelriren.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The scrolling container of a game's question (text, image and answers). */
public class RelativeScrollLayout extends ScrollView {
    public RelativeScrollLayout(Context context) {
        super(context);
    }

    public RelativeScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
