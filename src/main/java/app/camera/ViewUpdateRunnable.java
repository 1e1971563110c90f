/*
 * Runs one deferred action, chosen by caseId, on a target cast to the type that case expects. Case
 * 0 clears a capture session's pending request, and case 1 releases a processing surface at most
 * once. Case 2 shows a progress view and starts its worker thread, case 3 completes a swipe
 * button, and case 4 refreshes an open document after an update. Any other caseId hides a registry
 * activity's progress and loading views.
 */
package app.camera;

import android.view.View;

import androidx.camera.core.ProcessingSurface;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.components.SwipeButton;
import com.zenmeren.pelriren.login.RegistryActivity;

import content.ContextCompat;
import app.document.view.DocumentDetailFragment;
import app.model.ContentItem2;
import app.model.Document;
import progress.ProgressDialog;
import app.document.ui.DocumentRepository;
import app.screen.BaseDocActivity;

public final class ViewUpdateRunnable implements Runnable {
    public final int caseId;
    public final Object target;

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0:
                CaptureSession captureSession = (CaptureSession) this.target;
                synchronized (captureSession.lock) {
                    // The pending request is cleared under the same session lock that
                    // SessionOpenFunction and CodecReleaseRunnable take.
                    captureSession.pendingRequest = null;
                }
                return;
            case 1:
                ProcessingSurface camera = (ProcessingSurface) this.target;
                synchronized (camera.lock) {
                    // The released flag, read and set under camera.lock, makes the close run at
                    // most once: the reader is closed, the input surface released and the output
                    // surface closed, and only then is the flag set.
                    if (!camera.released) {
                        camera.inputImageReader.close();
                        camera.inputSurface.release();
                        camera.outputDeferrableSurface.close();
                        camera.released = true;
                    }
                }
                return;
            case 2:
                ProgressDialog dialog = (ProgressDialog) this.target;
                dialog.progressView.setVisibility(View.VISIBLE);
                // The progress view is made visible on this thread before the worker thread
                // starts.
                new ProgressDialog.WorkerThread(dialog).start();
                return;
            case 3:
                SwipeButton button = (SwipeButton) this.target;
                // Places the knob marginSize inside the background's right edge; for example, a
                // 500-pixel background, an 80-pixel knob and a margin of 12 give x = 408.
                button.knob.setX(button.backgroundLayout.getWidth() - button.knob.getWidth() - SwipeButton.marginSize);
                Object lock = ContextCompat.lock;
                button.knob.setBackground(button.context.getDrawable(R.drawable.task_tick));
                button.backgroundLayout.setBackground(button.context.getDrawable(R.drawable.slide_button_background_green));
                button.labelText.setVisibility(View.INVISIBLE);
                button.completedText.setVisibility(View.VISIBLE);
                button.commentText.setVisibility(View.VISIBLE);
                return;
            case 4:
                BaseDocActivity.DocumentUpdateReceiver receiver = (BaseDocActivity.DocumentUpdateReceiver) this.target;
                // Nothing happens when no document is open or when the repository has no entry for
                // its id.
                if (receiver.outer.document != null) {
                    ContentItem2 document = DocumentRepository.getInstance().getDocument(receiver.outer.document.getId());
                    if (document != null) {
                        // For ARTICLE and URL types, the stored document is replaced and rebuilt.
                        // Other types keep the current object, copy the fresh image URL into its
                        // summary and its articleHtml column value, and then refresh the detail
                        // fragment's cover and tags.
                        if (document.getType().equals("ARTICLE") || document.getType().equals("URL")) {
                            receiver.outer.document = document;
                            receiver.outer.setupDocument();
                            BaseDocActivity baseDocActivity = receiver.outer;
                            baseDocActivity.loadContent(baseDocActivity.headerView);
                        } else {
                            receiver.outer.document.setSummary(document.getImageUrl());
                            receiver.outer.document.values.put(receiver.outer.document.columns.articleHtml, document.values.get(document.columns.articleHtml));
                            DocumentDetailFragment documentDetailFragment = receiver.outer.challengeDialogShown.detailsSheet.infoFragment;
                            Document document2 = documentDetailFragment.document;
                            // The cover is reloaded from the fragment's own document field, which
                            // may be null, rather than from the updated document.
                            if (document2 != null) {
                                documentDetailFragment.loadCoverImage(document2.getImageUrl());
                            } else {
                                documentDetailFragment.loadCoverImage("");
                            }
                            documentDetailFragment.setupTags();
                        }
                    }
                }
                return;
            default:
                RegistryActivity registryActivity = (RegistryActivity) this.target;
                int defaultValue = RegistryActivity.DEFAULT_INT;
                // The progress dialog is dismissed first, then the loading state is hidden.
                registryActivity.dismissProgress();
                registryActivity.hideLoading();
                return;
        }
    }

    public ViewUpdateRunnable(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }
}
