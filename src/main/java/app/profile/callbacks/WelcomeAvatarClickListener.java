/*
 * Handles a tap on the welcome screen's avatar. A user of type 1 gets the activity's image picker.
 * Any other type opens SelectAvatarImageActivity for a result with request code 1111, the same
 * code the profile avatar tap uses.
 */
package app.profile.callbacks;

import android.content.Intent;
import android.view.View;

import com.zenmeren.pelriren.profile.SelectAvatarImageActivity;
import com.zenmeren.pelriren.profile.WelcomeActivity;

import app.model.UserSession;

public final class WelcomeAvatarClickListener implements View.OnClickListener
{
	private final WelcomeActivity activity;
	
	public WelcomeAvatarClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (UserSession.getInstance().getUserType() == 1) {
			activity.imagePicker.show();
		}
		else {
			activity.startActivityForResult(new Intent(activity, SelectAvatarImageActivity.class), 1111);
		}
	}
}
