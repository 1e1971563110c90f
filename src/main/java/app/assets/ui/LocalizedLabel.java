package app.assets.ui;

import android.graphics.Typeface;
import android.widget.TextView;

/** A label given a typeface and a localized string resource. */
public final class LocalizedLabel {

    /** Sets the typeface and the localized text of the string resource. */
    public static void set(TextView view, Typeface typeface, int stringRes) {
        view.setTypeface(typeface);
        view.setText(LocalizedStrings.getLocalizedString(stringRes));
    }
}
