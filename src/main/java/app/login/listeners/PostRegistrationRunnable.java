/*
 * Runs after registration data arrives. When syncTranslations returns false, it either sends user
 * information or opens home. In every case it then requests game data for the profile's id.
 */
package app.login.listeners;

import com.zenmeren.pelriren.login.RegistryActivity;

import app.api.GameApiRequest;
import app.assets.ui.Navigator;
import app.model.ThemeSettings;
import app.model.UserProfile2;
import app.model.UserSession;

import requests.RequestMode;

public final class PostRegistrationRunnable implements Runnable {

    public final RegistryActivity activity;
    public final UserSession userData;
    public final UserProfile2 session;

    public PostRegistrationRunnable(final RegistryActivity activity, final UserSession userData, final UserProfile2 session) {
        this.activity = activity;
        this.userData = userData;
        this.session = session;
    }

    @Override
    public final void run() {
        if (!activity.syncTranslations(userData.getTranslationsVersion(), userData.getToken())) {
            // Information is sent only when none is being sent and no theme is stored;
            // returnToLogin is set only after that call.
            if (!activity.sendingInfo && ThemeSettings.getCurrent() == null) {
                activity.sendInformation();
                activity.returnToLogin = true;
            } else {
                Navigator.openHome(activity);
            }
        }
        RequestMode r;
        GameApiRequest request;
        final long requestType = session.getId();
        // The request carries the profile id and 3, and it is sent even when home was opened
        // above.
        request = new GameApiRequest(requestType, 3);
        r = new RequestMode(1);
        activity.requestWithConnectionCheck(request, r, activity);
    }
}
