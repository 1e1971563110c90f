package app.document.ui;

import android.widget.EditText;

/**
 * Reads what the user typed in an input field.
 */
public final class InputHelper {
    private InputHelper() {
    }

    /** The field's text without surrounding blanks; an empty string for no field or no text. */
    public static String getText(EditText input) {
        if (input == null || input.getText() == null) {
            return "";
        }
        return input.getText().toString().trim();
    }
}
