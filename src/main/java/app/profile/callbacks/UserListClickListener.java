/*
 * Opens the user list screen through Navigator with a new one-item list holding only the bound
 * user, passing false as the third argument. A fresh list is built on every click.
 */
package app.profile.callbacks;

import android.view.View;

import com.zenmeren.pelriren.profile.ProfileActivity;

import app.model.UserProfile2;

import java.util.ArrayList;

import app.assets.ui.Navigator;

public final class UserListClickListener implements View.OnClickListener
{
	private final ProfileActivity activity;
	private final UserProfile2 user;
	
	public UserListClickListener(ProfileActivity activity, UserProfile2 user) {
		this.activity = activity;
		this.user = user;
	}
	
	@Override
	public final void onClick(View v) {
		ArrayList<UserProfile2> profiles = new ArrayList<UserProfile2>();
		profiles.add(user);
		
		Navigator.openUserList(activity, profiles, false);
	}
}
