package app.assets.ui;

import android.util.Patterns;

/** Checks that a text is an e-mail address. */
public final class EmailValidator {
    private EmailValidator() {
    }

    public static boolean isValid(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }

    public static boolean isValidEmailAddress(String text) { return isValid(text); }
}
