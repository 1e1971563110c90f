/*
 * Validates the registry form on click. Both fields are trimmed into the activity and a message is
 * collected for each blank one; the messages are shown together in a toast, or, if there are none,
 * authentication starts.
 */
package app.login.listeners;

import android.view.View;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.RegistryActivity;

import app.assets.ui.LocalizedStrings;

import app.util.StringUtils;

public final class LoginSubmitClickListener implements View.OnClickListener {

    public final RegistryActivity activity;

    public LoginSubmitClickListener(final RegistryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.username = activity.usernameField.getText().toString().trim();
        activity.password = activity.passwordField.getText().toString().trim();
        final StringBuilder errors = new StringBuilder();
        // Both checks always run, so an empty username and an empty password give both messages,
        // each followed by a space.
        if (StringUtils.isBlank(activity.username)) {
            errors.append(LocalizedStrings.getLocalizedString(R.string.TR_DEBE_INTRODUCIR_SU_USUARIO)).append(" ");
        }
        if (StringUtils.isBlank(activity.password)) {
            errors.append(LocalizedStrings.getLocalizedString(R.string.TR_DEBE_INTRODUCIR_LA_CONTRASENA)).append(" ");
        }
        if (errors.length() == 0) {
            final String name;
            // With a country selected, the login name is country, underscore, username: country ES
            // and user user1 give ES_user1. Otherwise the plain username is used.
            if (!StringUtils.isEmpty(activity.selectedCountry)) {
                name = activity.selectedCountry + "_" + activity.username;
            } else {
                name = activity.username;
            }
            activity.authenticateUser(name, activity.password);
        } else {
            activity.showToast(errors.toString());
        }
    }
}
