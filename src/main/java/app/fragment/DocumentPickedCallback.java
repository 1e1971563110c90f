/*
 * Handles the document picker's result for UploadFileFragment. The fragment's helpers give the
 * picked file's name, its content as Base64, its extension and its size; these are stored on the
 * fragment and shown before the dialog switches to the attached state. Anything thrown along the
 * way ends in a localized toast instead.
 */
package app.fragment;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.documentfile.provider.DocumentFile;

import com.bizfit.geppsac.R;

import app.assets.ui.LocalizedStrings;
import app.document.launcher.DocumentOpener;

/**
 * The callback for the document picked in UploadFileFragment: keeps the file as Base64 with its
 * extension, shows its name (cut to 14 characters plus "...") and size, and switches the dialog to
 * the file-attached state.
 */
public final class DocumentPickedCallback implements ActivityResultCallback<ActivityResult> {
    public final UploadFileFragment fragment;

    public DocumentPickedCallback(UploadFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // A cancelled pick, or a result without data, leaves the fragment as it was.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        try {
            Uri uri = result.getData().getData();
            DocumentFile documentFile = DocumentFile.fromSingleUri(fragment.requireContext(), uri);
            String name = documentFile.getName();
            // Names longer than 14 characters are cut: a 20-character name shows its first 14 plus
            // "...", 17 characters in all.
            String shownName = name.length() > 14 ? name.substring(0, 14) + "..." : name;
            String base64 = fragment.readUriAsBase64(fragment.requireContext(), documentFile);
            String extension = fragment.getFileExtension(documentFile);
            String shownSize = DocumentOpener.formatFileSize(documentFile.length());
            // The fields are set only after every read has succeeded, so an earlier failure leaves
            // the previous file's data in place. The Base64 goes into fileName and the extension
            // into mimeType.
            fragment.fileName = base64;
            fragment.mimeType = extension;
            fragment.uploadedFileName.setText(shownName);
            fragment.uploadedFileSize.setText(shownSize);
            fragment.showUploadCompleted();
        } catch (Exception e) {
            e.printStackTrace();
            // The fragment may be detached by the time this runs; then no toast is shown.
            if (fragment.getContext() != null) {
                Toast.makeText(fragment.getContext(), LocalizedStrings.getLocalizedString(R.string.TR_NO_SE_HA_PODIDO_SELECCIONAR_EL_DOCUMENTO), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
