/*
 * Shows a launch screen while a chain of server requests runs, then opens the next screen once a
 * minimum splash time has passed. The splash is either a rotating static logo or a Fresco
 * animation. In static mode the chain starts in onResume; in animated mode it starts when the
 * animation finishes loading. onResponse handles each answer by method name: it persists returned
 * data, sends the next request or navigates, and sets nextStep along the way. proceedToNextScreen
 * maps nextStep through FlagUtils and opens the welcome, home, menu, registry or login screen,
 * forwarding notification extras read in onCreate. All delayed work sits on delayHandler, which
 * onDestroy and back clear.
 */
package com.zenmeren.pelriren.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import app.api.ApiResponseParser;
import app.api.GameApiRequest;
import api.WorldRequest;
import app.assets.ui.DialogUtils;
import ui.FrameBackendWrapper;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;
import app.assets.ui.SessionManager;
import app.base.BaseActivity;
import app.camera.FlagUtils;
import app.model.ThemeSettings;
import app.model.UserProfile2;
import app.model.UserSession;
import app.subscriptions.Unsubscriber;

import theme.ThemeResponse;
import tracking.ConfigResult;
import tracking.TrackerConfig;
import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import com.zenmeren.pelriren.login.IntegratedLoginactivity;
import com.zenmeren.pelriren.login.RegistryActivity;
import com.zenmeren.pelriren.menu.MenuActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.util.StringUtils;

import dialog.NetworkErrorDialog;

import notifications.NotificationData;

import preferences.WorldPreferences;

import core.AppHolder;

import world.WorldResponseParser;

import network.ServerResponse;

import countries.CountriesResponse;

import background.GlobalBackgroundResponse;


import app.network.request.ApiRequest;
import app.network.request.ResponseParser;

import network.NetworkUtils;

import logging.DateFormatter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class SplashActivity
        extends BaseActivity {

    /**
     * Route selector passed to FlagUtils.resolveNextStep at navigation time. It is 1 by default
     * and after errors, 2 once a world request goes out for a token or pending key, and 3 for a
     * user whose session is already logged in.
     */
    public int nextStep = 1;

    /**
     * Queues the delayed navigation and the posted dialogs. Clearing it in onDestroy or on back
     * cancels everything still waiting.
     */
    public Handler delayHandler;

    /**
     * Set at the end of onCreate; proceedToNextScreen measures the elapsed splash time from here.
     */
    public long startTime;
    /**
     * Loop length of the splash animation in milliseconds, read in onFinalImageSet. It stays 0 in
     * static mode, where it never affects the delay.
     */
    public long animationDuration;

    /**
     * Copied from the application when the activity is constructed. It chooses between the Fresco
     * animation and the rotating loading image for the whole life of this screen.
     */
    public boolean animatedSplash;

    /**
     * Filled only by a successful GET_THEME answer and handed to RegistryActivity. It stays null
     * if that answer never arrived.
     */
    public HashMap<String, String> countries;

    /**
     * Non-null only when the launch intent carried EXTRA_NOTIFICATION_TYPE. In that case
     * navigation forwards it to MenuActivity instead of opening the plain home screen.
     */
    public NotificationData notification;

    public ImageView loadingImage;
    public SimpleDraweeView animationView;

    /**
     * Used only for the deferred cache clear, so the removeCallbacksAndMessages calls on
     * delayHandler never drop a queued clear.
     */
    public Handler uiHandler;

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that constructs
     * the activity.
     */
    public SplashActivity(){
        delayHandler = new Handler();
        PelriRenApplication app = (PelriRenApplication) AppHolder.application;
        animatedSplash = app.animatedSplash;
    }

    /**
     * With a session token in the application, a failed request is fatal: an error message is
     * shown and the screen finishes. Without a token, the flow falls back to step 1 and navigates
     * normally after the splash delay.
     */
    @Override
    public void onRequestError(Unsubscriber cause) {
        if(!StringUtils.isBlank(((PelriRenApplication) AppHolder.application).sessionToken)) {
            showMessageAndFinish(this, LocalizedStrings.getLocalizedString(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
        } else {
            nextStep = 1;
            proceedToNextScreen();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PelriRenApplication app = (PelriRenApplication) AppHolder.application;
        // Clears any pending result held by the application before this launch begins.
        app.pendingResult = null;

        // Created in onCreate, so the deferred cache clear posted from the LOGIN branch runs on
        // the main thread.
        uiHandler = new Handler();

        hideActionBar();

        // Logs a Base64 SHA digest of each signing certificate of the package. A missing package
        // or digest algorithm silently skips the logging, and startup continues.
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.zenmeren.pelriren", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                DateFormatter.logValue("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException ignore) {

        } catch (NoSuchAlgorithmException ignore) {
        }

        loadingImage = findViewById(R.id.img_world_form_progress_loading);
        // Tints the loading image with the application's progress color before either mode is
        // chosen.
        loadingImage.setColorFilter(app.progressColor);

        View logo = findViewById(R.id.layout_splash_icon);
        animationView = findViewById(R.id.gif_complete_document_animation_dialog);


        View mainView = findViewById(android.R.id.content);
        // The content view takes the application background color in both modes.
        mainView.setBackgroundColor(app.backgroundColor);

        // Animated mode hides the static logo and loads the animation with autoplay off. Requests
        // begin only once Fresco reports the final image, instead of in onResume.
        if(animatedSplash){
            logo.setVisibility(View.GONE);
            animationView.setVisibility(View.VISIBLE);
            BaseControllerListener<Object> listener = new BaseControllerListener<Object>(){
                @Override
                public void onFinalImageSet(String id, Object info, Animatable animatable) {

                    // Casts the controller's animatable to AnimatedDrawable2, the drawable that
                    // supplies the loop length and takes the wrapped backend below.
                    AnimatedDrawable2 drawable = (AnimatedDrawable2) ((AbstractDraweeController) animationView.getController()).getAnimatable();
                    // Duration is 0 when there is no frame backend. Otherwise it comes from the frame
                    // scheduler if set, or else it is the sum of the per-frame values: three frames of
                    // 100 give 300.
                    animationDuration = drawable.getLoopDurationMs();

                    // Called only after animationDuration is set, so any navigation triggered by
                    // the responses already counts the animation length in its delay.
                    checkLoggedUser();

                    DateFormatter.log("duration:" + animationDuration);

                    // Wrap the animation backend and restart the animation with it
                    {
                        // The backend and its frame scheduler both use the wrapper before stop/start
                        // restarts the drawable.
                        drawable.setAnimationBackend(new FrameBackendWrapper(drawable.getAnimationBackend()));
                        // Started by hand because autoplay is switched off on the controller
                        // builder.
                        drawable.start();
                    }
                }
            };

            // The source is the packaged splash_animation resource; the image request is built
            // only to obtain its URI.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(UriUtil.getUriForResourceId(R.drawable.splash_animation)).build();
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(request.getSourceUri());
            builder.setAutoPlayAnimations(false);
            builder.setControllerListener(listener);
            AbstractDraweeController controller = builder.build();
            animationView.setController(controller);
        } else {
            // In static mode the rotating image started in onResume is the only progress
            // indicator.
            logo.setVisibility(View.VISIBLE);
            if(animationView != null){
                animationView.setVisibility(View.GONE);
            }
        }

        // Copies the notification extras into a NotificationData so they survive until navigation.
        // Missing numeric extras default to Long.MIN_VALUE or Integer.MIN_VALUE. Only the fields
        // that belong to the given type are read, matching the switch in proceedToNextScreen.
        Intent intent = getIntent();
        if(intent.hasExtra("EXTRA_NOTIFICATION_TYPE")){
            notification = new NotificationData();
            notification.type = intent.getStringExtra("EXTRA_NOTIFICATION_TYPE");
            notification.id = intent.getLongExtra("EXTRA_NOTIFICATION_ID", Long.MIN_VALUE);
            notification.worldId = intent.getIntExtra("EXTRA_NOTIFICATION_WI", Integer.MIN_VALUE);
            notification.documentId = intent.getLongExtra("EXTRA_DOCUMENT_ID", Long.MIN_VALUE);
            notification.userWorldId = intent.getLongExtra("EXTRA_USER_WORLD_ID", Long.MIN_VALUE);
            if(notification.type.equals("NEW_CHALLENGE") || notification.type.equals("CHALLENGE_FINISHED")){
                notification.gameId = intent.getLongExtra("EXTRA_NOTIFICATION_GAME_ID", Long.MIN_VALUE);
            }
            if(notification.type.equals("LEVEL_UP") || notification.type.equals("LEVEL_DOWN")){
                notification.levelId = intent.getLongExtra("EXTRA_NOTIFICATION_LEVEL_ID", Long.MIN_VALUE);
            }
            if(notification.type.equals("ACHIEVEMENT")){
                notification.achievementId = intent.getLongExtra("EXTRA_NOTIFICATION_ACHIEVEMENT", Long.MIN_VALUE);
            }
            if(notification.type.equals("QUESTION_ACCEPTED") || notification.type.equals("QUESTION_REJECTED")){
                notification.questionId = intent.getLongExtra("EXTRA_NOTIFICATION_QUESTION_ID", Long.MIN_VALUE);
            }
            if(notification.type.equals("COMMENT_EDITED")){
                notification.oldComment = intent.getStringExtra("EXTRA_NOTIFICATION_OLD_COMMENT");
            }
            // COMMENT_EDITED also matches the block above, so it carries the old comment plus
            // every field a deleted comment carries.
            if(notification.type.equals("COMMENT_EDITED") || notification.type.equals("COMMENT_DELETED")){
                notification.comment = intent.getStringExtra("EXTRA_NOTIFICATION_COMMENT");
                notification.reason = intent.getStringExtra("EXTRA_NOTIFICATION_REASON");
                notification.commentId = intent.getLongExtra("EXTRA_NOTIFICATION_CI", Long.MIN_VALUE);
                notification.documentName = intent.getStringExtra("EXTRA_NOTIFICATION_DOCUMENT_NAME");
            }
            if(notification.type.equals("WORLD_COMPLETED")){
                notification.icon = intent.getStringExtra("icon");
                notification.genericMessage = intent.getStringExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE");
            }
            if(notification.type.equals("CHAT_NEW_MESSAGE")){
                notification.icon = intent.getStringExtra("icon");
                notification.genericMessage = intent.getStringExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE");
                // The room id and id fall back to the values already in the fields when these
                // extras are absent.
                notification.roomId = intent.getLongExtra("rI", notification.roomId);
                notification.id = intent.getLongExtra("EXTRA_NOTIFICATION_ID", notification.id);
            }
            if(notification.type.equals("INTERNAL_LINK")){
                notification.icon = intent.getStringExtra("icon");
                notification.genericMessage = intent.getStringExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE");
                notification.genericTitle = intent.getStringExtra("EXTRA_NOTIFICATION_GENERIC_TITLE");
                notification.subType = intent.getStringExtra("sub_type");
                notification.resource = intent.getStringExtra("resource");
                notification.shortcutTabId = intent.getStringExtra("shortcut_tab_id");
            }
            if(notification.type.equals("GENERIC") || notification.type.equals("GENERIC_BROADCAST")){
                notification.genericTitle = intent.getStringExtra("EXTRA_NOTIFICATION_GENERIC_TITLE");
                notification.genericMessage = intent.getStringExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE");
            }
        }

        // Recorded after layout setup and intent parsing; the minimum splash time counts from
        // here.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the delayed navigation and any queued dialogs, so none of them touch this activity
        // after it is destroyed.
        delayHandler.removeCallbacksAndMessages(null);
        if(!animatedSplash) {
            if (loadingImage != null) {
                loadingImage.clearAnimation();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only static mode starts the request chain here, on every resume. Each resume also starts
        // a fresh linear full rotation that lasts 1.5 seconds and repeats forever.
        if(!animatedSplash){
            if (loadingImage != null) {
                checkLoggedUser();
                Animation rotate = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);

                rotate.setInterpolator(new LinearInterpolator());
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setDuration(1500);
                loadingImage.startAnimation(rotate);
            }
        }
    }

    /**
     * Handles each server answer by its method name. Maintenance and version errors come first and
     * only post a dialog. Otherwise the success and failure branches each switch on the method to
     * persist data and then send the next request or navigate.
     */
    @Override
    public void onResponse(String method, final ServerResponse response) {
        try {
            // If the base handling throws, the stack trace is printed and nothing more happens for
            // this answer.
            super.onResponse(method, response);
        } catch (Exception e){
            e.printStackTrace();
            return;
        }
        // Maintenance takes precedence over a version error. Both dialogs go through delayHandler,
        // so leaving the screen before they run cancels them.
        if(response.maintenance){
            delayHandler.post(new Runnable() {
                @Override
                public void run() {
                    DateFormatter.log("[SplashActivity] appInMaintenance");
                    DialogUtils.showMaintenanceDialog(SplashActivity.this);
                }
            });
        } else if(response.versionError){
            delayHandler.post(new Runnable() {
                @Override
                public void run() {
                    DateFormatter.logValue("[SplashActivity] received version_error: ", Boolean.toString(response.versionError));
                    DialogUtils.showVersionErrorDialog(SplashActivity.this);
                }
            });
        } else {
            // Boolean.TRUE.equals treats a null success flag as a failure.
            if(Boolean.TRUE.equals(response.success)) {
                switch (method) {
                    // Persists the theme settings and session with the largest long as their sync
                    // time. It then publishes the session name to the application and the tracker
                    // config, keeps the country map for registration, and navigates.
                    case "GET_THEME":
                        CountriesResponse countriesResponse = (CountriesResponse) response;
                        ThemeSettings themeSettings = countriesResponse.themeSettings;
                        themeSettings.setSyncTime(Long.MAX_VALUE);
                        themeSettings.persist();
                        themeSettings.flush();

                        UserSession session = countriesResponse.session;
                        session.setSyncTime(Long.MAX_VALUE);
                        session.persist();
                        session.flush();

                        ((PelriRenApplication) AppHolder.application).setUserName(session.getName());
                        ((TrackerConfig) ConfigResult.getInstance().payload).name = session.getName();

                        countries = countriesResponse.countries;


                        proceedToNextScreen();
                        break;
                    case "LOGIN":
                        ThemeResponse themeResponse = (ThemeResponse) response;
                        // The clear is posted to uiHandler, so it runs on that handler's thread
                        // instead of inside this call.
                        if(themeResponse.clearCache){
                            uiHandler.post(new DeferredClearTask());
                        }
                        themeSettings = themeResponse.themeSettings;
                        themeSettings.setSyncTime(Long.MAX_VALUE);
                        themeSettings.persist();
                        themeSettings.flush();

                        UserProfile2 profile = themeResponse.profile;
                        profile.persist();
                        profile.flush();

                        // Stores the profile's identity in SessionManager, which later steps read
                        // the token and world id from.
                        SessionManager.getInstance().setUserId(profile.getUserId());
                        SessionManager.getInstance().setUserName(profile.getUserName());

                        profile.getSettings().persist();
                        profile.getSettings().flush();

                        session = themeResponse.session;
                        session.setSyncTime(Long.MAX_VALUE);
                        session.persist();
                        session.flush();

                        ((PelriRenApplication) AppHolder.application).setUserName(session.getName());

                        // Starts a chain that the TRANSLATIONS and ICONS cases continue. When a
                        // sync call returns false, the next step runs at once here; otherwise its
                        // own response case carries the chain on, and the last step loads the
                        // world stored in SessionManager.
                        if(!syncTranslations(session.getLanguageId(), SessionManager.getInstance().getToken())) {
                            if(!syncIcons(session.getUserId(), SessionManager.getInstance().getToken())) {
                                loadWorld(SessionManager.getInstance().getWorldId());
                            }
                        }
                        break;

                    case "TRANSLATIONS":
                        if(!syncIcons(UserSession.getInstance().getUserId(), SessionManager.getInstance().getToken())) {
                            loadWorld(SessionManager.getInstance().getWorldId());
                        }
                        break;
                    case "ICONS":
                        loadWorld(SessionManager.getInstance().getWorldId());
                        break;
                    case "INCREMENT_LOGIN":
                        proceedToNextScreen();
                        break;
                    // With an application session token, the token is stored in SessionManager and
                    // a world request is sent with nextStep 2. A pending key in WorldPreferences
                    // sends the same request with the token already stored. Otherwise navigation
                    // proceeds with the current nextStep.
                    case "GET_GLOBAL_BACKGROUND":

                        GlobalBackgroundResponse globalResponse = (GlobalBackgroundResponse) response;

                        SessionManager sessionManager = SessionManager.getInstance();
                        PelriRenApplication app = (PelriRenApplication) AppHolder.application;
                        if(!StringUtils.isBlank(app.sessionToken)) {
                            nextStep = 2;
                            sessionManager.setToken(app.sessionToken);
                            String accessToken = sessionManager.getToken();
                            WorldRequest request1 = new WorldRequest(accessToken, 3);
                            WorldResponseParser parser = new WorldResponseParser(2);
                            requestWithConnectionCheck(request1, parser, this);
                            // Leaves the switch so the pending-key check below is skipped.
                            break;
                        }

                        if(!StringUtils.isBlank(WorldPreferences.getInstance().getPendingKey())){
                            DateFormatter.log("World Logged");
                            nextStep = 2;
                            String accessToken = sessionManager.getToken();
                            WorldRequest request1 = new WorldRequest(accessToken, 3);
                            WorldResponseParser parser = new WorldResponseParser(2);
                            requestWithConnectionCheck(request1, parser, this);
                        } else {
                            DateFormatter.log("No Logged");
                            proceedToNextScreen();
                        }
                        break;
                }
            } else {
                // Failed sync steps still continue the chain, so a failed translation or icon
                // request does not block loading the world. INCREMENT_LOGIN navigates on success
                // and failure alike.
                switch (method){
                    case "INCREMENT_LOGIN":
                        proceedToNextScreen();
                        break;
                    case "ICONS":
                        loadWorld(SessionManager.getInstance().getWorldId());
                        break;
                    case "TRANSLATIONS":
                        if(!syncIcons(UserSession.getInstance().getUserId(), SessionManager.getInstance().getToken())) {
                            loadWorld(SessionManager.getInstance().getWorldId());
                        }
                        break;
                    default:
                        // A server message appears in a dialog whose OK button resets nextStep to
                        // 1, clears the pending world key and navigates. Without a message, a
                        // generic error is shown and navigation starts at once.
                        if(!StringUtils.isBlank(response.message)) {
                            delayHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Skipped when the activity is already finishing, in which
                                    // case the OK path never runs.
                                    if(!isFinishing()) {
                                        DialogUtils.showMessageWithListener(SplashActivity.this, response.message, LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                nextStep = 1;
                                                WorldPreferences.getInstance().setPendingKey("");
                                                proceedToNextScreen();
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            showMessageDialog(this, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_INESPERADO_OBTENIENDO_EL_MUNDO));
                            nextStep = 1;
                            proceedToNextScreen();
                        }


                        break;
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }


    /**
     * World loads after the login sync use a WorldResponseParser built with 1. The token and
     * pending-key path in GET_GLOBAL_BACKGROUND uses 2.
     */
    public void loadWorld(long worldId){
        WorldRequest request = new WorldRequest(worldId, 3);
        WorldResponseParser parser = new WorldResponseParser(1);
        requestWithConnectionCheck(request, parser, this);
    }

    /**
     * Entry point of the request chain. A logged-in session sets nextStep 3 and goes through the
     * connectivity check; otherwise an ApiRequest with a null second argument is sent.
     */
    public void checkLoggedUser(){
        SessionManager sessionManager = SessionManager.getInstance();
        if(sessionManager.isLoggedIn()){
            DateFormatter.log("User Logged");
            nextStep = 3;
            loadWithConnectionCheck(sessionManager.getToken());
        } else {
            ApiRequest request = new ApiRequest(3, null);
            ResponseParser parser = new ResponseParser(3);
            requestWithConnectionCheck(request, parser, this);
        }
    }

    /**
     * Sends the GameApiRequest only when online. Offline, it shows a dialog whose button hides the
     * loading state and calls this method again, so the dialog returns for as long as no
     * connection exists.
     */
    public void loadWithConnectionCheck(final String accessToken) {
        if(NetworkUtils.isOnline(this)){
            GameApiRequest request = new GameApiRequest(this);
            ApiResponseParser parser = new ApiResponseParser(3);
            requestWithConnectionCheck(request, parser, this);
        } else{
            String msg = LocalizedStrings.getLocalizedString(R.string.TR_ESTA_APLICACION_REQUIERE_CONEXION_A_INTERENET_PARA_SU_CORRECTO_FUNCIONAMIENTO);
            String retryMsg = LocalizedStrings.getLocalizedString(R.string.TR_INTENTAR_DE_NUEVO);
            final NetworkErrorDialog dialog = new NetworkErrorDialog(this, msg, retryMsg);

            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    hideLoading();
                    loadWithConnectionCheck(accessToken);
                }
            });
            dialog.show();
        }
    }

    /**
     * Navigates once a minimum splash time has passed. The time elapsed since startTime is
     * subtracted from a target of 3000 ms, or from animationDuration plus 500 when animated and
     * not yet past that point. The result never goes below zero.
     */
    public void proceedToNextScreen() {
        
        long current = System.currentTimeMillis();
        long duration = 3000;
        long animationPeriod = animationDuration;
        // Example: animated with a 2000 ms loop and 1200 ms elapsed, 1200 < 2500, so the target is
        // 2500 and the delay is 1300. With a 300 ms loop and 1000 ms elapsed the test fails, and
        // the 3000 ms target leaves a 2000 ms delay.
        if(animatedSplash && current - startTime < animationPeriod + 500){
            duration = animationPeriod + 500;
        }

        long deltaTime = current - startTime;
        // Static mode with 800 ms elapsed gives a delay of 2200. With 3500 ms elapsed the delay is
        // 0, and navigation is still posted rather than run inline.
        if(deltaTime >= duration){
            deltaTime = 0;
        } else {
            deltaTime = duration - deltaTime;
        }
                
        // Each call posts another navigation runnable; onDestroy and back remove any that are
        // still waiting.
        delayHandler.postDelayed(new Runnable() {@Override public void run() {
            // nextStep is mapped through FlagUtils. A result other than 0, 1 or 2 opens nothing
            // but still finishes the activity below.
            switch (FlagUtils.resolveNextStep(nextStep)){
                case 0:
                    PelriRenApplication app = (PelriRenApplication) AppHolder.application;
                    // Without a session token the welcome screen opens. With one, the error
                    // message is shown while the activity finishes right after.
                    if(StringUtils.isBlank(app.sessionToken)){
                        Navigator.openWelcome(SplashActivity.this);
                    } else {
                        DialogUtils.showMessage(SplashActivity.this, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_INFORMACION));
                    }
                    break;
                case 2:
                    // Packs the notification fields back under the same extra keys read in
                    // onCreate. documentId is forwarded only when positive, so its Long.MIN_VALUE
                    // default is dropped, while other missing ids pass through at their minimum
                    // defaults.
                    if(notification != null){
                        Intent intent = new Intent(SplashActivity.this, MenuActivity.class);
                        intent.putExtra("EXTRA_NOTIFICATION_TYPE", notification.type);
                        intent.putExtra("EXTRA_NOTIFICATION_ID", notification.id);
                        intent.putExtra("EXTRA_NOTIFICATION_WI", notification.worldId);
                        if(notification.documentId > 0){
                            intent.putExtra("EXTRA_DOCUMENT_ID", notification.documentId);
                        }
                        intent.putExtra("EXTRA_USER_WORLD_ID", notification.userWorldId);

                        switch (notification.type){
                            case "NEW_CHALLENGE":
                            case "CHALLENGE_FINISHED":
                                intent.putExtra("EXTRA_NOTIFICATION_GAME_ID", notification.gameId);
                                break;
                            case "LEVEL_UP":
                            case "LEVEL_DOWN":
                                intent.putExtra("EXTRA_NOTIFICATION_LEVEL_ID", notification.levelId);
                                break;
                            case "ACHIEVEMENT":
                                intent.putExtra("EXTRA_NOTIFICATION_ACHIEVEMENT", notification.achievementId);
                                break;
                            case "QUESTION_ACCEPTED":
                            case "QUESTION_REJECTED":
                                intent.putExtra("EXTRA_NOTIFICATION_QUESTION_ID", notification.questionId);
                                break;
                            // No break: COMMENT_EDITED adds its old comment and then falls into
                            // COMMENT_DELETED for the shared extras.
                            case "COMMENT_EDITED":
                                intent.putExtra("EXTRA_NOTIFICATION_OLD_COMMENT", notification.oldComment);
                            case "COMMENT_DELETED":
                                intent.putExtra("EXTRA_NOTIFICATION_REASON", notification.reason);
                                intent.putExtra("EXTRA_NOTIFICATION_COMMENT", notification.comment);
                                intent.putExtra("EXTRA_NOTIFICATION_DOCUMENT_NAME", notification.documentName);
                                intent.putExtra("EXTRA_NOTIFICATION_CI", notification.commentId);
                                break;
                            case "WORLD_COMPLETED":
                                intent.putExtra("icon", notification.icon);
                                intent.putExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE", notification.genericMessage);
                                break;
                            case "GENERIC_BROADCAST":
                            case "GENERIC":
                                intent.putExtra("EXTRA_NOTIFICATION_GENERIC_TITLE", notification.genericTitle);
                                intent.putExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE", notification.genericMessage);
                                break;
                            case "CHAT_NEW_MESSAGE":
                                intent.putExtra("icon", notification.icon);
                                intent.putExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE", notification.genericMessage);
                                intent.putExtra("rI", notification.roomId);
                                break;
                            case "INTERNAL_LINK":
                                intent.putExtra("icon", notification.icon);
                                intent.putExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE", notification.genericMessage);
                                intent.putExtra("EXTRA_NOTIFICATION_GENERIC_TITLE", notification.genericTitle);
                                intent.putExtra("sub_type", notification.subType);
                                intent.putExtra("resource", notification.resource);
                                intent.putExtra("shortcut_tab_id", notification.shortcutTabId);
                                break;


                        }
                        SplashActivity.this.startActivity(intent);
                    } else {
                        Navigator.openHome(SplashActivity.this);
                    }
                    break;
                case 1:
                    // Chooses by the persisted UserSession. A logged-out user goes to
                    // RegistryActivity with the country map from GET_THEME, which may be null; a
                    // logged-in one opens the integrated login.
                    boolean loggedIn = UserSession.getInstance().isLoggedIn();
                    if(!loggedIn) {
                        HashMap<String, String> countries = SplashActivity.this.countries;
                        Intent countriesData = new Intent(SplashActivity.this, RegistryActivity.class);
                        countriesData.putExtra("countries", countries);
                        startActivity(countriesData);
                    } else {
                        startActivity(new Intent(SplashActivity.this, IntegratedLoginactivity.class));
                    }
                    break;
            }
            // Runs after every case, so back from the next screen does not return to the splash.
            SplashActivity.this.finish();
        }}, deltaTime);
    }

    /**
     * Cancels queued navigation before finishing; otherwise the delayed runnable could still open
     * the next screen after the user has left.
     */
    @Override
    public void onBackPressed() {
        delayHandler.removeCallbacksAndMessages(null);
        finish();
    }
}
