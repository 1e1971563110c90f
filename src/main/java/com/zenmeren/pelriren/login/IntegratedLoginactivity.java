/*
 * Runs a web-based login inside a WebView and finishes the sign-in natively once the page hands
 * over a user and token. onCreate registers the activity as AppConfig's response handler, clears
 * cookies and loads the page built by SocketUrlBuilder. When the page redirects to the app's
 * /token/login/ path, the URL is kept and a timed wait starts; downloadCurrent then reads the user
 * and token from it and posts a LoginRunnable. onResponse handles server replies keyed by
 * getterId: a successful login stores theme, profile and session, opens the session and chains
 * translation sync, icon sync and the login screen, while failures show a dialog.
 */
package com.zenmeren.pelriren.login;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.api.GameApiRequest;
import app.assets.ui.DialogUtils;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;
import app.assets.ui.PlaybackHelper;
import app.assets.ui.ResultListener;
import app.assets.ui.SessionManager;
import app.assets.ui.SocketUrlBuilder;
import app.base.BaseActivity;
import app.base.ConfirmDialogRunnable;
import app.login.listeners.ClearCookiesClickListener;
import app.login.listeners.LoginRunnable;
import app.model.ThemeSettings;
import app.model.UserProfile2;
import app.model.UserSession;
import app.subscriptions.Unsubscriber;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import config.AppConfig;

import app.util.StringUtils;

import storage.DownloadQueue;

import core.AppHolder;

import requests.RequestMode;

import network.ServerResponse;

import theme.ThemeResponse;

import tracking.ConfigResult;

import callbacks.ResponseHandler;

import logging.DateFormatter;

import java.util.List;
import java.util.Objects;

public class IntegratedLoginactivity extends BaseActivity implements ResponseHandler, ResultListener {

    /**
     * Sent as the detail of the LOGIN_FAIL event when a LOGIN request fails.
     */
    public String failureDetail;
    /**
     * Passed as the third argument of startSession after a successful login.
     */
    public String loginToken;
    public WebView webView;
    /**
     * Created in onCreate on the main thread; the page load, the login runnable and the post-login
     * syncs are posted to it.
     */
    public Handler uiHandler;
    /** The page's last redirect to /token/login/{user}/{token}, logged in with once the wait is over. */
    public String tokenLoginUrl;

    @Override
    public final void showStartupError() {
        // Offers retry or cancel; retry goes to a ClearCookiesClickListener, and the dialog is
        // posted to the base class's handler rather than shown directly.
        String error = LocalizedStrings.getLocalizedString(R.string.TR_ERROR_INICIANDO_APP);
        String rept = LocalizedStrings.getLocalizedString(R.string.TR_REINTENTAR);
        String cancel = LocalizedStrings.getLocalizedString(R.string.TR_CANCELAR);

        ClearCookiesClickListener listener = new ClearCookiesClickListener(this);

        handler.post(new ConfirmDialogRunnable(this,  error, rept, listener, cancel));
    }

    public final void loadLoginPage(String url) {
        // Clearing cache and history, setCacheMode(2) (WebSettings.LOAD_NO_CACHE) and the disabled
        // app cache make each visit fetch the page from the network instead of reusing stored
        // copies.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadsImagesAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setInitialScale(100);
        webView.getSettings().setDefaultZoom(android.webkit.WebSettings.ZoomDensity.CLOSE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(2);
        webView.getSettings().setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // The load is queued twice, first on the WebView's own queue and then on uiHandler, so
        // showLoading and loadUrl run on the main thread after the settings above; onPageFinished
        // hides the loading view again.
        webView.post(new Runnable() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();

                        webView.loadUrl(url);
                        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                });
            }
        });

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        uiHandler = new Handler();

        webView = findViewById(R.id.wv_integrated_login);
        // onPageFinished hides the loading view for every page; an error reported through the
        // legacy onReceivedError shows a titled alert and finishes the activity.
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showTitledMessageAndFinish(IntegratedLoginactivity.this, LocalizedStrings.getLocalizedString(R.string.TR_TITULO_ALERTA_ERROR),
                        LocalizedStrings.getLocalizedString(R.string.TR_ERROR_CARGANDO_RECURSO));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading a URL, so non-https links are
                // dropped without being opened anywhere; false lets the page navigate normally.
                if(!url.startsWith("https://")) return true;
                // The redirect to the app's token login path is never loaded in the page. Reaching
                // it hands control to PlaybackHelper.start (3000, 3000) instead.
                if(url.startsWith(((PelriRenApplication) AppHolder.instance).baseUrl + "/token/login/")){
                    // Stored before the wait starts because downloadCurrent reads it when the wait
                    // ends.
                    tokenLoginUrl = url;
                    PlaybackHelper.start(3000, 3000, IntegratedLoginactivity.this);
                    return true;
                }
                return false;
            }
        });

        View backView = findViewById(R.id.view_back);
        // Going back undoes any partial sign-in: cookies removed, the download queue's token
        // emptied, the app logged out and the start screen opened before this activity finishes.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CookieManager.getInstance().removeAllCookie();
                Objects.requireNonNull(SessionManager.getInstance());
                DownloadQueue.getInstance().setToken("");
                ((PelriRenApplication) AppHolder.instance).logout();
                Navigator.goToStartScreen(IntegratedLoginactivity.this);
                finish();
            }
        });

        // The back view shows only when the app's backText is empty.
        if(!StringUtils.isEmpty(((PelriRenApplication) AppHolder.instance).backText)){
            backView.setVisibility(View.GONE);
        }else{
            backView.setVisibility(View.VISIBLE);
        }

        // Set before the page loads so server replies routed through AppConfig reach this
        // activity's onResponse.
        AppConfig.instance.responseHandler = this;
        // Cookies are removed before the first load so the page starts without a session left by
        // an earlier visit.
        CookieManager.getInstance().removeAllCookie();
        loadLoginPage(SocketUrlBuilder.buildSocketUrl());
    }

    /** The wait after the redirect is over: logs in with the user and token that it names. */
    @Override
    public final void downloadCurrent() {
        // Example: the path /token/login/u1/t9 gives segments token, login, u1, t9; at is 1, so u1
        // is the user and t9 the token. Fewer than two segments after login make get throw
        // IndexOutOfBoundsException.
        List<String> segments = Uri.parse(tokenLoginUrl).getPathSegments();
        int at = segments.indexOf("login");
        uiHandler.post(new LoginRunnable(this, segments.get(at + 1), segments.get(at + 2)));
    }

    @Override
    public final void onResponse(String getterId, final ServerResponse response) {

        // primero procesamos lo generico.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                hideLoading();
            }
        });

        // Maintenance is checked before a version error, and both before success or failure;
        // either one shows its dialog and ends handling of the reply.
        if(response.maintenance){
            // APLICACION EN MANTENIMIENTO
            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    DateFormatter.log("[RegistryActivity] appInMaintenance");
                    DialogUtils.showMaintenanceDialog(IntegratedLoginactivity.this);
                }
            });
            return;
        }

        if(response.versionError){
            // ERROR EN LA VERSION
            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    DateFormatter.logWithValue("[RegistryActivity] received version_error: ", Boolean.toString(response.versionError));
                    DialogUtils.showVersionErrorDialog(IntegratedLoginactivity.this);
                }
            });
            return;
        }

        // Boolean.TRUE.equals treats a null success as failure.
        if(Boolean.TRUE.equals(response.success)){

            switch (getterId){
                case "INCREMENT_LOGIN":{
                    // 1111 is returned to the caller as the result code; nothing else happens for
                    // this reply.
                    this.setResult(1111);
                }break;

                // LA SINCRONIZACION E DICONOS FUE BIEN. PASAMOS AL LOGIN SCREEN
                case "ICONS":{
                    Navigator.goToLoginScreen(this);
                }break;
                case "TRANSLATIONS":{
                    // When syncIcons returns false the login screen opens now; on true this reply
                    // does not navigate. The ICONS case opens the login screen on both success and
                    // failure.
                    if(!syncIcons(UserSession.getCurrent().getId(), SessionManager.getInstance().getSessionToken()))
                        Navigator.goToLoginScreen(this);
                }break;
                // Any other successful getterId is taken as a login reply and cast to
                // ThemeResponse, so a reply of another type throws ClassCastException here.
                default:{
                    // Respuesta de login correcta
                    final ThemeResponse themeResponse = (ThemeResponse) response;

                    if(themeResponse.clearCache){
                        // The reset runs before the saves below, so it clears only what was kept
                        // before this login.
                        ((PelriRenApplication) AppHolder.instance).resetApp();
                    }

                    // tema
                    ThemeSettings theme = themeResponse.themeSettings;
                    theme.setVersion(Long.MAX_VALUE);
                    theme.save();
                    theme.flush();
                    // perfil
                    final UserProfile2 profile = themeResponse.profile;
                    profile.save();
                    profile.flush();
                    SessionManager.getInstance().setUserId(profile.getId());
                    DownloadQueue.getInstance().register(profile.getToken());
                    profile.getSettings().save();
                    profile.getSettings().flush();
                    // sesion
                    final UserSession session = themeResponse.session;
                    session.setExpiry(Long.MAX_VALUE);
                    session.prepare();
                    session.save();
                    session.flush();

                    // If startSession fails, the session is cleared, an error dialog shown,
                    // REGISTRY_FAIL reported and the method returns, so the login listener and
                    // current user are left unchanged.
                    if(!SessionManager.getInstance().startSession(profile.getUsername(), profile.getToken(), this.loginToken)){
                        DateFormatter.log("Fallo al realizar el login");
                        SessionManager.getInstance().clearSession();
                        showMessageDialog(this, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_REALIZANDO_AUTENTIFICACION_DE_USUARIO));
                        ConfigResult.getInstance().notifyEvent("LOGIN", "REGISTRY_FAIL", "");
                        return;
                    }

                    ((PelriRenApplication) AppHolder.instance).setOnLoginListener(null);
                    ((PelriRenApplication) AppHolder.instance).setCurrentUser(session.getUserData());
                    ConfigResult.getInstance().notifyEvent("LOGIN", "LOGIN_OK", profile.getToken());
                    // Translations are synced first; icons are tried only if that returns false,
                    // and the login screen opens only if both return false. The game request is
                    // sent in every case.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!syncTranslations(session.getUserId(), session.getToken()))
                                if(!syncIcons(session.getId(), SessionManager.getInstance().getSessionToken()))
                                    Navigator.goToLoginScreen(IntegratedLoginactivity.this);
                            requestWithConnectionCheck(new GameApiRequest(profile.getId().longValue(), 3), new RequestMode(1), IntegratedLoginactivity.this);
                        }
                    });
                }break;
            }
        }else{
            // Java matches cases by label, so ICONS and TRANSLATIONS still reach their own
            // branches though they follow default; any other failed getterId shows the server
            // message or the generic authentication error.
            switch (getterId){
                case "LOGIN":{
                    // MOSTRAMOS MENSAJE DE ERROR.
                    String msg = LocalizedStrings.getLocalizedString(R.string.TR_ERROR_REALIZANDO_AUTENTIFICACION_DE_USUARIO);
                    // A non-empty server message replaces the localized text.
                    if(!StringUtils.isEmpty(response.message)) msg = response.message;
                    showMessageDialog(this, msg);
                    ConfigResult.getInstance().notifyEvent("LOGIN", "LOGIN_FAIL", failureDetail);
                }break;
                case "REGISTRY":{
                    // MOSTRAMOS MENSAJE DE ERROR
                    String msg;
                    if(!StringUtils.isEmpty(response.message)){
                        // The two known registration codes map to localized texts; any other
                        // message is shown as sent, and an empty one falls back to the generic
                        // registration error.
                        switch (response.message){
                            case "USERNAME_ALREADY_ON_USE":{
                                msg = LocalizedStrings.getLocalizedString(R.string.TR_USERNAME_ALREADY_ON_USE);
                            }break;
                            case "EMAIL_ALREADY_ON_USE":{
                                msg = LocalizedStrings.getLocalizedString(R.string.TR_EMAIL_ALREADY_ON_USE);
                            }break;
                            default:{
                                msg = response.message;
                            }break;
                        }
                    }else{
                        msg = LocalizedStrings.getLocalizedString(R.string.TR_ERROR_REGISTRANDO_USUARIO);
                    }
                    showMessageDialog(this, msg);
                    ConfigResult.getInstance().notifyEvent("LOGIN", "REGISTRY_FAIL", "");
                }break;

                case "INCREMENT_LOGIN":{
                    // A failed login-count update is only logged; the user sees nothing.
                    DateFormatter.log("INCREMENT_LOGIN_ERROR");
                }break;
                default:{
                    // MOSTRAMOS MENSAJE DE ERROR.
                    String msg = LocalizedStrings.getLocalizedString(R.string.TR_ERROR_REALIZANDO_AUTENTIFICACION_DE_USUARIO);
                    if(!StringUtils.isEmpty(response.message)) msg = response.message;
                    showMessageDialog(this, msg);
                }break;
                case "ICONS":{
                    Navigator.goToLoginScreen(this);
                }break;
                case "TRANSLATIONS":{
                    if(!syncIcons(UserSession.getCurrent().getId(), SessionManager.getInstance().getSessionToken()))
                        Navigator.goToLoginScreen(this);
                }
            }
        }

    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_integrated_login;
    }

    @Override
    public final void onRequestError(final Unsubscriber error){
        // The dialog shows error.item when it is a non-empty string, otherwise the generic
        // authentication error, which also covers a null error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                // MOSTRAMOS MENSAJE DE ERROR.
                if(error != null && !StringUtils.isEmpty((String) error.item)){
                    showMessageDialog(IntegratedLoginactivity.this, (String) error.item);
                }else{
                    showMessageDialog(IntegratedLoginactivity.this, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_REALIZANDO_AUTENTIFICACION_DE_USUARIO));
                }
            }
        });
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
