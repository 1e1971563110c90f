/*
 * Stores the bound user in the shared SelectedUserHolder and then opens the selected-user screen
 * through Navigator.
 */
package app.profile.callbacks;

import android.view.View;

import com.zenmeren.pelriren.profile.ProfileActivity;

import app.model.UserProfile2;

import app.assets.ui.Navigator;

import app.state.SelectedUserHolder;

public final class SelectUserClickListener implements View.OnClickListener
{
	private final ProfileActivity activity;
	private final UserProfile2 user;
	
	public SelectUserClickListener(ProfileActivity activity, UserProfile2 user) {
		this.activity = activity;
		this.user = user;
	}
	
	@Override
	public final void onClick(View v) {
		// The holder is written before navigation starts, so it already holds this user when the
		// open call runs.
		SelectedUserHolder.instance.user = user;
		Navigator.openSelectedUser(activity);
	}
}
