/*
 * Starts a login for the integrated login activity. It records the credentials on the activity,
 * shows a progress message, then sends an ApiRequest built from them, with the activity as
 * callback.
 */
package app.login.listeners;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.IntegratedLoginactivity;

import app.api.ApiRequest;
import app.api.ApiResponseParser;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;

import network.BaseRequest;

public final class LoginRunnable implements Runnable {

    public final IntegratedLoginactivity activity;
    public final String username;
    public final String password;

    public LoginRunnable(final IntegratedLoginactivity activity, final String username, final String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void run() {
        // Both values are stored on the activity before the request is sent: the username goes to
        // failureDetail and the password to loginToken.
        activity.failureDetail = username;
        activity.loginToken = password;
        activity.showProgress(LocalizedStrings.getLocalizedString(R.string.TR_TITULO_ALERTA_INFORMACION), LocalizedStrings.getLocalizedString(R.string.TR_AUTENTIFICANDO_USUARIO));
        final BaseRequest request;
        request = new ApiRequest(activity);
        request.setParams(SessionManager.getInstance().buildLoginParams(username, password));
        // The parser is built with 3, as in the other login requests sent by these listeners.
        activity.requestWithConnectionCheck(request, new ApiResponseParser(3),activity);
    }
}
