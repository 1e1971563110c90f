/*
 * Builds and wraps an alert reporting a download, titled with the localized download text, showing
 * the size in the device's short file-size format, with one accept button.
 */
package media;

import android.content.Context;
import android.text.format.Formatter;

import androidx.appcompat.app.AlertDialog;

import app.assets.ui.LocalizedStrings;
import com.bizfit.geppsac.R;

/**
 * Tells that a document was downloaded to the device, with its size (e.g. "Descargar: 2.5 MB").
 */
public final class MediaDialog {
    public final AlertDialog dialog;
    public final long size;

    private MediaDialog(AlertDialog dialog, long size) {
        this.dialog = dialog;
        this.size = size;
    }

    public static MediaDialog create(Context context, long size) {
        // A null listener on the accept button still closes the dialog when it is tapped.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(LocalizedStrings.getLocalizedString(R.string.TR_DESCARGAR))
                .setMessage(Formatter.formatShortFileSize(context, size))
                .setPositiveButton(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR), null)
                .create();
        return new MediaDialog(dialog, size);
    }

    public final void show() {
        dialog.show();
    }

    public final void dismiss() {
        // Dismissing a dialog whose window is already gone can throw; the exception is printed
        // here so callers need no guard.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
