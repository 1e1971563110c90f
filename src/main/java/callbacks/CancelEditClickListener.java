package callbacks;

import android.view.View;

import com.zenmeren.pelriren.profile.ProfileActivity;

/**
 * Closes the edit panel without saving and shows the profile again (ShowEditPanelClickListener
 * opens it).
 */
public final class CancelEditClickListener implements View.OnClickListener {
    public final ProfileActivity activity;

    public CancelEditClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editContainer.setVisibility(View.GONE);
        activity.scrollView.setVisibility(View.VISIBLE);
    }
}
