/*
 * Logs out from the registry screen: clears the saved user, resets app state, opens the start
 * screen, drops the application's current user and finishes this activity.
 */
package app.login.listeners;

import android.view.View;

import com.zenmeren.pelriren.PelriRenApplication;
import com.zenmeren.pelriren.login.RegistryActivity;

import java.util.Objects;

import app.assets.ui.Navigator;
import app.assets.ui.SessionManager;
import core.AppHolder;
import storage.DownloadQueue;

public final class LogoutClickListener implements View.OnClickListener {

    public final RegistryActivity activity;

    public LogoutClickListener(final RegistryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Throws NullPointerException if SessionManager.getInstance returns null, before any state
        // is touched.
        Objects.requireNonNull(SessionManager.getInstance());
        DownloadQueue.getInstance().setSavedUser("");
        activity.resetAppState();
        Navigator.goToStartScreen(activity);
        ((PelriRenApplication)AppHolder.application).currentUser = null;
        activity.finish();
    }
}
