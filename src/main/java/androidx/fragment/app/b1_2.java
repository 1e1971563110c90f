package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The app's own view helper that the shrinker moved into this package (not part of AndroidX):
 * k inflates a layout with the inflater of the given parent's context.
 */
public final class b1_2 {
    private b1_2() {
    }

    public static View k(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }
}
