/*
 * Runnable that applies one of three UI actions to an untyped target, chosen by the action number
 * given to the constructor. Action 1 and any value other than 0 or 1 log a line and show the
 * maintenance dialog, for a RegistryActivity or a BaseActivity respectively; action 0 puts a
 * SwipeButtonUploadFile into its completed look. The target must have the type its action expects,
 * or the cast throws ClassCastException.
 */
package app.fragment;

import android.view.View;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.components.SwipeButtonUploadFile;
import com.zenmeren.pelriren.login.RegistryActivity;

import java.util.Objects;

import app.base.BaseActivity;
import app.assets.ui.DialogUtils;
import logging.DateFormatter;

public final class MaintenanceTask implements Runnable
{
    // Selects how the target object is handled.
    public final int action;
    public final Object target;
    
    public MaintenanceTask(final Object target, final int action) {
        this.action = action;
        this.target = target;
    }
    
    @Override
    public final void run() {
        switch (this.action) {
            // Reached for every action except 0 and 1; requireNonNull makes a null target fail
            // with NullPointerException before anything is logged.
            default: {
                final BaseActivity baseActivity = (BaseActivity)this.target;
                final int defaultValue = BaseActivity.DEFAULT_MODE;
                Objects.requireNonNull(baseActivity);
                DateFormatter.log("[PelrirenActionBarActivity] appInMaintenance");
                DialogUtils.showMaintenanceDialog(baseActivity);
                return;
            }
            case 1: {
                final RegistryActivity registryActivity = (RegistryActivity)this.target;
                final int defaultValue = RegistryActivity.DEFAULT_INT;
                Objects.requireNonNull(registryActivity);
                DateFormatter.log("[RegistryActivity] appInMaintenance");
                DialogUtils.showMaintenanceDialog(registryActivity);
                return;
            }
            case 0: {
                final SwipeButtonUploadFile swipeButtonUploadFile = (SwipeButtonUploadFile)this.target;
                // Moves the thumb to the right end: with a 600 px background, a 120 px thumb and a
                // 10 px margin it lands at x = 470.
                swipeButtonUploadFile.thumbButton.setX(swipeButtonUploadFile.backgroundLayout.getWidth() - swipeButtonUploadFile.thumbButton.getWidth() - SwipeButtonUploadFile.smallMargin);
                swipeButtonUploadFile.thumbButton.setBackground(swipeButtonUploadFile.context.getDrawable(R.drawable.task_tick));
                swipeButtonUploadFile.backgroundLayout.setBackground(swipeButtonUploadFile.context.getDrawable(R.drawable.slide_button_background_green));
                // INVISIBLE, not GONE, so the text keeps its space.
                swipeButtonUploadFile.pendingText.setVisibility(View.INVISIBLE);
                swipeButtonUploadFile.completedLabel.setVisibility(View.VISIBLE);
                swipeButtonUploadFile.uploadLabel.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
