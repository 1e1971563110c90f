/*
 * Switches the profile screen into edit mode by showing the edit container and hiding the scroll
 * view. GONE also frees the space the scroll view took up in the layout.
 */
package app.profile.callbacks;

import android.view.View;

import com.zenmeren.pelriren.profile.ProfileActivity;

public final class ShowEditPanelClickListener implements View.OnClickListener
{
	private final ProfileActivity activity;
    
    public ShowEditPanelClickListener(ProfileActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public final void onClick(View v) {
		activity.editContainer.setVisibility(View.VISIBLE);
        activity.scrollView.setVisibility(View.GONE);
	}
}
