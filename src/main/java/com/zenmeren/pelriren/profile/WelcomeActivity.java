/*
 * Runs the welcome and password-update screen. New users, meaning those with a blank nickname,
 * choose a nickname and an avatar, and the user sets and repeats a new password unless the login
 * is external. onCreate reads the EXPIRED and IS_PROFILE extras, picks one of three title layouts,
 * and wires the form to listener classes that receive this activity and work through its public
 * fields. Avatar choices come back in onActivityResult as either photoPath or selectedAvatarUrl.
 * The server reply to UPDATE_USER arrives in onResponse, which stores the new password, saves the
 * profile and closes the screen; the back key is consumed.
 */
package com.zenmeren.pelriren.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bizfit.geppsac.R;
import com.zenmeren.commons.widget.CircularImageView;
import com.zenmeren.pelriren.photoeditor.PhotoEditorActivity;

import app.util.ImageDecoder;
import app.util.StringUtils;

import app.base.BaseActivity;
import app.assets.ui.DialogUtils;
import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import images.ImageLoader;
import app.assets.ui.ImagePicker;
import app.assets.ui.ImagePickerSupport;
import app.assets.ui.ImageLoader2;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;
import security.PasswordHasher;
import app.detail.DetailResponse;
import app.model.ThemeSettings;
import app.model.UserProfile2;
import app.model.UserSession;
import app.profile.callbacks.HideKeyboardEditorActionListener;
import app.profile.callbacks.LoginFormTextWatcher;
import app.profile.callbacks.PasswordVisibilityClickListener;
import app.profile.callbacks.SubmitFormClickListener;
import app.profile.callbacks.WelcomeAvatarClickListener;
import app.profile.callbacks.WelcomeCloseClickListener;

import storage.DownloadQueue;

import logging.DateFormatter;

import network.ServerResponse;
import app.subscriptions.Unsubscriber;

import java.io.File;

/**
 * Administra pantalla bienvenida
 */
// Pedir nuevo alias
// Actualizar contraseña
public class WelcomeActivity extends BaseActivity {

    public EditText newPasswordInput;
    public EditText repeatPasswordInput;
    /**
     * Only assigned for new users; for everyone else it stays null.
     */
    public EditText nicknameInput;

    public boolean isNewUser;//si el alias viene vació considerarlo new user

    public ImageView eyeIcon;

    public TextView subtitleView;
    public TextView titleView;
    public TextView usernameLabel;// se ve si es new user
    public CircularImageView avatarImage;//imagen que se mostrará en circular view

    public boolean requiresPasswordChange;//si la contraseña tiene que ser cambiado.  Revisa flag server y el tipo de inicio de sesión

    /**
     * photoPath and selectedAvatarUrl are kept mutually exclusive: onActivityResult sets one and
     * clears the other, so at most one avatar source is pending.
     */
    public String photoPath = null;
    public String selectedAvatarUrl;//url de imagen escogida de colección de avatares
    public boolean initialized = false;
    public TextView requirementsView;// text view requirimeintos
    public Button acceptButton;// boton aceptar
    public TextView passwordMismatchView;// error
    public ImageView errorCheckIcon1;
    public ImageView errorCheckIcon2;
    public TextView passwordErrorView;// requirimientos contraseña inválido
    public boolean isProfileMode;// si se inicia desde perfil
    /**
     * Created in onCreate. onResponse posts all of its UI work here, so that work runs on the
     * thread that created the handler.
     */
    public Handler mainHandler;
    public ImagePicker imagePicker;
    /**
     * Set from the EXPIRED extra. It changes the title texts and forces requiresPasswordChange for
     * non-external logins.
     */
    public boolean passwordExpired;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_welcome;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passwordExpired = getIntent().getBooleanExtra("EXPIRED", false);// si es cambio de contraseña forzado
        isProfileMode = getIntent().getBooleanExtra("IS_PROFILE", false);//si viene de perfil de usuario
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);//evitar captura

        WelcomeActivity.this.hideActionBar();


        //cambiar color status bar
        int statusBarColor = theme.getStatusBarColor();
        Window window = this.getWindow();
        window.setStatusBarColor(statusBarColor);
        UserProfile2 currentProfile = SessionManager.getInstance().getCurrentUser();
        // The server flag is unboxed from the profile's value map, so that entry must hold a
        // non-null Boolean. For example, a flag of false with EXPIRED true gives true for a normal
        // login, while an external login always gives false.
        requiresPasswordChange = ((Boolean) currentProfile.values.get(currentProfile.keys.passwordChangeRequired) || passwordExpired) && !UserSession.isExternalLogin();

        initialized = true;

        /*ImagePicker
        */
        imagePicker = new ImagePicker(WelcomeActivity.this, new ImagePickerSupport.ImagePickerCallback() {
            @Override
            public final void onImagePicked(String path) {
                PhotoEditorActivity.start(WelcomeActivity.this, path);
            }

            @Override
            public final void onImageError() {
                Toast.makeText(WelcomeActivity.this, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_NO_HA_PODIDO_TOMARSE_LA_IMAGEN), Toast.LENGTH_SHORT).show();
            }
        }, savedInstanceState);


        ThemeSettings themeSettings = ThemeSettings.getInstance();
        mainHandler = new Handler();
        // Tint and hint color for the repeat-password and nickname fields, read from
        // colorTextBlack.
        int errorColor = getResources().getColor(R.color.colorTextBlack);

        // para remover foco  al inicio
        ScrollView v = (ScrollView) findViewById(R.id.sv_welcome);
        // Making the scroll view focusable and letting it take focus before its children keeps the
        // first EditText from gaining focus and opening the keyboard when the screen appears.
        v.setFocusableInTouchMode(true);
        v.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        View containerView = findViewById(android.R.id.content);
        containerView.setBackgroundColor(Color.WHITE);

        ViewGroup headerContainer = (ViewGroup) findViewById(R.id.container_welcome_header);//fondo especial
        headerContainer.setBackgroundColor(themeSettings.getPrimaryColor());

        subtitleView = (TextView) findViewById(R.id.tv_welcome_subtitle);
        usernameLabel = (TextView) findViewById(R.id.tv_welcome_input_avatar_username);
        newPasswordInput = (EditText) findViewById(R.id.edittext_edit_profile_change_password_new_password);

        titleView = (TextView) findViewById(R.id.tv_welcome_title);
        titleView.setTextColor(themeSettings.getTextColor());
        titleView.setTypeface(FontManager.getInstance().medium);
        subtitleView.setTypeface(FontManager.getInstance().light);
        // There are three layouts. A blank nickname marks a new user, and this wins even in
        // profile mode. Otherwise, profile mode hides the title, avatar and padding and shows a
        // close button. Otherwise, an update title is shown with either an expired or a plain
        // subtitle. For example, a nickname of whitespace only counts as blank, so that user is
        // treated as new.
        UserProfile2 profile = SessionManager.getInstance().getCurrentUser();
        if (StringUtils.isBlank(profile.getNickname())) {
            isNewUser = true;
            titleView.setText(LocalizedStrings.getLocalizedString(R.string.TR_BIENVENIDO_TITLE));
            subtitleView.setText(LocalizedStrings.getLocalizedString(R.string.TR_ANTES_DE_COMENZAR));
        } else if (isProfileMode) {//cambiar texto en caso corresponda
            // esconder títulos textos
            titleView.setVisibility(View.GONE);
            findViewById(R.id.container_avatar).setVisibility(View.GONE);
            findViewById(R.id.padding_view).setVisibility(View.GONE);
            //tv_welcome_subtitle
            subtitleView.setText(LocalizedStrings.getLocalizedString(R.string.TR_CAMBIA_TU_CONTRASENYA));
            subtitleView.setTypeface(FontManager.getInstance().medium);
            findViewById(R.id.img_multimedia_image_detail_close).setVisibility(View.VISIBLE);
            findViewById(R.id.img_multimedia_image_detail_close).setOnClickListener(new WelcomeCloseClickListener(WelcomeActivity.this));

        } else {
            if (passwordExpired) {
                titleView.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACTUALIZA_TU_CONTRASENYA));

                subtitleView.setText(LocalizedStrings.getLocalizedString(R.string.TR_TU_CONTRASENYA_HA_CADUCADO));

            } else {
                titleView.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACTUALIZA_TU_CONTRASENYA));
                subtitleView.setText(LocalizedStrings.getLocalizedString(R.string.TR_NUEVA_CONTRASENYA_LOGIN));
            }
        }

        subtitleView.setTextColor(themeSettings.getTextColor());
        errorCheckIcon1 = (ImageView) findViewById(R.id.error_check1);
        errorCheckIcon1.setVisibility(View.GONE);
        errorCheckIcon2 = (ImageView) findViewById(R.id.error_check2);
        errorCheckIcon2.setVisibility(View.GONE);
        // si es usuario nuevo mostrar aviso
        avatarImage = (CircularImageView) findViewById(R.id.cimg_welcome_avatar);
        avatarImage.setBorder(false);/*sin borde*/
        // The default avatar icon shows until loadAvatar replaces it, which happens only when the
        // profile has an avatar URL.
        avatarImage.setImageResource(R.drawable.ic_avatar);


            /* imagen perfil  marcado como new user*/
        if (isNewUser) {
            // Only new users get a clickable avatar; for everyone else the image is display only.
            avatarImage.setOnClickListener(new WelcomeAvatarClickListener(WelcomeActivity.this));
            usernameLabel.setVisibility(View.VISIBLE);
            usernameLabel.setTypeface(FontManager.getInstance().italic);
            usernameLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_INTRODUCE_UNA_IMAGEN_DE_USUARIO));
        } else {
            usernameLabel.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(SessionManager.getInstance().getCurrentUser().getAvatarUrl())) {
            ImageLoader.getInstance().loadAvatar(avatarImage, SessionManager.getInstance().getCurrentUser().getAvatarUrl());
        }
        //INPUTS FORM
        ///   NEW PASSWORD
        newPasswordInput.setTextColor(themeSettings.getPrimaryColor());
        newPasswordInput.setHintTextColor(DrawableFactory.applyAlpha(themeSettings.getPrimaryColor(), 100));
        DrawableFactory.tintEditText(newPasswordInput, themeSettings.getPrimaryColor(), themeSettings.getPrimaryColor());
        newPasswordInput.setTypeface(FontManager.getInstance().regular);
        newPasswordInput.setHint(LocalizedStrings.getLocalizedString(R.string.TR_NUEVA_CONTRASENA));
        // Each password field gets its own PasswordTransformationMethod, so its characters are
        // masked.
        newPasswordInput.setTransformationMethod(new PasswordTransformationMethod());

        // REPEAT PASSWORD
        repeatPasswordInput = (EditText) findViewById(R.id.edittext_edit_profile_change_password_new_password_repeat);
        repeatPasswordInput.setHintTextColor(DrawableFactory.applyAlpha(errorColor, 100));
        DrawableFactory.tintEditText(repeatPasswordInput, errorColor, errorColor);
        repeatPasswordInput.setTypeface(FontManager.getInstance().regular);
        repeatPasswordInput.setHint(LocalizedStrings.getLocalizedString(R.string.TR_REPITE_LA_CONTRASENYA));
        repeatPasswordInput.setTransformationMethod(new PasswordTransformationMethod());

        //añadir listenes
        LoginFormTextWatcher w = new LoginFormTextWatcher(WelcomeActivity.this);
        newPasswordInput.addTextChangedListener(w);
        repeatPasswordInput.addTextChangedListener(w);

        // The editor action listener is shared the same way across the password and nickname
        // fields.
        HideKeyboardEditorActionListener editorListener = new HideKeyboardEditorActionListener(WelcomeActivity.this);
        newPasswordInput.setOnEditorActionListener(editorListener);
        repeatPasswordInput.setOnEditorActionListener(editorListener);
        // alias
        if (isNewUser) {
            nicknameInput = (EditText) findViewById(R.id.edit_welcome_nickname);
            nicknameInput.setHintTextColor(DrawableFactory.applyAlpha(errorColor, 100));
            nicknameInput.setHint(LocalizedStrings.getLocalizedString(R.string.TR_ALIAS_USUARIO));
            DrawableFactory.tintEditText(nicknameInput, errorColor, errorColor);
            // isEmpty differs from the isBlank check above: a whitespace-only nickname still marks
            // a new user, and it is copied into the field.
            if (!StringUtils.isEmpty(SessionManager.getInstance().getCurrentUser().getNickname())) {
                nicknameInput.setText(SessionManager.getInstance().getCurrentUser().getNickname());
            }
            nicknameInput.setVisibility(View.VISIBLE);
            nicknameInput.addTextChangedListener(w);
            nicknameInput.setOnEditorActionListener(editorListener);
        }


        ///mensaje error de contraseña
        passwordErrorView = (TextView) findViewById(R.id.tv_edit_profile_change_password_new_password_error);
        passwordErrorView.setTypeface(FontManager.getInstance().condensedItalic);
        // The error texts start hidden with their messages already set, so showing them needs only
        // a visibility change.
        passwordErrorView.setVisibility(View.GONE);
        passwordErrorView.setText(LocalizedStrings.getLocalizedString(R.string.TR_LA_CLAVE_NO_CUMPLE_LOS_REQUERIMIENTOS));

        /// texto contraseña no coinciden
        passwordMismatchView = (TextView) findViewById(R.id.tv_edit_profile_change_password_new_password_error2);
        passwordMismatchView.setTypeface(FontManager.getInstance().condensedItalic);
        passwordMismatchView.setVisibility(View.GONE);
        passwordMismatchView.setText(LocalizedStrings.getLocalizedString(R.string.TR_LAS_CONTRASENAS_NO_COINCIDEN));

        /// texto mostrar contraseñas
        TextView eyeMessageView = (TextView) findViewById(R.id.tv_welcome_eye_message);
        eyeMessageView.setTypeface(FontManager.getInstance().regular);
        eyeMessageView.setText(LocalizedStrings.getLocalizedString(R.string.TR_MOSTRAR_CONTRASENYAS));

        /// ojito mostrar contraseñas
        eyeIcon = (ImageView) findViewById(R.id.iv_welcome_eye);
        // Loads the image stored under LOGIN_EYE_ON_ICON, with the eye_on drawable as the
        // placeholder.
        ImageLoader2.loadImageWithPlaceholder("LOGIN_EYE_ON_ICON", eyeIcon, R.drawable.eye_on);
        // mostrar icono ojo
        PasswordVisibilityClickListener l = new PasswordVisibilityClickListener(WelcomeActivity.this, eyeMessageView);
        eyeIcon.setOnClickListener(l);
        eyeMessageView.setOnClickListener(l);

        // texto requisitos
        requirementsView = (TextView) findViewById(R.id.tv_edit_profile_change_password_requirements);
        requirementsView.setText(LocalizedStrings.getLocalizedString(R.string.TR_REQUISITOS_CONTRASENYA));
        requirementsView.setTypeface(FontManager.getInstance().regular);
        ///    TEXTOS DE CAMBIO DE CONTRASENYA
        // boton
        acceptButton = (Button) findViewById(R.id.btn_welcome_accept);
        acceptButton.setBackground(DrawableFactory.createRoundedBackground(themeSettings.getPrimaryColor(), 10, 300));
        acceptButton.setTextColor(themeSettings.getTextColor());
        acceptButton.setTypeface(FontManager.getInstance().medium);

        acceptButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_GUARDAR));
        //listener
        acceptButton.setOnClickListener(new SubmitFormClickListener(WelcomeActivity.this));
        // External logins hide the whole password block, which matches requiresPasswordChange
        // being false for them.
        findViewById(R.id.layout_change_password).setVisibility(UserSession.isExternalLogin() ? View.GONE : View.VISIBLE);
        // show/hide password views
    }



    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker handles every result first; this method then reacts only to request codes 7
        // and 1111.
        imagePicker.handleActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 7:
                if (data != null && data.hasExtra("path")) {
                    String path = data.getStringExtra("path");
                    // A path from request 7 replaces any catalog URL and is decoded at full size.
                    // BitmapFactory.decodeFile returns null for an unreadable file, which leaves
                    // the view empty.
                    photoPath = path;
                    selectedAvatarUrl = null;
                    avatarImage.setImageBitmap(BitmapFactory.decodeFile(path));
                }
                break;


            case 1111:
                if (resultCode == RESULT_OK) {
                    // The extras checked here are the ones SelectAvatarImageActivity puts in its
                    // result. A file path is preferred when present, and a URL is used only
                    // otherwise. Nothing changes unless the result is RESULT_OK.
                    if (data != null && data.hasExtra("RESULT_AVATAR_PATH_FILE")) {
                        photoPath = data.getStringExtra("RESULT_AVATAR_PATH_FILE");
                        selectedAvatarUrl = null;
                        System.out.println("PHOTO_TAKEN: " + photoPath);
                        // The file is decoded only if it exists, so a missing file keeps the
                        // previous image while photoPath still points to it.
                        if (new File(photoPath).exists()) {
                            Bitmap bitmap = ImageDecoder.loadBitmap(photoPath);
                            avatarImage.setImageBitmap(bitmap);
                        }
                    } else if (data != null && data.hasExtra("RESULT_AVATAR_URL")) {
                        selectedAvatarUrl = data.getStringExtra("RESULT_AVATAR_URL");
                        photoPath = null;
                        System.out.println("AVATAR_SELECTED: " + selectedAvatarUrl);
                        ImageLoader.getInstance().loadImage(avatarImage, selectedAvatarUrl);
                    }
                }
                break;
        }
    }

    @Override
    public final void onRequestError(Unsubscriber receivedResponse) {
        dismissProgress();
        // A null response or an empty item gives the generic update error. Otherwise, item is cast
        // to String and shown as the message.
        if (receivedResponse == null || StringUtils.isEmpty((String) receivedResponse.item)) {
            showMessageDialog(this, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_ACTUALIZANDO_DATOS_DE_USUARIO));
        } else {
            showMessageDialog(this, (String) receivedResponse.item);
        }
    }

    @Override
    public final void onResponse(final String message, final ServerResponse response) {
        // Base handling is wrapped so that an exception there does not stop the dialogs and
        // updates below.
        try {
            super.onResponse(message, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Maintenance takes precedence over a version error, which takes precedence over normal
        // handling. Each branch posts its UI work to mainHandler.
        if (response.maintenance) {
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    DateFormatter.log("[WelcomeActivity] appInMaintenance");
                    DialogUtils.showMaintenanceDialog(WelcomeActivity.this);

                }
            });
        } else if (response.versionError) {
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    DateFormatter.logValue("[WelcomeActivity] received version_error: ", Boolean.toString(response.versionError));
                    DialogUtils.showVersionErrorDialog(WelcomeActivity.this);
                }
            });
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    dismissProgress();
                    // success must be exactly Boolean.TRUE. A null or false value shows the server
                    // message, or the generic error when that message is empty.
                    if (response == null || !Boolean.TRUE.equals(response.success)) {
                        showMessageDialog(WelcomeActivity.this, (response == null || StringUtils.isEmpty(response.message)) ? LocalizedStrings.getLocalizedString(R.string.TR_ERROR_ACTUALIZANDO_DATOS_DE_USUARIO) : response.message);
                    } else {
                        // Only UPDATE_USER is handled; any other message just dismisses the
                        // progress indicator.
                        switch (message) {
                            case "UPDATE_USER":
                                // The response must be a DetailResponse for this cast to hold.
                                UserProfile2 updatedProfile = ((DetailResponse) response).detail;
                                // establecer contraseña en cahce
                                if (!StringUtils.isEmpty(newPasswordInput.getText().toString())) {
                                    updatedProfile.setPassword(newPasswordInput.getText().toString());
                                    String newPassword = newPasswordInput.getText().toString();
                                    DownloadQueue.getInstance().setPassword(newPassword);
                                    DownloadQueue.getInstance().setPasswordHash(PasswordHasher.hash(newPassword, true));
                                    // actualizar persistencia
                                    SessionManager.getInstance().storeCredentials(updatedProfile.getUsername(), updatedProfile.getUserId(), PasswordHasher.hash(newPasswordInput.getText().toString(), true));
                                }
                                // The profile is saved and then notifyChanged is called, whether
                                // or not the password changed.
                                updatedProfile.save();
                                updatedProfile.notifyChanged();
                                // With a new password, the user sees a confirmation before the
                                // screen closes; without one, the screen closes at once.
                                if (!StringUtils.isEmpty(newPasswordInput.getText().toString())) {
                                    showMessageAndFinish(WelcomeActivity.this, LocalizedStrings.getLocalizedString(R.string.TR_CONTRASENYA_ACTUALIZADA));

                                } else {
                                    finish();
                                }
                                break;
                        }
                    }
                }
            });
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consuming the back key keeps the user on this screen; it closes only through the finish
        // paths in this class or its listeners.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Prevenir salir con el botón atrás
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to the picker after the base handling.
        imagePicker.handlePermissionsResult(requestCode, grantResults);

    }
}
