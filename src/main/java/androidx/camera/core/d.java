package androidx.camera.core;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import app.assets.ui.LocalizedStrings;
import app.orm.Column;
import app.orm.EntityTable;

/** The app's helpers that the shrinker moved here: the column chain and a styled label. */
public final class d {

    /** Registers the column just defined on the table and returns a new one for the next. */
    public static Column f(EntityTable table, Column previous) {
        table.addColumn(previous);
        return new Column();
    }

    /** A broadcast intent for the action that the app's receivers listen to. */
    public static Intent e(String action) {
        return new Intent(action);
    }

    /** Sets the typeface and the localized text of the string resource. */
    public static void i(TextView view, Typeface typeface, int stringRes) {
        view.setTypeface(typeface);
        view.setText(LocalizedStrings.getLocalizedString(stringRes));
    }
}
