package app.content;

import android.content.Context;

import com.bizfit.geppsac.R;

import app.assets.ui.LocalizedStrings;
import dialog.DownloadAttentionDialog;

/**
 * Runnable para mostrar alerta cuando se ha acabado el proceso de sync de los datos de seguimiento.
 */
public final class SyncCompleteAlertRunnable implements Runnable {

    public final Context context;

    public SyncCompleteAlertRunnable(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void run() {
        // Same title and message as SyncCompleteDialogRunnable. It shows a dialog, so it has to
        // run on the UI thread.
        DownloadAttentionDialog.create(
                this.context,
                null,
                LocalizedStrings.getLocalizedString(R.string.TR_ATENCION),
                LocalizedStrings.getLocalizedString(R.string.TR_YA_HEMOS_SINCRONIZADO_TUS_DATOS_DE_SEGUIMIENTO)
        ).show();
    }
}
