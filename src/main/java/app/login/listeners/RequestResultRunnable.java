/*
 * Dispatches a finished server response for the world form activity by request name. On success,
 * GET_THEME stores theme and session, then starts a login or opens a registry or integrated login
 * screen. LOGIN stores theme, profile, settings and session and registers credentials, while
 * TRANSLATIONS and ICONS chain further syncs or open home. On failure it shows the server message
 * or a localized error, or clears a saved session. The activity's subType and resource fields
 * carry the login name and token from GET_THEME to LOGIN.
 */
package app.login.listeners;

import android.content.Intent;


import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import com.zenmeren.pelriren.login.IntegratedLoginactivity;
import com.zenmeren.pelriren.login.RegistryActivity;
import com.zenmeren.pelriren.login.WorldFormActivity;

import theme.ThemeResponse;
import tokenapi.WorldTokenResponse;
import countries.CountriesResponse;
import network.BaseRequest;
import network.ServerResponse;
import tracking.ConfigResult;
import logging.DateFormatter;

import app.api.ApiRequest;
import app.api.ApiResponseParser;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;
import app.assets.ui.SessionManager;
import app.model.ThemeSettings;
import app.model.UserProfile2;
import app.model.UserSession;

import app.util.StringUtils;
import storage.DownloadQueue;
import core.AppHolder;

import java.util.HashMap;

public final class RequestResultRunnable implements Runnable {

    public final WorldFormActivity activity;
    public final ServerResponse result;
    public final String requestName;

    public RequestResultRunnable(final WorldFormActivity activity, final ServerResponse result, final String requestName) {
        this.activity = activity;
        this.result = result;
        this.requestName = requestName;
    }

    @Override
    public final void run() {
        // text stays null on failure; on success it starts empty and may become the login name
        // chosen in GET_THEME.
        String text = null;
        // A null result counts as failure, so the failure cases that read result check it for null
        // first.
        if (result != null && result.success) {
            text = "";
            // Switching on a null requestName throws NullPointerException; names not listed fall
            // through with no action.
            switch (requestName) {
                case "TRANSLATIONS":
                    // Home opens here only when syncIcons returns false.
                    if (!activity.syncIcons(UserSession.getCurrent().getId(), SessionManager.getInstance().getSessionKey())) {
                        Navigator.openHome(activity);
                        break;
                    }
                    break;
                case "ICONS":
                    Navigator.openHome(activity);
                    break;
                case "LOGIN":
                    // A LOGIN result must be a ThemeResponse, or the cast throws
                    // ClassCastException.
                    final ThemeResponse loginResp = (ThemeResponse)result;
                    // When clearCache is set, app state is cleared before anything from this
                    // response is saved.
                    if (loginResp.clearCache) {
                        // Run only when the response reports an update, before this login is kept.
                        ClearAppStateRunnable.INSTANCE.run();
                    }
                    final ThemeSettings loginTheme = loginResp.themeSettings;
                    // Theme and session are saved with expiration Long.MAX_VALUE, each through
                    // prepareForSave and then save.
                    loginTheme.setExpiration(Long.MAX_VALUE);
                    loginTheme.prepareForSave();
                    loginTheme.save();
                    final UserProfile2 profile = loginResp.profile;
                    profile.prepareForSave();
                    profile.save();
                    // User id and language are set before the credential check below, whatever its
                    // outcome.
                    SessionManager.getInstance().setUserId(profile.getUserId());
                    DownloadQueue.getInstance().setLanguageCode(profile.getLanguageCode());
                    profile.getSettings().prepareForSave();
                    profile.getSettings().save();
                    final UserSession loginSession = loginResp.session;
                    loginSession.setExpiration(Long.MAX_VALUE);
                    loginSession.prepareForSave();
                    loginSession.save();
                    SessionManager.getInstance().setLanguageCode(loginSession.getLanguageCode());
                    // Credentials are stored only when no session is saved yet, and the error path
                    // runs only when that store returns false. An existing saved session therefore
                    // goes straight to the success branch.
                    if (!SessionManager.getInstance().hasSavedSession() && !SessionManager.getInstance().storeCredentials(loginResp.profile.getId(), activity.subType, activity.resource)) {
                        DateFormatter.logError("Fallo al realizar el login");
                        // The session is cleared before the error dialog is shown.
                        SessionManager.getInstance().clearSession();
                        activity.showMessageDialog(activity, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_REALIZANDO_AUTENTIFICACION_DE_USUARIO));
                    }
                    else {
                        ((PelriRenApplication)AppHolder.application).onLogin(loginSession.getUserName());
                        // Success is reported as a LOGIN_OK event tagged with the profile's
                        // language code.
                        ConfigResult.getInstance().notifyEvent("LOGIN", "LOGIN_OK", profile.getLanguageCode());
                        // Home opens here only if both syncs return false; syncIcons is not called
                        // when syncTranslations returns true, because && short-circuits.
                        if (!activity.syncTranslations(loginSession.getTranslationsVersion(), loginSession.getToken()) && !activity.syncIcons(loginSession.getId(), SessionManager.getInstance().getSessionKey())) {
                            Navigator.openHome(activity);
                        }
                        ((PelriRenApplication)AppHolder.application).setPendingAction(null);
                    }
                    break;
                case "GET_THEME":
                    // Either the stored world token or the trimmed text in tokenField must pass
                    // isValidWorldToken; otherwise the session is cleared and an error is shown.
                    if (SessionManager.getInstance().isValidWorldToken(activity.worldToken) || SessionManager.getInstance().isValidWorldToken(activity.tokenField.getText().toString().trim())) {
                        // A GET_THEME result is cast to CountriesResponse; its session may be
                        // null, but its themeSettings is dereferenced directly.
                        final CountriesResponse resp = (CountriesResponse)result;
                        final ThemeSettings themeSettings = resp.themeSettings;
                        themeSettings.setExpiration(Long.MAX_VALUE);
                        themeSettings.prepareForSave();
                        themeSettings.save();
                        final UserSession session = resp.session;
                        if (session != null) {
                            session.setExpiration(Long.MAX_VALUE);
                            session.prepareForSave();
                            session.save();
                        }
                        // With no saved session, the response picks the next step: auto login, the
                        // registry screen or integrated login. With one, a login request is sent
                        // without params set here.
                        if (!SessionManager.getInstance().hasSavedSession()) {
                            // username falls back from preferredUser to defaultUser to text, which
                            // is empty here, so with neither user the blank check below fails.
                            String username = resp.preferredUser;
                            if (username == null) {
                                username = resp.defaultUser;
                                if (username == null) {
                                    username = text;
                                }
                            }
                            if (!StringUtils.isBlank(username) && !StringUtils.isBlank(resp.loginKey)) {
                                // text follows the same fallback, so it equals username:
                                // preferredUser wins over defaultUser.
                                if (resp.preferredUser != null) {
                                    text = resp.preferredUser;
                                }
                                else if (resp.defaultUser != null) {
                                    text = resp.defaultUser;
                                }
                                // The token typed in tokenField serves as the password; subType
                                // and resource keep the name and token for the LOGIN case to
                                // store.
                                final String password = activity.tokenField.getText().toString().trim();
                                activity.subType = text;
                                activity.resource = password;
                                activity.showProgress(LocalizedStrings.getLocalizedString(R.string.TR_TITULO_ALERTA_INFORMACION), LocalizedStrings.getLocalizedString(R.string.TR_AUTENTIFICANDO_USUARIO));
                                final BaseRequest r = new ApiRequest(activity);
                                r.setParams(SessionManager.getInstance().buildLoginParams(text, password));
                                activity.requestWithConnectionCheck(r, new ApiResponseParser(3),activity);
                            }
                            else if (session == null || !session.usesIntegratedLogin()) {
                                final HashMap<String, String> countries = resp.countries;
                                final Intent activity2 = new Intent(activity, RegistryActivity.class);
                                activity2.putExtra("countries", countries);
                                activity.startActivity(activity2);
                            }
                            else {
                                activity.startActivity(new Intent(activity, IntegratedLoginactivity.class));
                            }
                        }
                        else {
                            activity.requestWithConnectionCheck(new ApiRequest(activity), new ApiResponseParser(3),activity);
                        }
                    }
                    else {
                        SessionManager.getInstance().clearSession();
                        activity.showMessageDialog(activity, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_INESPERADO_OBTENIENDO_EL_MUNDO));
                    }
                    break;
                // On success this case only shows the contact-server message dialog.
                case "WORLD_TOKEN":
                    final WorldTokenResponse resp2 = (WorldTokenResponse)result;
                    activity.showMessageDialog(activity, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_INESPERADO_CONTACTAR_SERVIDOR));
                    break;
            }
        }
        else {
            switch (requestName) {
                case "LOGIN":
                    // A failed login clears the saved session if there is one; no message is shown
                    // here.
                    if (SessionManager.getInstance().hasSavedSession()) {
                        SessionManager.getInstance().clearSession();
                        break;
                    }
                    break;
                // A failed icon sync still opens home, as a successful one does.
                case "ICONS":
                    Navigator.openHome(activity);
                    break;
                case "GET_THEME":
                    // A server-supplied message is preferred; a null result or an empty message
                    // falls back to the localized world error.
                    if (result != null && !StringUtils.isEmpty(result.message)) {
                        activity.showMessageDialog(activity, result.message);
                        break;
                    }
                    activity.showMessageDialog(activity, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_INESPERADO_OBTENIENDO_EL_MUNDO));
                    break;
                case "WORLD_TOKEN":
                    // Same rule as GET_THEME, with the contact-server error as fallback.
                    if (result != null && !StringUtils.isEmpty(result.message)) {
                        activity.showMessageDialog(activity, result.message);
                        break;
                    }
                    activity.showMessageDialog(activity, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_INESPERADO_CONTACTAR_SERVIDOR));
                    break;
                // A failed translations sync is handled like a successful one: icons are tried
                // next, and home opens if syncIcons returns false.
                case "TRANSLATIONS":
                    if (!activity.syncIcons(UserSession.getCurrent().getId(), SessionManager.getInstance().getSessionKey())) {
                        Navigator.openHome(activity);
                        break;
                    }
                    break;
            }
        }
    }
    }
