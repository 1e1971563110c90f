/*
 * Handles the outcome of a document save on the UI thread, using state held by the
 * FolderRepository host. On success it records the save, clears stored folder answers, builds a
 * localized title and description for the case at hand, broadcasts them locally for the creation
 * animation and finishes the host activity. On failure it shows an error dialog and makes the
 * controls clickable again.
 */
package app.createdoc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bizfit.geppsac.R;

import java.util.Date;

import app.assets.ui.LocalizedStrings;
import app.util.AppHelpers;
import broadcast.LocalBroadcast;
import dialog.DownloadAttentionDialog;

public final class DocumentSaveResultRunnable implements Runnable {
    public final FolderRepository host;
    public final boolean success;
    public final boolean deleted;

    public DocumentSaveResultRunnable(FolderRepository host, boolean success, boolean deleted) {
        this.host = host;
        this.success = success;
        this.deleted = deleted;
    }

    @Override
    public void run() {
        // deleted changes only the wording and the TYPE extra; success decides between the two
        // branches.
        if (success) {
            AppHelpers.documentSaved(host.context, host.editing, deleted, host.document);
            AppHelpers.forgetFolderAnswers(host.context);

            String title, description;

            // A scheduled publish wins over every other case, even a delete: it needs schedule and
            // publishDate both set and a non-zero time, which the host's dateFormat turns into the
            // message text.
            if ((host.schedule != null && host.publishDate != null)
                    && host.publishDate.getTimeInMillis() != 0) {
                title = LocalizedStrings.getLocalizedString(R.string.TR_PERFECTO);
                Date date = new Date();
                date.setTime(host.publishDate.getTimeInMillis());
                String str_date = host.dateFormat.format(date);
                description = String.format(LocalizedStrings.getLocalizedString(R.string.TR_SE_PUBLICARA_EL),
                        host.nameInput.getText().toString(),
                        str_date);
            } else {
                // Otherwise the order decides: deleted, then edited and published, then published,
                // else saved to drafts; e.g. a new published document gets the TR_SE_HA_PUBLICADO
                // text.
                if (deleted) {
                    title = LocalizedStrings.getLocalizedString(R.string.TR_ELIMINADO);
                    description = String.format(LocalizedStrings.getLocalizedString(R.string.TR_X_SE_HA_ELIMINADO),
                            host.nameInput.getText().toString());
                } else if (host.editing && host.published) {
                    title = LocalizedStrings.getLocalizedString(R.string.TR_PUBLICADO);
                    description = String.format(LocalizedStrings.getLocalizedString(R.string.TR_SE_HAN_PUBLICADO_LOS_CAMBIOS_EN),
                            host.nameInput.getText().toString());
                } else if (host.published) {
                    title = LocalizedStrings.getLocalizedString(R.string.TR_PERFECTO);
                    description = String.format(LocalizedStrings.getLocalizedString(R.string.TR_SE_HA_PUBLICADO),
                            host.nameInput.getText().toString());
                } else {
                    title = LocalizedStrings.getLocalizedString(R.string.TR_GUARDADO);
                    description = String.format(LocalizedStrings.getLocalizedString(R.string.TR_SE_HA_GUARDADO_EN_BORRADORES),
                            host.nameInput.getText().toString());
                }
            }

            Intent intent = new Intent("SHOW_ANIMATION_CREATE_DOCUMENT");
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_PUBLISHED", host.published);
            bundle.putString("title", title);
            bundle.putString("DESCRIPTION", description);
            bundle.putString("DOC_NAME", host.nameInput.getText().toString());
            // Editing is checked first, so an edit that deletes is still reported as "EDITING".
            bundle.putString("TYPE", host.editing ? "EDITING" : (deleted ? "DELETING" : "STANDARD"));
            intent.putExtras(bundle);
            // The broadcast is sent before the cast and finish that follow, which need
            // host.context to be an Activity.
            LocalBroadcast.getInstance(host.context).sendBroadcast(intent);
            ((Activity) host.context).finish();
        } else {
            // New documents and edits get different error messages, and neither dialog carries
            // extra details.
            if (!host.editing)
                DownloadAttentionDialog.createWithDetails(host.context,
                        LocalizedStrings.getLocalizedString(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_AL_SUBIR_EL_DOCUMENTO),
                        null,
                        null,
                        null).show();
            else
                DownloadAttentionDialog.createWithDetails(host.context,
                        LocalizedStrings.getLocalizedString(R.string.TR_ERROR_INESPERADO),
                        null,
                        null,
                        null).show();
            // Re-enables the save button and makes every action button clickable again so the user
            // can act after the failure.
            host.saveButton.setEnabled(true);
            host.saveButton.setClickable(true);
            host.cancelButton.setClickable(true);
            host.scheduleButton.setClickable(true);
            host.calendarButton.setClickable(true);
            host.publishButton.setClickable(true);
            host.folderButton.setClickable(true);
            host.actionButton.setClickable(true);
            host.closeButton.setClickable(true);
            // Only the editing screen gets its six settings rows enabled and clickable again.
            if (host.editing) {
                //Reactivamos las configuraciones de edición
                host.titleSetting.setEnabled(true);
                host.titleSetting.setClickable(true);
                host.folderSetting.setEnabled(true);
                host.folderSetting.setClickable(true);
                host.coverSetting.setEnabled(true);
                host.coverSetting.setClickable(true);
                host.privacySetting.setEnabled(true);
                host.privacySetting.setClickable(true);
                host.languageSetting.setEnabled(true);
                host.languageSetting.setClickable(true);
                host.deleteSetting.setEnabled(true);
                host.deleteSetting.setClickable(true);
            }
        }
    }
}
