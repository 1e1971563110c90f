/*
 * Builds the account-creation dialog in its constructor: a full-screen, cancellable dialog whose
 * title, username, password, dynamic field and checkbox containers and two policy sections are
 * bound to public fields. Tints and underline colours all come from the theme's primary colour.
 * The constructor never shows the dialog. The cancel and submit buttons both receive this whole
 * object, so their listeners read its views, fieldViews and colour fields directly, using isEmpty
 * to test a field and setFieldColors to mark it valid or wrong.
 */
package com.zenmeren.pelriren.login;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.bizfit.geppsac.R;

import java.util.Date;
import java.util.HashMap;

import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.login.listeners.DismissDialogClickListener;
import app.model.ScoredItem;
import app.model.ThemeSettings;
import app.model.UserSession;
import app.util.StringUtils;

/**
 * The account creation form, in a dialog: a username, a password when registrationMode has flag 1,
 * the world's privacy and use policies, and the fields and checkboxes that the server's settings
 * list. DispatchTask (3) fills it from the session and shows it; FormSubmitListener checks it and
 * hands the new profile to registry.
 */
public final class LoginScreen {

    /**
     * context and registry are the same activity object, seen as a Context and as a
     * RegisterListener.
     */
    public final Context context;
    public final RegisterScreen.RegisterListener registry;
    public final int registrationMode;
    public final Dialog dialog;
    public ThemeSettings theme;
    public UserSession session;
    /**
     * The same UserSession instance as session, so state read through either field is identical.
     */
    public UserSession settings;

    /** Each form item with the view that holds its value. */
    public HashMap<ScoredItem, View> fieldViews = new HashMap<>();
    public EditText usernameInput;
    public TextView passwordLabel;
    public EditText passwordInput;
    public LinearLayout fieldsContainer;
    public LinearLayout checkboxContainer;
    public View privacyPolicyContainer;
    public AppCompatCheckBox privacyPolicyLabel;
    public TextView privacyPolicyText;
    public WebView privacyPolicyWebView;
    public View usePolicyContainer;
    public AppCompatCheckBox usePolicyLabel;
    public TextView usePolicyText;
    public WebView usePolicyWebView;

    public ColorStateList spinnerTint;
    public ColorStateList checkboxTint;
    public int borderColor;
    /** Text colours of a valid and a wrong field, and the colours of their underline. */
    public int normalColor = Color.BLACK;
    public int errorColor = Color.RED;
    /**
     * Replaced in the constructor by the theme's primary colour, so a valid field's underline
     * matches the checkbox and spinner tints.
     */
    public int validBackground;
    public int errorBackground = Color.RED;

    /** The date picked in a date field (DateSetListener). */
    public Date birthday;

    public LoginScreen(RegistryActivity activity, int registrationMode) {
        this.context = activity;
        this.registry = activity;
        this.registrationMode = registrationMode;
        this.theme = ThemeSettings.getInstance();
        this.session = UserSession.getInstance();
        this.settings = this.session;

        // Without a ThemeSettings instance, dark gray is used for the valid underline, the border
        // and both tints alike.
        int primary = theme != null ? theme.getPrimaryColor() : Color.DKGRAY;
        validBackground = primary;
        borderColor = primary;
        spinnerTint = ColorStateList.valueOf(primary);
        checkboxTint = ColorStateList.valueOf(primary);

        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_login_screen);
        dialog.setCancelable(true);
        // The window can be null, so it is checked first; MATCH_PARENT in both directions makes
        // the dialog fill the screen.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        TextView title = dialog.findViewById(R.id.tv_login_screen_title);
        title.setTypeface(FontManager.getInstance().regular);
        title.setText(LocalizedStrings.getLocalizedString(R.string.TR_CREAR_CUENTA));
        TextView usernameLabel = dialog.findViewById(R.id.tv_login_screen_username);
        usernameLabel.setTypeface(FontManager.getInstance().condensedRegular);
        usernameLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_USUARIO) + " *");
        usernameInput = dialog.findViewById(R.id.edittext_login_screen_username);
        usernameInput.setTypeface(FontManager.getInstance().regular);
        passwordLabel = dialog.findViewById(R.id.tv_login_screen_password);
        passwordInput = dialog.findViewById(R.id.edittext_login_screen_password);
        fieldsContainer = dialog.findViewById(R.id.layout_login_screen_fields);
        checkboxContainer = dialog.findViewById(R.id.layout_login_screen_checkboxes);
        privacyPolicyContainer = dialog.findViewById(R.id.layout_login_screen_privacy);
        privacyPolicyLabel = dialog.findViewById(R.id.check_login_screen_privacy);
        privacyPolicyText = dialog.findViewById(R.id.tv_login_screen_privacy);
        privacyPolicyWebView = dialog.findViewById(R.id.wv_login_screen_privacy);
        usePolicyContainer = dialog.findViewById(R.id.layout_login_screen_use);
        usePolicyLabel = dialog.findViewById(R.id.check_login_screen_use);
        usePolicyText = dialog.findViewById(R.id.tv_login_screen_use);
        usePolicyWebView = dialog.findViewById(R.id.wv_login_screen_use);
        // Only the two policy checkboxes are tinted here; spinnerTint is stored for use outside
        // the constructor.
        privacyPolicyLabel.setButtonTintList(checkboxTint);
        usePolicyLabel.setButtonTintList(checkboxTint);

        TextView cancel = dialog.findViewById(R.id.btn_login_screen_cancel);
        cancel.setText(LocalizedStrings.getLocalizedString(R.string.TR_CANCELAR));
        // Both buttons' listeners get this screen rather than the dialog alone, which gives them
        // every field of the form.
        cancel.setOnClickListener(new DismissDialogClickListener(this));
        TextView submit = dialog.findViewById(R.id.btn_login_screen_submit);
        submit.setText(LocalizedStrings.getLocalizedString(R.string.TR_ENVIAR));
        submit.setOnClickListener(new FormSubmitListener(this));
    }

    /** A checkbox is empty when unticked, a spinner when nothing is selected, text when blank. */
    public boolean isEmpty(View view) {
        // A CheckBox is itself a TextView, so this test must come before the text fallback, or an
        // unticked box would be judged by its label text.
        if (view instanceof CheckBox) {
            return !((CheckBox) view).isChecked();
        }
        if (view instanceof Spinner) {
            return ((Spinner) view).getSelectedItem() == null;
        }
        // Any view that is neither a checkbox nor a spinner must be a TextView, such as an
        // EditText, or this cast throws ClassCastException.
        return StringUtils.isBlank(((TextView) view).getText().toString());
    }

    /** Marks a field as valid or wrong: its text colour and the tint of its underline. */
    public void setFieldColors(View view, int textColor, int lineColor) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(textColor);
        }
        // The underline tint applies to any view, so a spinner gets the line colour while only
        // TextViews, checkboxes included, also get the text colour.
        view.setBackgroundTintList(ColorStateList.valueOf(lineColor));
    }
}
