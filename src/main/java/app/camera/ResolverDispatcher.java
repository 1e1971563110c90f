/*
 * Plays two roles. As an ActivityResultCallback, it reads the file the user picked, stores it as
 * Base64 with its extension on the UploadFileFragment target, and shows the upload as completed.
 * As a Resolver, caseId chooses how a completer is attached. Case 0 schedules a camera release
 * task. Case 1 releases every camera in the repository and completes when the repository's deinit
 * future finishes. Any other value stores the completer as the repository's deinit completer. Case
 * 1 creates a case-2 instance, so those two cases work as a pair.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.CameraX;

import adapter.CallbackToFutureAdapter;
import concurrent.ListenableFuture;
import androidx.documentfile.provider.DocumentFile;
import app.feed.post.DocumentItemViewHolder;
import app.document.launcher.DocumentOpener;
import futures.Futures;
import impl.CameraInternal;
import impl.CameraRepository;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import app.fragment.UploadFileFragment;

import java.util.Collection;
import java.util.Objects;
import com.bizfit.geppsac.R;
import app.assets.ui.LocalizedStrings;

public final class ResolverDispatcher implements CallbackToFutureAdapter.Resolver, ActivityResultCallback {
    public final int caseId;
    public final Object target;

    @Override
    public final void onActivityResult(Object result) {
        UploadFileFragment uploadFileFragment = (UploadFileFragment) this.target;
        ActivityResult resultForLauncher = (ActivityResult) result;
        DocumentItemViewHolder screen = UploadFileFragment.documentHolder;
        Objects.requireNonNull(uploadFileFragment);
        // The file is read in full before any field changes, so an exception leaves the fragment
        // as it was.
        try {
            // A cancelled pick changes nothing.
            if (resultForLauncher.getResultCode() == Activity.RESULT_OK) {
                Uri selectedFileUri = resultForLauncher.getData().getData();
                DocumentFile documentFile = DocumentFile.fromSingleUri(uploadFileFragment.requireContext(), selectedFileUri);
                String fileNmae = documentFile.getName();
                String fileNameAux = fileNmae;
                // Names longer than 14 characters are cut to their first 14 characters plus "...";
                // for example, "quarterly_summary.pdf" is shown as "quarterly_summ...".
                if (fileNmae.length() > 14) {
                    fileNameAux = fileNmae.substring(0, 14) + "...";
                }
                String encodedFile = uploadFileFragment.readUriAsBase64(uploadFileFragment.requireContext(), documentFile);
                String fileExtension = uploadFileFragment.getFileExtension(documentFile);
                String fileSize = DocumentOpener.formatFileSize(documentFile.length());
                // The fileName field receives the Base64 content, not the display name; the
                // shortened name goes only to the text view.
                uploadFileFragment.fileName = encodedFile;
                uploadFileFragment.mimeType = fileExtension;
                uploadFileFragment.uploadedFileName.setText(fileNameAux);
                uploadFileFragment.uploadedFileSize.setText(fileSize);
                uploadFileFragment.showUploadCompleted();
                uploadFileFragment.bottomSheet.dismiss();
            }
        } catch (Exception e) {
            // Any failure is logged. A toast appears only while the fragment still has a context,
            // and the bottom sheet is dismissed if one exists.
            Log.e("ResolverDispatcher", "Could not read the selected file", e);
            Context context = uploadFileFragment.getContext();
            if (context != null) {
                Toast.makeText(context, LocalizedStrings.getLocalizedString(R.string.TR_NO_SE_HA_PODIDO_SELECCIONAR_EL_DOCUMENTO), Toast.LENGTH_SHORT).show();
            }
            if (uploadFileFragment.bottomSheet != null) {
                uploadFileFragment.bottomSheet.dismiss();
            }
        }
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.CompleterHandle completer) {
        switch (this.caseId) {
            case 0: {
                CameraImpl cameraImpl = (CameraImpl) this.target;
                // The release work runs later on the camera's executor; this method only schedules
                // it and returns at once.
                cameraImpl.executor.execute(new CallbackTask(cameraImpl, completer, 1));
                // getAndIncrement gives each request its own tag: the first is Release[request=0],
                // the next Release[request=1].
                return "Release[request=" + cameraImpl.releaseRequestCount.getAndIncrement() + "]";
            }
            case 1: {
                CameraX cameraX = (CameraX) this.target;
                CameraRepository cameraRepository = cameraX.cameraRepository;
                ListenableFuture listenableFuture;
                // The whole check, release and clear runs under the repository lock, so other code
                // holding the same lock never sees the map half cleared.
                synchronized (cameraRepository.lock) {
                    // With no cameras, an earlier deinit future is reused if one exists; otherwise
                    // an already completed future is used, and shutdown completes at once.
                    if (cameraRepository.cameras.isEmpty()) {
                        listenableFuture = cameraRepository.deinitFuture;
                        if (listenableFuture == null) {
                            listenableFuture = Futures.immediateFuture(null);
                        }
                    } else {
                        listenableFuture = cameraRepository.deinitFuture;
                        // Only the first shutdown with cameras present creates the deinit future;
                        // later calls reuse it, so a single deinit completer serves them all.
                        if (listenableFuture == null) {
                            listenableFuture = CallbackToFutureAdapter.getFuture(new ResolverDispatcher(cameraRepository, 2));
                            cameraRepository.deinitFuture = listenableFuture;
                        }
                        // Cameras are copied into releasingCameras, and each gets a listener on
                        // its release future, before the map is cleared. Afterwards the map holds
                        // no cameras.
                        cameraRepository.releasingCameras.addAll(cameraRepository.cameras.values());
                        for (CameraInternal cameraInternal : (Collection<CameraInternal>) cameraRepository.cameras.values()) {
                            cameraInternal.release().addListener(new PostRunnable(cameraRepository, cameraInternal, 2), CameraXExecutors.directExecutor());
                        }
                        cameraRepository.cameras.clear();
                    }
                }
                // Whichever branch supplied the future, the shutdown completer is signalled
                // through a CallbackTask on the camera executor after that future finishes.
                listenableFuture.addListener(new CallbackTask(cameraX, completer, 2), cameraX.cameraExecutor);
                return "CameraX shutdownInternal";
            }
            default: {
                CameraRepository repository = (CameraRepository) this.target;
                synchronized (repository.lock) {
                    // The completer is stored under the same lock that case 1 holds while it
                    // creates this future.
                    repository.deinitCompleter = completer;
                    return "CameraRepository-deinit";
                }
            }
        }
    }

    public ResolverDispatcher(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }
}
