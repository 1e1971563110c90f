/*
 * Runs one deferred action, chosen by caseId, on a target cast to the type that case expects. Case
 * 0 null-checks a list of use cases, and case 1 resets a focus and metering action. Case 2 closes
 * an image reader, case 3 shows a maintenance dialog, case 4 completes a swipe upload button, and
 * case 5 shows a legal dialog. Any other caseId treats target as FirebaseMessaging and may start a
 * sync. Each case returns after its own work.
 */
package app.camera;

import android.hardware.camera2.params.MeteringRectangle;
import android.view.View;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.OperationCanceledException;
import androidx.camera.core.UseCase;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.completeness.CompletenessActivity;
import com.zenmeren.pelriren.components.SwipeButtonUploadFile;
import com.google.firebase.messaging.FirebaseMessaging;

import adapter.CallbackToFutureAdapter;
import content.ContextCompat;
import dialog.LegalDialog;
import app.assets.ui.DialogUtils;
import logging.DateFormatter;

import java.util.List;
import java.util.Objects;

public final class CameraMaintenanceRunnable implements Runnable {
    public final int caseId;
    public final Object target;

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0:
                // Case 0 only checks that every element is non-null. It throws
                // NullPointerException at the first null and otherwise changes nothing.
                for (UseCase useCase : (List<UseCase>) this.target) {
                    Objects.requireNonNull(useCase);
                }
                return;
            case 1:
                FocusMeteringControl action = (FocusMeteringControl) this.target;
                CameraController cameraControl = action.cameraControl;
                CaptureResultListener listener = action.resultListener;
                // The result listener is removed first, so capture results stop reaching this
                // focus action while it is reset.
                cameraControl.sessionCallback.callbacks.remove(listener);
                CallbackToFutureAdapter.CompleterHandle<Void> completer = action.cancelCompleter;
                // A pending cancel completer is failed with OperationCanceledException and
                // cleared, so a caller waiting on an earlier cancel sees it end instead of waiting
                // forever.
                if (completer != null) {
                    completer.setException(new OperationCanceledException("Cancelled by another cancelFocusAndMetering()"));
                    action.cancelCompleter = null;
                }
                action.cameraControl.sessionCallback.callbacks.remove(null);
                action.cancelCompleter = null;
                // cancelAfAeTrigger runs only when afRects holds at least one region; with an
                // empty array this step is skipped.
                if (action.afRects.length > 0) {
                    action.cancelAfAeTrigger(true, false);
                }
                // All three region arrays are reset to empty, whether or not a trigger was
                // cancelled, before updateSessionConfig runs.
                action.afRects = new MeteringRectangle[0];
                action.aeRects = new MeteringRectangle[0];
                action.awbRects = new MeteringRectangle[0];
                action.cameraControl.updateSessionConfig();
                return;
            case 2:
                impl.ImageReaderProxy imageReader = (impl.ImageReaderProxy) this.target;
                ImageCapture.Defaults defaults = ImageCapture.DEFAULT_CONFIG;
                imageReader.close();
                return;
            case 3:
                CompletenessActivity completenessActivity = (CompletenessActivity) this.target;
                int index = CompletenessActivity.defaultIndex;
                Objects.requireNonNull(completenessActivity);
                DateFormatter.log("[CompletenessActivity] appInMaintenance");
                DialogUtils.showMaintenanceDialog(completenessActivity);
                return;
            case 4:
                SwipeButtonUploadFile swipeButtonUploadFile = (SwipeButtonUploadFile) this.target;
                // Places the thumb smallMargin inside the background's right edge; for example, a
                // 400-pixel background, a 50-pixel thumb and a margin of 10 give x = 340.
                swipeButtonUploadFile.thumbButton.setX(swipeButtonUploadFile.backgroundLayout.getWidth() - swipeButtonUploadFile.thumbButton.getWidth() - SwipeButtonUploadFile.smallMargin);
                View view = swipeButtonUploadFile.thumbButton;
                Object lock = ContextCompat.lock;
                view.setBackground(swipeButtonUploadFile.context.getDrawable(R.drawable.task_tick));
                swipeButtonUploadFile.backgroundLayout.setBackground(swipeButtonUploadFile.context.getDrawable(R.drawable.slide_button_background_green));
                // INVISIBLE rather than GONE keeps the pending text's space in the layout while
                // the completed and upload labels appear.
                swipeButtonUploadFile.pendingText.setVisibility(View.INVISIBLE);
                swipeButtonUploadFile.completedLabel.setVisibility(View.VISIBLE);
                swipeButtonUploadFile.uploadLabel.setVisibility(View.VISIBLE);
                return;
            case 5:
                ((LegalDialog) this.target).showDialog();
                return;
            default:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                // Sync starts only when auto-init is enabled; otherwise the branch returns without
                // doing anything.
                if (firebaseMessaging.autoInit.isEnabled()) {
                    firebaseMessaging.startSyncIfNecessary();
                    return;
                }
                return;
        }
    }

    public CameraMaintenanceRunnable(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }
}
