/*
 * Rechecks the whole welcome form after any text change and then enables or greys out the accept
 * button. It reads the optional nickname field and the two password fields. For the new password
 * it shows either an error view or a check icon. For the repeat field it shows either a mismatch
 * view or a check icon. Every check feeds one validity flag.
 */
package app.profile.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zenmeren.pelriren.profile.WelcomeActivity;

import app.assets.ui.EmailValidator;

import app.util.StringUtils;

public final class LoginFormTextWatcher implements TextWatcher
{
	private final WelcomeActivity activity;
	
	public LoginFormTextWatcher(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	 public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	 public final void onTextChanged(CharSequence s, int start, int before, int count) {}
	 
	@Override
	 public final void afterTextChanged(Editable s) {
		// Starts valid; each failed check below can only clear it, never set it back.
		boolean isValid = true;
		
		// A null nickname field means no nickname is asked for, so it cannot fail the form.
		if (activity.nicknameInput != null && StringUtils.isEmpty(activity.nicknameInput.getText().toString())) {
			isValid = false;
		}
		
		if (StringUtils.isEmpty(activity.newPasswordInput.getText().toString()))
		{
			activity.errorCheckIcon1.setVisibility(View.GONE);
			activity.passwordErrorView.setVisibility(View.GONE);
		}
		else if (!EmailValidator.isValidPassword(activity.newPasswordInput.getText().toString()))
		{
			activity.passwordErrorView.setVisibility(View.VISIBLE);
			activity.errorCheckIcon1.setVisibility(View.GONE);
			isValid = false;
		}
		else
		{
			activity.passwordErrorView.setVisibility(View.GONE);
			activity.errorCheckIcon1.setVisibility(View.VISIBLE);
		}

		// An empty repeat field counts as no mismatch: new "abc1" with repeat "" hides the
		// mismatch view and leaves the flag alone.
		if (StringUtils.isEmpty(activity.repeatPasswordInput.getText().toString()) || activity.newPasswordInput.getText().toString().equals(activity.repeatPasswordInput.getText().toString()))
		{
			// The repeat check icon appears only when the fields match, the repeat is not empty
			// and the new password passes isValidPassword.
			if (!StringUtils.isEmpty(activity.repeatPasswordInput.getText().toString()) && EmailValidator.isValidPassword(activity.newPasswordInput.getText().toString()))
			{
				activity.passwordMismatchView.setVisibility(View.GONE);
				activity.errorCheckIcon2.setVisibility(View.VISIBLE);
			}
			else
			{
				activity.passwordMismatchView.setVisibility(View.GONE);
				activity.errorCheckIcon2.setVisibility(View.GONE);
			}
		}
		else
		{
			activity.passwordMismatchView.setVisibility(View.VISIBLE);
			activity.errorCheckIcon2.setVisibility(View.GONE);
			isValid = false;
		}
		
		// When a change is required, blank password fields fail the form even though the
		// empty-field branches above left the flag set.
		if (activity.requiresPasswordChange && (StringUtils.isBlank(activity.newPasswordInput.getText().toString()) || StringUtils.isBlank(activity.repeatPasswordInput.getText().toString())))
		{
			isValid = false;
		}

		// A disabled button is drawn at half opacity, so it looks inactive as well as ignoring
		// taps.
		if (isValid)
		{
			activity.acceptButton.setEnabled(true);
			activity.acceptButton.setAlpha(1f);
		}
		else
		{
			activity.acceptButton.setEnabled(false);
			activity.acceptButton.setAlpha(0.5f);
		}
	 }
}
