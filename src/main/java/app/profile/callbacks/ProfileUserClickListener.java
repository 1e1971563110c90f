/*
 * Opens a profile screen through Navigator for the id of the user passed in. That user is fixed
 * when the listener is built, so each displayed user needs its own listener.
 */
package app.profile.callbacks;

import android.view.View;

import com.zenmeren.pelriren.profile.ProfileActivity;

import app.model.UserProfile2;

import app.assets.ui.Navigator;

/**
 * Opens the profile of the user captured at construction.
 */
public final class ProfileUserClickListener implements View.OnClickListener
{
	private final ProfileActivity activity;
	private final UserProfile2 user;
	
	public ProfileUserClickListener(ProfileActivity activity, UserProfile2 user) {
		this.activity = activity;
		this.user = user;
	}
	
	@Override
	public final void onClick(View v) {
		Navigator.openProfile(activity, user.getId());
	}
}
