/*
 * Runs one small deferred action, chosen by caseId, on a target cast to the type that action
 * expects. The constructor stores both values, and run() switches on caseId once. Case 0 attaches
 * use cases, case 1 shows a chat loading state, case 2 ends a loading state and shows a list, case
 * 3 completes a swipe upload button, and case 4 shows a message from a dialog's context. Any other
 * caseId, including negatives, falls to the default branch, which treats target as a
 * RegistryActivity. A target of the wrong type for its caseId fails at the cast with a
 * ClassCastException.
 */
package app.camera;

import android.view.View;

import androidx.camera.core.UseCase;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.chat.ChatFragment;
import com.zenmeren.pelriren.completeness.CompletenessActivity;
import com.zenmeren.pelriren.components.SwipeButtonUploadFile;
import com.zenmeren.pelriren.login.RegistryActivity;

import content.ContextCompat;
import dialog.BasicDialog;
import app.assets.ui.DialogUtils;
import app.assets.ui.LocalizedStrings;

import java.util.List;

public final class ActivityTaskRunnable implements Runnable {
    public final int caseId;
    public final Object target;

    @Override
    public final void run() {
        // Each case returns right after its work, so exactly one action runs per call.
        switch (caseId) {
            case 0:
                // Case 0 expects target to be a List of UseCase and calls onStateAttached on each
                // element in list order; an empty list does nothing.
                for (UseCase useCase : (List<UseCase>) target) {
                    useCase.onStateAttached();
                }
                return;
            case 1:
                ChatFragment fragment = (ChatFragment) target;
                int defaultInt = ChatFragment.DEFAULT_INT;
                fragment.showLoading();
                return;
            case 2:
                CompletenessActivity completenessActivity = (CompletenessActivity) target;
                int index = CompletenessActivity.defaultIndex;
                completenessActivity.hideLoading();
                // The list appears only after loading is hidden.
                completenessActivity.recyclerView.setVisibility(View.VISIBLE);
                return;
            case 3:
                SwipeButtonUploadFile button = (SwipeButtonUploadFile) target;
                // Moves the thumb so its right edge sits smallMargin inside the background's right
                // edge; for example, a 300-pixel background, a 60-pixel thumb and a margin of 8
                // give x = 300 - 60 - 8 = 232.
                button.thumbButton.setX(button.backgroundLayout.getWidth() - button.thumbButton.getWidth() - SwipeButtonUploadFile.smallMargin);
                Object lock = ContextCompat.lock;
                button.thumbButton.setBackground(button.context.getDrawable(R.drawable.task_tick));
                button.backgroundLayout.setBackground(button.context.getDrawable(R.drawable.slide_button_background_green));
                // INVISIBLE rather than GONE keeps the pending text's space in the layout while
                // the two labels appear.
                button.pendingText.setVisibility(View.INVISIBLE);
                button.completedLabel.setVisibility(View.VISIBLE);
                button.uploadLabel.setVisibility(View.VISIBLE);
                return;
            case 4:
                BasicDialog basicDialog = (BasicDialog) target;
                // The message is built from the localized string resource and shown with the
                // dialog's own context.
                DialogUtils.showMessage(basicDialog.context, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_INFORMACION));
                return;
            default:
                RegistryActivity registryActivity = (RegistryActivity) target;
                int defaultValue = RegistryActivity.DEFAULT_INT;
                registryActivity.loadIcons();
                return;
        }
    }

    public ActivityTaskRunnable(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }
}
