/*
 * Plays two roles. As an ActivityResultCallback, it handles a file picked for UploadFileFragment2:
 * it shortens the displayed name, encodes the file as Base64, records its extension, shows the
 * name and size, and dismisses the source dialog. As a Resolver, caseId 0 stores the completer as
 * a CaptureSession's release completer, allowing only one per session. Any other caseId links the
 * completer to the target future through propagateTransform with false as its first argument.
 */
package app.camera;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zenmeren.pelriren.components.SwipeButtonUploadFile;

import adapter.CallbackToFutureAdapter;
import checks.Preconditions;
import concurrent.ListenableFuture;
import androidx.documentfile.provider.DocumentFile;
import app.document.launcher.DocumentOpener;
import futures.Futures;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import app.fragment.UploadFileFragment2;

import java.util.Objects;
import com.bizfit.geppsac.R;
import app.assets.ui.LocalizedStrings;

public final class SessionResultHandler implements CallbackToFutureAdapter.Resolver, ActivityResultCallback {
    public final int caseId;
    public final Object target;

    @Override
    public final void onActivityResult(Object result) {
        UploadFileFragment2 uploadFileFragment2 = (UploadFileFragment2) target;
        ActivityResult resultForLauncher = (ActivityResult) result;
        SwipeButtonUploadFile swipeButton = UploadFileFragment2.selectedSwipeButton;
        Objects.requireNonNull(uploadFileFragment2);
        // An exception at any step stops the remaining updates and is reported to the user; the
        // file fields are set only after both values have been read.
        try {
            // A cancelled pick changes nothing.
            if (resultForLauncher.getResultCode() == Activity.RESULT_OK) {
                Uri selectedFileUri = resultForLauncher.getData().getData();
                DocumentFile documentFile = DocumentFile.fromSingleUri(uploadFileFragment2.requireContext(), selectedFileUri);
                String fileNmae = documentFile.getName();
                String fileNameAux = fileNmae;
                // Names longer than 14 characters are cut to their first 14 characters plus "...";
                // for example, "contract_signed_copy.pdf" is shown as "contract_signe...".
                if (fileNmae.length() > 14) {
                    fileNameAux = fileNmae.substring(0, 14) + "...";
                }
                String encodedFile = uploadFileFragment2.encodeFileToBase64(uploadFileFragment2.requireContext(), documentFile);
                String fileTypeAux = uploadFileFragment2.getFileExtension(documentFile);
                // The fileName field receives the encoded content; the shortened display name goes
                // only to uploadedFilenameView.
                uploadFileFragment2.fileName = encodedFile;
                uploadFileFragment2.fileType = fileTypeAux;
                uploadFileFragment2.uploadedFilenameView.setText(fileNameAux);
                // The size is formatted after both fields are set, so a failure at this step
                // leaves fileName and fileType already updated.
                uploadFileFragment2.uploadedFilesizeView.setText(DocumentOpener.formatFileSize(documentFile.length()));
                uploadFileFragment2.showUploadedState();
                uploadFileFragment2.sourceDialog.dismiss();
            }
        } catch (Exception unused) {
            // On failure the toast appears only while a context exists. The exception is not
            // logged, and sourceDialog is not dismissed.
            if (uploadFileFragment2.getContext() != null) {
                Toast.makeText(uploadFileFragment2.getContext(), LocalizedStrings.getLocalizedString(R.string.TR_NO_SE_HA_PODIDO_SELECCIONAR_EL_DOCUMENTO), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.CompleterHandle completer) {
        int i = this.caseId;
        if (i != 0) {
            // The completer follows the target future's outcome through the direct executor, so it
            // is completed on whichever thread finishes that future.
            Futures.propagateTransform(false, (ListenableFuture) this.target, completer, CameraXExecutors.directExecutor());
            StringBuilder builder = new StringBuilder("nonCancellationPropagating[");
            builder.append((ListenableFuture) this.target);
            builder.append("]");
            return builder.toString();
        }
        CaptureSession captureSession = (CaptureSession) this.target;
        synchronized (captureSession.lock) {
            boolean noCompleter = true;
            // Only one release completer is allowed per session; a second release attempt fails
            // checkState before the stored completer is replaced.
            if (captureSession.releaseCompleter != null) {
                noCompleter = false;
            }
            Preconditions.checkState(noCompleter, "Release completer expected to be null");
            // The completer is stored under the session lock, the same lock that the other session
            // code in this package holds.
            captureSession.releaseCompleter = completer;
            StringBuilder builder2 = new StringBuilder("Release[session=");
            builder2.append(captureSession);
            builder2.append("]");
            return builder2.toString();
        }
    }

    public SessionResultHandler(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }
}
