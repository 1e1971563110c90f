/*
 * Toggles whether the welcome screen's two password fields show plain text. The activity's
 * initialized flag holds the current state, and true means masked. Each click flips the flag,
 * swaps the eye icon and changes the toggle label's text.
 */
package app.profile.callbacks;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.profile.WelcomeActivity;

import app.assets.ui.ImageLoader2;

import app.assets.ui.LocalizedStrings;

public final class PasswordVisibilityClickListener implements View.OnClickListener
{
	private final WelcomeActivity activity;
	private final TextView toggleView;
	
	public PasswordVisibilityClickListener(WelcomeActivity activity, TextView toggleView) {
		this.activity = activity;
		this.toggleView = toggleView;
	}
	
	@Override
	public final void onClick(View v) {
		// While masked, clearing the transformation method reveals both fields, and setting the
		// flag to false makes the next click mask them again.
		if (activity.initialized)
		{
			activity.newPasswordInput.setTransformationMethod(null);
			activity.repeatPasswordInput.setTransformationMethod(null);
			activity.initialized = false;
			ImageLoader2.load("LOGIN_EYE_OFF_ICON", activity.eyeIcon, R.drawable.eye_off);
			toggleView.setText(LocalizedStrings.get(R.string.TR_MOSTRAR_CONTRASENYAS));
		}
		else
		{
			// Each field gets its own new PasswordTransformationMethod to restore the dotted
			// display.
			activity.newPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
			activity.repeatPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
			activity.initialized = true;
			ImageLoader2.load("LOGIN_EYE_ON_ICON", activity.eyeIcon, R.drawable.eye_on);
			toggleView.setText(LocalizedStrings.get(R.string.TR_OCULTAR_CONTRASENYAS));
		}
	}
}
