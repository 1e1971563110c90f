package app.assets.ui;

import android.util.Patterns;

/** Checks the registry form's texts: an e-mail address, a password that meets the requirements. */
public final class EmailValidator {
    private EmailValidator() {
    }

    public static boolean isValid(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }

    public static boolean isValidEmailAddress(String text) { return isValid(text); }

    /** Least length of a password (TR_REQUISITOS_CONTRASENYA). */
    public static final int PASSWORD_MIN_LENGTH = 6;

    /** A password of at least PASSWORD_MIN_LENGTH characters, with a letter and a digit and no spaces. */
    public static boolean isValidPassword(String text) {
        return text != null && text.length() >= PASSWORD_MIN_LENGTH && !text.contains(" ")
                && text.matches(".*\\p{L}.*") && text.matches(".*\\d.*");
    }
}
