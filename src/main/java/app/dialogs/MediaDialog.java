/*
 * Builds an alert whose title, message and only button take their text from LocalizedStrings, and
 * wraps it so callers can show it or reach the dialog itself.
 */
package app.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.assets.ui.LocalizedStrings;
import com.bizfit.geppsac.R;

/**
 * Tells the points the user won by completing a document ("Enhorabuena", "+15 Puntos").
 */
public final class MediaDialog {
    public final AlertDialog dialog;

    private MediaDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static MediaDialog create(Context context, long points) {
        // The message is a plus sign, the number and the localized unit, so points 15 give "+15 "
        // and then that text; the null listener means the button only dismisses.
        return new MediaDialog(new AlertDialog.Builder(context)
                .setTitle(LocalizedStrings.getLocalizedString(R.string.TR_ENHORABUENA))
                .setMessage("+" + points + " " + LocalizedStrings.getLocalizedString(R.string.TR_PUNTOS))
                .setPositiveButton(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR), null)
                .create());
    }

    public void show() {
        dialog.show();
    }
}
