/*
 * Finishes the welcome activity on click without setting a result, so a caller waiting for one
 * receives the default cancelled code.
 */
package app.profile.callbacks;

import android.view.View;

import com.zenmeren.pelriren.profile.WelcomeActivity;

public final class WelcomeCloseClickListener implements View.OnClickListener
{
	private final WelcomeActivity activity;
	
	public WelcomeCloseClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
