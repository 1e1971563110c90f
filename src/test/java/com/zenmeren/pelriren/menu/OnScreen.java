package com.zenmeren.pelriren.menu;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

/** What the user sees of a screen, once its pending layout has run. */
public final class OnScreen {
    private OnScreen() {
    }

    /** Whether the view is drawn on the screen: shown, with some of it not clipped or scrolled away. */
    public static boolean onScreen(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }
}
