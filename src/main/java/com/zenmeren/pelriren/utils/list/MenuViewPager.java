package com.zenmeren.pelriren.utils.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The pager under a screen's tab bar (menu sections, document detail tabs). */
public class MenuViewPager extends ViewPager {
    public MenuViewPager(Context context) {
        super(context);
    }

    public MenuViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
