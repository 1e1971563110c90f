/*
 * Runnable that, each time it runs, builds a new attention dialog with the TR_ATENCION title and
 * the TR_YA_HEMOS_SINCRONIZADO_TUS_DATOS_DE_SEGUIMIENTO message and shows it at once.
 */
package app.content;

import android.content.Context;

import com.bizfit.geppsac.R;

import app.assets.ui.LocalizedStrings;
import dialog.DownloadAttentionDialog;

/**
 * Runnable que muestra un diálogo de alerta de sincronización
 */
public final class SyncCompleteDialogRunnable implements Runnable {

    public final Context context;

    public SyncCompleteDialogRunnable(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void run() {
        // Dialogs are not reused: running this twice creates and shows two dialogs.
        DownloadAttentionDialog.create(
                this.context,
                null,
                LocalizedStrings.getLocalizedString(R.string.TR_ATENCION),
                LocalizedStrings.getLocalizedString(R.string.TR_YA_HEMOS_SINCRONIZADO_TUS_DATOS_DE_SEGUIMIENTO)
        ).show();
    }
}
