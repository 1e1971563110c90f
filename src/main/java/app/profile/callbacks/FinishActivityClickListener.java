/*
 * Sets result code 8150 and then finishes the profile activity; the result must be set before
 * finish for the activity that started it to receive it.
 */
package app.profile.callbacks;

import android.view.View;

import com.zenmeren.pelriren.profile.ProfileActivity;

public final class FinishActivityClickListener implements View.OnClickListener
{
	private final ProfileActivity activity;
	
	public FinishActivityClickListener(ProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.setResult(8150);
        activity.finish();
	}
}
