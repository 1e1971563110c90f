/*
 * Drives the registration and login screen: onCreate builds the themed form, the looping video
 * background and the optional country picker, and user actions start requests to the server.
 * Registration, login and Google sign-in requests all report back through onResponse, which
 * branches on the request tag and on whether the server signalled maintenance, lack of
 * authorization, success or failure. A successful login or registration saves the returned theme,
 * profile and session, stores the credentials and moves on through a posted runnable. The
 * username, password and loginAttempts fields carry state between the request methods and
 * onResponse, so they must be set before the matching response arrives.
 */
package com.zenmeren.pelriren.login;

import tracking.ConfigResult;
import theme.ThemeResponse;
import app.base.BaseActivity;
import network.ApiCallback;
import core.AppHolder;
import dialogs.CountryDialog;
import storage.DownloadQueue;
import app.subscriptions.Unsubscriber;
import googleauth.GoogleTokenRequest;
import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.ImageLoader2;
import app.assets.ui.LocalizedLabel;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;
import app.assets.ui.SessionManager;
import logging.DateFormatter;
import app.login.listeners.ClearAppStateRunnable;
import app.login.listeners.ForgotPasswordClickListener;
import app.login.listeners.LoginSubmitClickListener;
import app.login.listeners.LogoutClickListener;
import app.login.listeners.PasswordVisibilityToggleListener;
import app.login.listeners.PostRegistrationRunnable;
import app.login.listeners.ResetAppStateRunnable;
import app.login.listeners.SwitchToRegisterClickListener;
import app.api.ApiResponseParser;
import app.api.ApiRequest;
import app.fragment.MaintenanceTask;
import model.BackgroundVideo;
import model.BackgroundVideoTable;
import model.LoginBackground;
import model.SavedLogin;
import model.SavedLoginTable;
import app.model.ThemeSettings;
import app.model.UserProfile2;
import app.model.UserSession;
import network.BaseRequest;
import network.ServerResponse;
import security.PasswordHasher;
import app.chat.MultiClickListener2;
import app.chat.TaskRunnable;
import countries.CountriesResponse;
import app.camera.ActivityTaskRunnable;
import app.camera.DispatchRunnable;
import app.camera.DispatchTask;
import uitasks.ServerResponseRunnable;
import app.camera.ViewUpdateRunnable;
import world.WorldResponseParser;
import api.WorldRequest;
import util.Base64Encoder;
import app.util.ImageDecoder;
import app.util.StringUtils;
import video.VideoBackgroundHelper;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppHelpers;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import com.zenmeren.pelriren.custom.TextureVideoView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.security.SecureRandom;
import java.util.HashMap;

/**
 * Actividad encargada de efectuar registros de usuarios
 */
public class RegistryActivity extends BaseActivity implements RegisterScreen.RegisterListener, ApiCallback {
    /**
     * Variable estatica que define un valor entero por defecto.
     */
    public static final int DEFAULT_INT = 0;

    /**
     * Theme loaded in onCreate; every colour, icon and background choice in onCreate reads from
     * it, and onCreate stops early if it is null.
     */
    public ThemeSettings theme;
    /**
     * Progress screen that the default success branch of onResponse dismisses and clears before it
     * processes a login or registration result.
     */
    public LoginScreen loadingDialog;
    public EditText usernameField, passwordField;
    public Handler handler;
    public VideoBackgroundHelper videoBackground;
    public ImageView userIconView, passwordIconView, showPasswordButton;
    /**
     * Set to true by sendInformation before its request is sent; nothing in this class resets it.
     */
    public boolean sendingInfo;
    /**
     * Credentials captured by registerUser; onResponse uses them, when both are non-empty, to
     * store the new account's credentials instead of looking up a saved login.
     */
    public String username, password;
    /**
     * loginAttempts counts failed LOGIN responses: the first failure posts a retry runnable, and
     * the second shows an error and resets the count to 0. It also selects the hashing mode in
     * authenticateUser and onResponse. registerUser does nothing unless flowStep equals 1.
     */
    public int loginAttempts, flowStep;

    /**
     * When true, a successful GET_THEME response navigates away after saving the new theme and
     * session.
     */
    public boolean returnToLogin;
    /** True while the password is shown as plain text (PasswordVisibilityToggleListener). */
    public boolean initialized;
    public boolean busy = false;

    /**
     * Created in onCreate only when the launching intent carries a "countries" map;
     * selectedCountry holds the key the user picked in it.
     */
    public CountryDialog countryDialog;
    public String selectedCountry;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_registry;
    }


    /**
     * Builds the whole screen from the saved theme. The order matters: the theme is checked first,
     * the app state is reset and icons synced, then views are styled, the background video and
     * tint are chosen, the buttons are shown or hidden for the login mode, and the country dialog,
     * if any, opens last over the finished layout.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE makes Android block screenshots and screen recording of this window, which
        // shows a password field.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        handler = new Handler();

        theme = ThemeSettings.load();
        // Without a saved theme nothing below can be styled, so the activity shows an error and
        // finishes before touching any view.
        if (theme == null) {
            showMessageAndFinish(this, LocalizedStrings.get(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
            return;
        }
        // Clears the application state and cancels pending icon downloads before the icons are
        // synced again for the current session id and token.
        resetAppState();

        syncIcons(UserSession.getInstance().getId(), SessionManager.getInstance().getToken());

        // Fallback colour for buttons and the screen background when the theme has no background
        // colour key; a gray screen means the key was blank.
        int color = Color.GRAY;
        if (theme != null && !StringUtils.isBlank(theme.getBackgroundColorKey())) {
            color = theme.getBackgroundColor();
        }

        View contentView = findViewById(android.R.id.content);

        ImageView worldIconView = findViewById(R.id.img_registry_world_icon);
        ViewGroup accountButton = findViewById(R.id.btn_registry_account);
        TextView accountButtonTitle = findViewById(R.id.btn_registry_account_title);
        TextView loginText = findViewById(R.id.tv_registry_login);
        usernameField = findViewById(R.id.edittext_registry_login_username);
        showPasswordButton = findViewById(R.id.img_registry_show_password);
        passwordField = findViewById(R.id.edittext_registry_password);
        userIconView = findViewById(R.id.login_user_icon);
        passwordIconView = findViewById(R.id.login_password_icon);
        Button loginButton = findViewById(R.id.btn_login);
        loadIcons();
        TextView rememberPasswordText = findViewById(R.id.tv_login_remember_password);
        View backButton = findViewById(R.id.view_back);

        // The world icon is fetched only when the theme has a non-empty URL; otherwise the
        // layout's own image stays.
        if (!StringUtils.isEmpty((String) theme.values.get(theme.columns.worldIconUrl))) {
            ((PelriRenApplication) AppHolder.application).imageLoader.displayImage((String) theme.values.get(theme.columns.worldIconUrl), worldIconView);
        }

        // The create-account button appears only when the session exists and both the registry and
        // login flags are present and true; a null flag counts as disabled.
        if (session == null || session.getRegistryEnabled() == null || !session.getRegistryEnabled() || session.getLoginEnabled() == null || !session.getLoginEnabled()) {
            accountButton.setVisibility(View.GONE);
        } else {
            if (!StringUtils.isBlank(theme.getButtonColorKey())) {
                accountButton.setBackground(DrawableFactory.createRounded(theme.getButtonColor(), 10, 300));
            } else {
                accountButton.setBackground(DrawableFactory.createRounded(color, 10, 300));
            }
            accountButton.setOnClickListener(new SwitchToRegisterClickListener(this));
            LocalizedLabel.set(accountButtonTitle, FontManager.getInstance().regular, R.string.TR_CREAR_CUENTA);
            if (!StringUtils.isBlank(theme.getTextColorKey())) {
                accountButtonTitle.setTextColor(theme.getTextColor());
            } else {
                accountButtonTitle.setTextColor(theme.getAltTextColor());
            }
            accountButton.setVisibility(View.VISIBLE);
        }

        // Same condition as the account button, so the "already have an account" text and the
        // account button always appear or hide together.
        if (session == null || session.getRegistryEnabled() == null || !session.getRegistryEnabled() || session.getLoginEnabled() == null || !session.getLoginEnabled()) {
            loginText.setVisibility(View.GONE);
        } else {
            LocalizedLabel.set(loginText, FontManager.getInstance().regular, R.string.TR_YA_TENGO_CUENTA);
            if (!StringUtils.isBlank(theme.getLinkColorKey())) {
                loginText.setTextColor(DrawableFactory.colorOf(theme.getLinkColor()));
            } else {
                loginText.setTextColor(DrawableFactory.colorOf(Color.WHITE));
            }

            Guideline bottomGuide = findViewById(R.id.bottom_guideline);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bottomGuide.getLayoutParams();
            // guidePercent is a fraction of the parent, so these move the guidelines to 90% and
            // 60% to make room for the extra account controls.
            params.guidePercent = .90f;
            bottomGuide.setLayoutParams(params);

            Guideline bottomGuide2 = findViewById(R.id.top_guideline);
            ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) bottomGuide2.getLayoutParams();
            params2.guidePercent = .60f;
            bottomGuide2.setLayoutParams(params2);
        }

        // On tablets the side guidelines sit at 15% and 85%, so the form spans the middle 70% of
        // the width instead of the full screen.
        if (getResources().getBoolean(R.bool.isTablet)) {
            Guideline leftGuide = findViewById(R.id.tablet_left_guideline);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) leftGuide.getLayoutParams();
            params.guidePercent = .15f;
            leftGuide.setLayoutParams(params);

            Guideline rightGuide = findViewById(R.id.tablet_right_guideline);
            ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) rightGuide.getLayoutParams();
            params2.guidePercent = .85f;
            rightGuide.setLayoutParams(params2);
        }

        usernameField.setTypeface(FontManager.getInstance().regular);
        DrawableFactory.applyEditStyle(usernameField, Color.WHITE, getResources().getColor(R.color.colorTextFormHint));
        // Hints come from localized strings and are upper-cased at runtime, so translations need
        // no upper-case versions.
        usernameField.setHint(LocalizedStrings.get(R.string.TR_USUARIO).toUpperCase());
        usernameField.setTextColor(Color.WHITE);
        usernameField.setHintTextColor(DrawableFactory.withAlpha(Color.WHITE, 120));

        // The eye icon toggles how the password field shows its text; the listener gets this
        // activity to reach passwordField and showPasswordButton.
        showPasswordButton.setOnClickListener(new PasswordVisibilityToggleListener(this));

        passwordField.setTypeface(FontManager.getInstance().regular);
        DrawableFactory.applyEditStyle(passwordField, Color.WHITE, getResources().getColor(R.color.colorTextFormHint));
        passwordField.setHint(LocalizedStrings.get(R.string.TR_CONTRASENA).toUpperCase());
        passwordField.setTextColor(Color.WHITE);
        passwordField.setHintTextColor(DrawableFactory.withAlpha(Color.WHITE, 120));
        loginButton.setTypeface(FontManager.getInstance().regular);
        loginButton.setText(LocalizedStrings.get(R.string.TR_LOGIN));
        if (theme != null) {
            if (!StringUtils.isBlank(theme.getButtonColorKey())) {
                loginButton.setBackground(DrawableFactory.createRounded(theme.getButtonColor(), 10, 300));
            } else {
                loginButton.setBackground(DrawableFactory.createRounded(color, 10, 300));
            }
            if (!StringUtils.isBlank(theme.getTextColorKey())) {
                loginButton.setTextColor(theme.getTextColor());
            } else {
                loginButton.setTextColor(theme.getAltTextColor());
            }
        }

        // Submitting goes through LoginSubmitClickListener, which holds this activity and so can
        // reach the fields and authenticateUser.
        loginButton.setOnClickListener(new LoginSubmitClickListener(this));

        LocalizedLabel.set(rememberPasswordText, FontManager.getInstance().regular, R.string.TR_OLVIDE_MI_CONTRASENA);
        if (!StringUtils.isBlank(theme.getLinkColorKey())) {
            rememberPasswordText.setTextColor(DrawableFactory.colorOf(theme.getLinkColor()));
        } else {
            rememberPasswordText.setTextColor(Color.WHITE);
        }
        // The forgot-password link uses the theme link colour and falls back to white, as the
        // login text does.
        rememberPasswordText.setOnClickListener(new ForgotPasswordClickListener(this));

        // The helper wraps the content view; the plain background colour set next stays visible
        // only while no video or tint covers it.
        videoBackground = new VideoBackgroundHelper(contentView);
        contentView.setBackgroundColor(color);
        if (theme.getBackground() != null) {
            LoginBackground background = theme.getBackground();
            // A background with multipleVideos set plays a list of URLs; otherwise one URL from
            // videoUrl is used.
            if ((Boolean) background.values.get(background.columns.multipleVideos)) {
                ArrayList<String> videoList = new ArrayList<>();
                LoginBackground multiBackground = theme.getBackground();
                // Uses the video list cached on the background object when there is one; only a
                // null cache triggers a database read.
                ArrayList videos = multiBackground.getCachedList(multiBackground.columns.videos);
                if (videos == null) {
                    if (multiBackground.getId() != null) {
                        // Carga los videos de fondo desde la base de datos y los guarda en cache
                        boolean trackingChanges = multiBackground.transactional;
                        multiBackground.transactional = false;
                        BackgroundVideoTable videoTable = BackgroundVideoTable.INSTANCE;
                        Long backgroundId = multiBackground.getId();
                        ArrayList<BackgroundVideo> loadedVideos = new ArrayList<>();
                        // Selects the videos of this background whose status column is not "D",
                        // plus the table's extra conditions; the id is passed as a bound argument,
                        // not pasted into the SQL.
                        Cursor cursor = videoTable.database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                                videoTable.tableName, videoTable.backgroundIdColumn.name, videoTable.statusColumn.name, "D", videoTable.extraConditions()),
                                new String[]{backgroundId.toString()});
                        try {
                            while (cursor.moveToNext()) {
                                BackgroundVideo backgroundVideo;
                                // Rows the table rejects as invalid are skipped, so the list can
                                // hold fewer videos than the query returned.
                                if (!videoTable.isValid(cursor, null)) {
                                    continue;
                                } else {
                                    backgroundVideo = new BackgroundVideo();
                                    videoTable.populate(backgroundVideo, cursor, null);
                                }
                                loadedVideos.add(backgroundVideo);
                            }
                        } catch (Exception e) {
                            if (cursor != null) {
                                cursor.close();
                            }
                            loadedVideos = null;
                        } catch (Throwable e) {
                            if (cursor != null) {
                                cursor.close();
                            }
                            throw e;
                        }
                        // On success the cursor is still open and is closed here; on the error
                        // path it was already closed in the catch.
                        if (loadedVideos != null) {
                            cursor.close();
                        }
                        videos = loadedVideos != null ? loadedVideos : new ArrayList<BackgroundVideo>();
                        if (loadedVideos != null) {
                            multiBackground.setCachedList(multiBackground.columns.videos, videos);
                        }
                        multiBackground.transactional = trackingChanges;
                    } else {
                        videos = new ArrayList<>();
                    }
                }
                // Each video contributes its url value in query order; a video with no URL adds a
                // null entry.
                for (BackgroundVideo backgroundVideo : (ArrayList<BackgroundVideo>) videos) {
                    videoList.add((String) backgroundVideo.values.get(backgroundVideo.columns.url));
                }
                // An empty list leaves the helper without items, so only the background colour or
                // tint shows.
                if (videoList.size() > 0) {
                    videoBackground.setItems(videoList);
                }
            } else {
                LoginBackground singleBackground = theme.getBackground();
                videoBackground.setValue((String) singleBackground.values.get(singleBackground.columns.videoUrl));
            }
        }

        View lowerTintLayer = findViewById(R.id.bg_tint);


        // With both a tint colour and a tintAlpha, the tint layer gets the blended colour; with
        // only the colour it gets it unblended. In both cases the content background goes
        // transparent so the tint layer and video show through, and with no tint colour the
        // background colour set earlier stays.
        if (!StringUtils.isBlank(theme.getTintColorKey()) && (Float) theme.values.get(theme.columns.tintAlpha) != null) {
            lowerTintLayer.setBackgroundColor(DrawableFactory.blend(theme.getTintColor(), (Float) theme.values.get(theme.columns.tintAlpha)));
            contentView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            if (!StringUtils.isBlank(theme.getTintColorKey())) {
                lowerTintLayer.setBackgroundColor(theme.getTintColor());
                contentView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        backButton.setOnClickListener(new LogoutClickListener(this));

        // A non-empty gameId on the application hides the back (logout) button; otherwise it is
        // shown.
        if (!StringUtils.isEmpty(((PelriRenApplication) AppHolder.application).gameId)) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }

        SignInButton googleSignInButton = findViewById(R.id.sign_in_button);
        View layoutButtons = findViewById(R.id.layout_registry_buttons);

        // Google mode swaps the form: the Google button is shown and the username/password buttons
        // and forgot-password link are hidden, and the reverse otherwise.
        if (UserSession.isGoogleEnabled()) {
            googleSignInButton.setVisibility(View.VISIBLE);
            layoutButtons.setVisibility(View.GONE);
            rememberPasswordText.setVisibility(View.GONE);
        } else {
            googleSignInButton.setVisibility(View.GONE);
            layoutButtons.setVisibility(View.VISIBLE);
            rememberPasswordText.setVisibility(View.VISIBLE);
        }

        googleSignInButton.setOnClickListener(new MultiClickListener2(this, 4));

        // The dialog opens only when the intent has a "countries" map; its selection comes back
        // through onCountrySelected because this activity is its listener.
        HashMap countries = (HashMap) getIntent().getExtras().get("countries");
        if (countries != null) {
            countryDialog = new CountryDialog(this, countries);
            countryDialog.listener = this;
            countryDialog.show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with request code 7477 are read as Google sign-in results. getResult throws
        // ApiException when sign-in failed; that case is only logged with its status code, and the
        // user sees no message.
        if (requestCode == 7477) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                signInWithGoogleAccount(account);
            } catch (ApiException e) {
                Log.d("RegistryActivity_", "signInResult:failed code=" + e.getStatusCode());
            }
        }
    }


    /**
     * Each icon is loaded by its key into its view, with a bundled drawable shown as placeholder;
     * it is called from onCreate once the three views are found.
     */
    public final void loadIcons() {
        ImageLoader2.loadImageWithPlaceholder("LOGIN_USER_ICON", userIconView, R.drawable.ic_account);
        ImageLoader2.loadImageWithPlaceholder("LOGIN_PASSWORD_ICON", passwordIconView, R.drawable.ic_password);
        ImageLoader2.loadImageWithPlaceholder("LOGIN_EYE_ON_ICON", showPasswordButton, R.drawable.eye_on);
    }

    /**
     * Copies the helper's current video path back onto the video view when the helper, view and
     * path all exist; a null path leaves the view unchanged.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (videoBackground != null) {
            TextureVideoView videoView = videoBackground.videoView;
            if (videoView != null) {
                String videoPath = videoBackground.videoPath;
                if (videoPath != null) {
                    videoView.videoPath = videoPath;
                }
            }
        }
    }

    /**
     * Pauses the background video whenever the screen leaves the foreground.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (videoBackground != null) {
            videoBackground.pause();
        }
    }



    /**
     * A null account does nothing. Otherwise a progress dialog opens and the account's ID token
     * goes to the server with the same parser and callback used for login and registration, so the
     * result arrives in onResponse.
     */
    public final void signInWithGoogleAccount(GoogleSignInAccount account) {
        if (account != null) {
            showProgress(LocalizedStrings.get(R.string.TR_TITULO_ALERTA_INFORMACION), LocalizedStrings.get(R.string.TR_AUTENTIFICANDO_USUARIO));
            BaseRequest request = new GoogleTokenRequest(account.getIdToken());
            requestWithConnectionCheck(request, new ApiResponseParser(3), this);
        }
    }

    /**
     * Acts only when a Google client is stored on the application: it signs out, clears the stored
     * client so a second call does nothing, and stops the download queue and removes its listener.
     */
    public final void signOutGoogle() {
        GoogleSignInClient mGoogleSignInClient = PelriRenApplication.googleSignInClient;
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut();
            PelriRenApplication.googleSignInClient = null;
            DownloadQueue.getInstance().setRunning(false);
            DownloadQueue.getInstance().setListener(null);
        }
    }


    /**
     * Request errors arrive off the UI thread, so handling is moved to the UI thread through a
     * runnable that gets this activity and the error.
     */
    @Override
    public final void onRequestError(Unsubscriber error) {
        runOnUiThread(new RegistryErrorRunnable(this, error, 1));
    }

    /**
     * Metodo de la interfaz RegisterScreen.RegisterListener que se lanza al seleccionar un pais de la lista.
     */
    @Override
    public final void onCountrySelected() {
        // The key list is rebuilt from the map's keySet and indexed by the spinner position, so it
        // matches the shown entry only if the dialog lists countries in the same keySet order.
        ArrayList<String> items = new ArrayList<String>(countryDialog.countries.keySet());
        selectedCountry = items.get(countryDialog.countrySpinner.getSelectedItemPosition());
        // A blank key keeps the dialog open, so the user has to pick a real country.
        if (!StringUtils.isBlank(selectedCountry)) {
            countryDialog.dismiss();
        }
    }

    /**
     * Metodo de la interfaz RegisterScreen.RegisterListener que lanza la peticion de registro de usuario.
     */
    @Override
    public final void registerUser(UserProfile2 profile, boolean captchaAlreadyValidated, boolean choosedMorePhotos, ArrayList<String> photos, ArrayList<String> morePhotos) {
        // Only when flowStep is 1 is anything sent; any other value makes the call do nothing.
        if (flowStep == 1) {
            // Username and password are kept so that onResponse can store these credentials once
            // registration succeeds.
            username = profile.getUsername();
            password = profile.getPassword();
            String profileImagePath = ImageDecoder.decode(null);
            showProgress(LocalizedStrings.get(R.string.TR_TITULO_ALERTA_INFORMACION), LocalizedStrings.get(R.string.TR_REGISTRANDO_USUARIO));
            // The request carries the session token, the profile, the captcha flag and both photo
            // lists; an image parameter is added only when a path is present.
            BaseRequest request = new ApiRequest(SessionManager.getInstance().getToken(), profile, captchaAlreadyValidated, choosedMorePhotos, photos, morePhotos);
            if (!StringUtils.isEmpty(profileImagePath) && !StringUtils.isEmpty(profileImagePath)) {
                request.addParam("image", profileImagePath);
            }
            requestWithConnectionCheck(request, new ApiResponseParser(3), this);
        }
    }

    /**
     * Resets the application, then detaches the download queue callback and cancels downloads
     * tagged "ICONS", so no icon download from an earlier session reaches this screen.
     */
    public final void resetAppState() {
        ((PelriRenApplication) AppHolder.application).resetState();
        DownloadQueue.getInstance().setCallback(null);
        DownloadQueue.getInstance().cancelByTag("ICONS");
    }

    /**
     * Marks that information is being sent, opens a progress dialog and sends a world request with
     * the current token; its response also comes back to onResponse.
     */
    public final void sendInformation() {
        sendingInfo = true;
        showProgress(LocalizedStrings.get(R.string.TR_TITULO_ALERTA_INFORMACION), LocalizedStrings.get(R.string.TR_ENVIANDO_INFORMACION));
        BaseRequest request = new WorldRequest(SessionManager.getInstance().getToken(), 3);
        requestWithConnectionCheck(request, new WorldResponseParser(2), this);
    }

    @Override
    public final void onResponse(String reqTag, ServerResponse serverResponse) {
        runOnUiThread(new ViewUpdateRunnable(this, 5));
        if (serverResponse.maintenance) {
            handler.post(new MaintenanceTask(this, 1));
            return;
        } else if (serverResponse.unauthorized) {
            handler.post(new ServerResponseRunnable(this, serverResponse, 3));
            return;
        } else if (serverResponse.success) {
            // Successful responses are told apart by request tag; any tag not listed, such as
            // LOGIN or REGISTRY, falls to the default branch, which handles login results.
            switch (reqTag) {
                case "INCREMENT_LOGIN":
                    // Only records result code 1111 for the caller; the activity stays open.
                    setResult(1111);
                    break;

                case "GET_THEME":
                    // A theme response that asks for a restart posts a state reset, and the new
                    // theme is still saved. Both theme and session get the largest possible
                    // expiry, and the session field is replaced only when the server sent one.
                    CountriesResponse themeResponse = (CountriesResponse) serverResponse;
                    if (themeResponse.forceRestart) {
                        handler.post(ClearAppStateRunnable.INSTANCE);
                    }
                    themeResponse.themeSettings.setExpiry(Long.MAX_VALUE);
                    themeResponse.themeSettings.prepare();
                    themeResponse.themeSettings.save();
                    UserSession returnedSession = themeResponse.session;
                    if (returnedSession != null) {
                        returnedSession.setExpiry(Long.MAX_VALUE);
                        returnedSession.prepare();
                        returnedSession.save();
                        session = returnedSession;
                    }
                    handler.post(new DispatchTask(this, 3));
                    if (returnToLogin) {
                        Navigator.navigate(RegistryActivity.this);
                    }
                    break;

                // Translations lead to navigation whether the request succeeded or failed, as the
                // matching failure case shows.
                case "TRANSLATIONS":
                    Navigator.navigate(RegistryActivity.this);
                    break;

                // Icons need no data handling here; a posted runnable takes over on the main
                // thread.
                case "ICONS":
                    handler.post(new ActivityTaskRunnable(this, 5));
                    break;

                default:
                    if (loadingDialog != null) {
                        loadingDialog.dialog.dismiss();
                        loadingDialog = null;
                    }
                    // A clearCache flag posts an app reset, but the rest of this branch still runs
                    // and saves the new data.
                    ThemeResponse loginResponse = (ThemeResponse) serverResponse;
                    if (loginResponse.clearCache) {
                        handler.post(ResetAppStateRunnable.INSTANCE);
                    }
                    loginResponse.themeSettings.setExpiry(Long.MAX_VALUE);
                    loginResponse.themeSettings.prepare();
                    loginResponse.themeSettings.save();

                    UserProfile2 returnedProfile = loginResponse.profile;
                    returnedProfile.prepare();
                    returnedProfile.save();
                    // The returned token replaces the stored one, so later requests use the new
                    // login's token.
                    SessionManager.getInstance().setToken(returnedProfile.getToken());
                    DownloadQueue.getInstance().setUsername(returnedProfile.getUsername());

                    returnedProfile.getSettings().prepare();
                    returnedProfile.getSettings().save();

                    UserSession returnedSession2 = loginResponse.session;
                    returnedSession2.setExpiry(Long.MAX_VALUE);
                    returnedSession2.prepare();
                    returnedSession2.save();
                    // Besides saving, the session is flushed, and its language code becomes the
                    // app language.
                    returnedSession2.flush();
                    SessionManager.getInstance().setLanguageCode(returnedSession2.getLanguageCode());

                    // A linked session skips credential storage and is handed to a posted
                    // runnable; only unlinked sessions are validated below.
                    boolean isVinculated = (Boolean) returnedSession2.values.get(returnedSession2.columns.linked);
                    if (isVinculated) {
                        handler.post(new TaskRunnable(this, 2));
                    } else {
                        // validated starts true, so the success path runs unless storing
                        // credentials fails. With typed-in credentials the password is hashed with
                        // the same loginAttempts == 0 flag that authenticateUser uses.
                        boolean validated = true;
                        if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password)) {
                            validated = SessionManager.getInstance().storeCredentials(loginResponse.profile.getUsername(), loginResponse.profile.getId(), PasswordHasher.hash(password, loginAttempts == 0));
                        } else {
                            // Valida con la contraseña guardada para el usuario de la sesion
                            SavedLoginTable savedLoginTable = SavedLoginTable.INSTANCE;
                            String userKey = returnedSession2.getUserKey();
                            ArrayList<SavedLogin> savedLogins = new ArrayList<>();
                            Cursor cursor = savedLoginTable.database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                                    savedLoginTable.tableName, savedLoginTable.userKeyColumn.name, savedLoginTable.statusColumn.name, "D", savedLoginTable.extraConditions()),
                                    new String[]{userKey.toString()});
                            try {
                                while (cursor.moveToNext()) {
                                    SavedLogin savedLogin = null;
                                    if (savedLoginTable.isValid(cursor, null)) {
                                        savedLogin = new SavedLogin();
                                        savedLoginTable.populate(savedLogin, cursor, null);
                                    }
                                    savedLogins.add(savedLogin);
                                }
                            } catch (Exception e) {
                                if (cursor != null) {
                                    cursor.close();
                                }
                                savedLogins = null;
                            } catch (Throwable e) {
                                if (cursor != null) {
                                    cursor.close();
                                }
                                throw e;
                            }
                            if (savedLogins != null) {
                                cursor.close();
                            }
                            // No login kept for this user on the device: the check fails
                            SavedLogin storedLogin = (savedLogins == null || savedLogins.isEmpty()) ? null : savedLogins.get(0);
                            if (storedLogin == null || !SessionManager.getInstance().storeCredentials(loginResponse.profile.getUsername(), loginResponse.profile.getId(), (String) storedLogin.values.get(storedLogin.columns.password))) {
                                validated = false;
                            }
                        }
                        // On success the application is told of the login, an analytics event
                        // named after the tag (LOGIN_OK or REGISTRY_SUCCESS) is sent, and a
                        // runnable with the saved session and profile takes over. Other tags send
                        // no event.
                        if (validated) {
                            ((PelriRenApplication) AppHolder.application).onLoginSucceeded(null);
                            if (reqTag.equals("LOGIN")) {
                                ConfigResult.getInstance().notifyEvent("LOGIN", "LOGIN_OK", returnedProfile.getUsername());
                            } else if (reqTag.equals("REGISTRY")) {
                                ConfigResult.getInstance().notifyEvent("LOGIN", "REGISTRY_SUCCESS", returnedProfile.getUsername());
                            }
                            handler.post(new PostRegistrationRunnable(this, returnedSession2, returnedProfile));
                            return;
                        }
                        // Credential failure clears the session that was just saved, so the user
                        // is not left half logged in.
                        DateFormatter.log("Fallo al realizar el login");
                        SessionManager.getInstance().clearSession();
                        showMessageDialog(RegistryActivity.this, LocalizedStrings.get(R.string.TR_ERROR_REALIZANDO_AUTENTIFICACION_DE_USUARIO));
                    }
                    break;
            }
        } else {
            // Failed responses are handled by tag; INCREMENT_LOGIN is only logged and ICONS is
            // ignored.
            switch (reqTag) {
                case "INCREMENT_LOGIN":
                    DateFormatter.log("INCREMENT_LOGIN_ERROR");
                    break;

                case "ICONS":
                    break;

                // Each failed login signs out of Google first. Example: loginAttempts 0 becomes 1
                // and a retry runnable is posted; if that fails it becomes 2, so the error shows,
                // LOGIN_FAIL is sent and the count goes back to 0. The retry also hashes
                // differently, since loginAttempts is no longer 0.
                case "LOGIN":
                    signOutGoogle();
                    loginAttempts++;
                    if (loginAttempts == 1) {
                        handler.post(new DispatchRunnable(this, 5));
                    } else {
                        loginAttempts = 0;
                        showMessageDialog(RegistryActivity.this, !StringUtils.isEmpty(serverResponse.message) ? serverResponse.message : LocalizedStrings.get(R.string.TR_ERROR_REALIZANDO_AUTENTIFICACION_DE_USUARIO));
                        ConfigResult.getInstance().notifyEvent("LOGIN", "LOGIN_FAIL", username);
                    }
                    break;

                // Registration errors map the server codes EMAIL_ALREADY_ON_USE and
                // USERNAME_ALREADY_ON_USE to localized text, show any other message as sent, and
                // use a generic text when the message is empty.
                case "REGISTRY":
                    signOutGoogle();

                    String toDisplay;
                    if (!StringUtils.isEmpty(serverResponse.message)) {
                        String message = serverResponse.message;
                        if (message.equals("EMAIL_ALREADY_ON_USE")) {
                            toDisplay = LocalizedStrings.get(R.string.TR_EMAIL_ALREADY_ON_USE);
                        } else if (message.equals("USERNAME_ALREADY_ON_USE")) {
                            toDisplay = LocalizedStrings.get(R.string.TR_USERNAME_ALREADY_ON_USE);
                        } else {
                            toDisplay = serverResponse.message;
                        }
                    } else {
                        toDisplay = LocalizedStrings.get(R.string.TR_ERROR_REGISTRANDO_USUARIO);
                    }
                    showMessageDialog(RegistryActivity.this, toDisplay);
                    // The failure event is sent with an empty user name because the registration
                    // did not succeed.
                    ConfigResult.getInstance().notifyEvent("LOGIN", "REGISTRY_FAIL", "");
                    break;

                case "TRANSLATIONS":
                    Navigator.navigate(RegistryActivity.this);
                    break;

                default:
                    // Other failures show the server message, or the generic authentication error
                    // when it is empty.
                    String displayMessage = !StringUtils.isEmpty(serverResponse.message) ? serverResponse.message : LocalizedStrings.get(R.string.TR_ERROR_REALIZANDO_AUTENTIFICACION_DE_USUARIO);
                    showMessageDialog(RegistryActivity.this, displayMessage);
                    break;
            }
        }
    }

    /**
     * Lanza la peticion de logueo con el usuario y contraseña recibidos
     */
    public final void authenticateUser(String username, String password) {
        // Builds a login request that carries the credentials only in a WSSE header; the request
        // has no password parameter.
        showProgress(LocalizedStrings.get(R.string.TR_TITULO_ALERTA_INFORMACION), LocalizedStrings.get(R.string.TR_AUTENTIFICANDO_USUARIO));
        BaseRequest request = new ApiRequest(this);

        // The hashing mode depends on loginAttempts, so the first attempt and the retry after a
        // failure send different hashes of the same password.
        String hashedPassword = PasswordHasher.hash(password, loginAttempts == 0);
        // The nonce is a hash of a random long from SecureRandom, so each request gets a new one.
        String nonce = PasswordHasher.hash(Long.toString(new SecureRandom().nextLong()));
        // Created is in whole seconds: a time of 12,345 ms gives "12". The same string goes into
        // the digest and the header, so the server can recompute the digest.
        String created = Long.toString(System.currentTimeMillis() / 1000L);
        // Cabecera WSSE: el digest es el de nonce + fecha de creacion + contraseña
        request.setWsseHeader(String.format("UsernameToken Username=\"%s\", PasswordDigest=\"%s\", Nonce=\"%s\", Created=\"%s\"", username,
                Base64Encoder.encode(AppHelpers.wsseDigest(nonce + created + hashedPassword).getBytes()), Base64Encoder.encode(nonce.getBytes()), created));

        // The response comes back through onResponse; since the request was made from this
        // activity, its tag presumably falls to the default login branch there.
        requestWithConnectionCheck(request, new ApiResponseParser(3), this);
    }
}
