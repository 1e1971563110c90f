/*
 * Click handler that reads the string stored under KEY_WEB_RETRIEVE_PASSWORD_LINK in the
 * DownloadQueue store and opens it through Navigator from the registry activity.
 */
package app.login.listeners;

import android.view.View;

import app.assets.ui.Navigator;

import com.zenmeren.pelriren.login.RegistryActivity;

import storage.DownloadQueue;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final RegistryActivity activity;

    public ForgotPasswordClickListener(final RegistryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        Navigator.openUrl(activity, DownloadQueue.getInstance().getString("KEY_WEB_RETRIEVE_PASSWORD_LINK"));
    }
}
