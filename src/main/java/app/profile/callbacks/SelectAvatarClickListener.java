/*
 * Shows the avatar selection screen's image picker on click. The picker is read from the activity
 * field at click time.
 */
package app.profile.callbacks;

import android.view.View;

import com.zenmeren.pelriren.profile.SelectAvatarImageActivity;

public final class SelectAvatarClickListener implements View.OnClickListener
{
	private final SelectAvatarImageActivity activity;
	
	public SelectAvatarClickListener(SelectAvatarImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.imagePicker.show();
	}
}
