/*
 * Handles the document picker's result for a task upload. On success it reads the chosen file
 * through DocumentFile, stores its Base64 content and extension on the fragment, fills the name
 * and size labels and switches the fragment to its uploaded state; any failure ends in a short
 * localized toast instead.
 */
package j4;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.documentfile.provider.DocumentFile;

import app.document.launcher.DocumentOpener;
import app.fragment.UploadFileFragment2;
import com.bizfit.geppsac.R;
import app.assets.ui.LocalizedStrings;

/**
 * Receives the document picked for a task upload (UploadFileFragment2's document launcher): keeps
 * the file as Base64 with its extension, shows its name (cut to 14 characters plus "...") and
 * size, and switches the dialog to the file-attached state.
 */
public final class FilePickedCallback implements ActivityResultCallback<ActivityResult> {
    public final UploadFileFragment2 fragment;

    public FilePickedCallback(UploadFileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // A cancelled picker or a result without an intent changes nothing.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        try {
            Uri uri = result.getData().getData();
            DocumentFile documentFile = DocumentFile.fromSingleUri(fragment.requireContext(), uri);
            String name = documentFile.getName();
            // Names longer than 14 characters are cut for the label: "quarterly_report_final.pdf"
            // shows as "quarterly_repo...".
            String shownName = name.length() > 14 ? name.substring(0, 14) + "..." : name;
            String encoded = fragment.encodeFileToBase64(fragment.requireContext(), documentFile);
            String type = fragment.getFileExtension(documentFile);
            // fileName receives the encoded content, not the name; nothing on the fragment changes
            // until encoding and the extension lookup have both succeeded.
            fragment.fileName = encoded;
            fragment.fileType = type;
            fragment.uploadedFilenameView.setText(shownName);
            fragment.uploadedFilesizeView.setText(DocumentOpener.formatFileSize(documentFile.length()));
            fragment.showUploadedState();
        } catch (Exception e) {
            e.printStackTrace();
            // The toast needs a context, so it is skipped when the fragment is no longer attached.
            if (fragment.getContext() != null) {
                Toast.makeText(fragment.getContext(), LocalizedStrings.getLocalizedString(R.string.TR_NO_SE_HA_PODIDO_SELECCIONAR_EL_DOCUMENTO), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
