/*
 * Handles a tap on the profile avatar. A user of type 1 gets the activity's photo helper. Any
 * other type opens SelectAvatarImageActivity for a result under request code 1111, which the
 * profile activity receives in its result callback.
 */
package app.profile.callbacks;

import android.content.Intent;
import android.view.View;

import com.zenmeren.pelriren.profile.ProfileActivity;
import com.zenmeren.pelriren.profile.SelectAvatarImageActivity;

import app.model.UserSession;

public final class AvatarPickClickListener implements View.OnClickListener
{
	private final ProfileActivity activity;
	
	public AvatarPickClickListener(ProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (UserSession.getInstance().getUserType() == 1)
		{
			activity.photoHelper.show();
		}
		else
		{
			activity.startActivityForResult(new Intent(activity, SelectAvatarImageActivity.class), 1111);
		}
	}
}
