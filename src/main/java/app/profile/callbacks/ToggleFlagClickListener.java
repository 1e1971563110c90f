/*
 * Asks the server for the opposite of the profile user's current flagged state: flagged true sends
 * false. The reply is parsed by UserDataParser(1) and sent back to the activity.
 */
package app.profile.callbacks;

import android.view.View;

import com.zenmeren.pelriren.profile.ProfileActivity;

import pelriren.api.UserActionRequest;
import pelriren.api.UserDataParser;

public final class ToggleFlagClickListener implements View.OnClickListener
{
	private final ProfileActivity activity;
	
	public ToggleFlagClickListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	    activity.requestWithConnectionCheck(new UserActionRequest(!activity.user.isFlagged(), activity.user.getUserId()), new UserDataParser(1), activity);
	}
}
