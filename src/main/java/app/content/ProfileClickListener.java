/*
 * Click handler that logs a profile-access event and then opens the profile for the user id held
 * by SessionManager, using the menu activity it was built with as the navigation context.
 */
package app.content;

import android.view.View;

import com.zenmeren.pelriren.menu.MenuActivity;

import app.assets.ui.Navigator;
import app.assets.ui.SessionManager;
import tracking.ConfigResult;

/**
 * Listener de navegación al perfil del usuario logueado
 */
public final class ProfileClickListener implements View.OnClickListener {

    public final MenuActivity activity;

    public ProfileClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConfigResult.getInstance().notifyEvent("PROFILE", "ACCESS", "MENU");
        //Navigate to profile
        Navigator.openProfile(activity, SessionManager.getInstance().getUserId());
    }
}
