package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.orm.Column;
import app.orm.EntityTable;

/** The app's helpers that the shrinker moved here: the column chain and an inflate helper. */
public final class b1_2 {

    /** Registers the column just defined on the table and returns a new one for the next. */
    public static Column l(EntityTable table, Column previous) {
        table.addColumn(previous);
        return new Column();
    }

    /** Inflates the layout with the context of parent, into root, attached or not. */
    public static View k(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }
}
