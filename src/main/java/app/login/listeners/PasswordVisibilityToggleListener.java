/*
 * Toggles whether the password field shows plain text. The activity's initialized flag holds the
 * visible state, and the eye icon is swapped to match.
 */
package app.login.listeners;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.RegistryActivity;

import app.assets.ui.ImageLoader2;

public final class PasswordVisibilityToggleListener implements View.OnClickListener {

    public final RegistryActivity activity;

    public PasswordVisibilityToggleListener(final RegistryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.initialized = !activity.initialized;
        // True means visible: a null transformation shows the raw text with the eye-off image.
        // False restores masking with the eye-on image.
        if (activity.initialized) {
            activity.passwordField.setTransformationMethod(null);
            ImageLoader2.loadImageWithPlaceholder("LOGIN_EYE_OFF_ICON", activity.showPasswordButton, R.drawable.eye_off);
        } else {
            activity.passwordField.setTransformationMethod(new PasswordTransformationMethod());
            ImageLoader2.loadImageWithPlaceholder("LOGIN_EYE_ON_ICON", activity.showPasswordButton, R.drawable.eye_on);
        }
    }
}
