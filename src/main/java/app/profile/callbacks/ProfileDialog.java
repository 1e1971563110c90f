/*
 * Collects a new password twice and saves it through the owning ProfileActivity. The constructor
 * finds the two inputs, the error text and the buttons in the dialog's contentView. It sets
 * localized hints and labels, and wires accept to submit and close to dismissing the dialog.
 * submit checks the entries and either shows a localized message in errorText or saves and
 * dismisses.
 */
package app.profile.callbacks;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.profile.ProfileActivity;

import app.assets.ui.LocalizedStrings;
import dialog.BaseDialog;

/**
 * Changes the user's password from the profile's edit panel: the new password twice; both must be
 * filled and equal, then the profile is saved with it (ProfileActivity.saveProfile).
 */
public final class ProfileDialog extends BaseDialog {
    public final ProfileActivity activity;
    public final EditText passwordInput;
    public final EditText repeatInput;
    public final TextView errorText;

    public ProfileDialog(ProfileActivity activity) {
        super(activity, LocalizedStrings.getLocalizedString(R.string.TR_CAMBIAR_CONTRASENYA));
        this.activity = activity;
        ((TextView) contentView.findViewById(R.id.profile_password_title)).setText(title);
        passwordInput = contentView.findViewById(R.id.profile_password_new);
        repeatInput = contentView.findViewById(R.id.profile_password_repeat);
        // Holds the validation message; it becomes visible only through showError, and nothing
        // here hides it again.
        errorText = contentView.findViewById(R.id.profile_password_error);
        passwordInput.setHint(LocalizedStrings.getLocalizedString(R.string.TR_NUEVA_CONTRASENA));
        repeatInput.setHint(LocalizedStrings.getLocalizedString(R.string.TR_REPITE_LA_CONTRASENYA));
        Button accept = contentView.findViewById(R.id.profile_password_accept);
        Button cancel = contentView.findViewById(R.id.profile_password_cancel);
        accept.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
        cancel.setText(LocalizedStrings.getLocalizedString(R.string.TR_CERRAR));
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close discards both entries without saving.
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_change_password;
    }

    /** Saves the new password, or shows why it cannot be saved. */
    public void submit() {
        String password = passwordInput.getText().toString();
        String repeated = repeatInput.getText().toString();
        // Emptiness is checked first, so two empty fields report the missing password rather than
        // a mismatch. Only a zero length counts as empty, so a password of spaces goes on to the
        // match check.
        if (password.length() == 0) {
            showError(R.string.TR_DEBE_INTRODUCIR_LA_CONTRASENA);
        } else if (!password.equals(repeated)) {
            showError(R.string.TR_LAS_CONTRASENAS_NO_COINCIDEN);
        } else {
            // The dialog closes right after saveProfile is called, so nothing from the save is
            // shown in errorText.
            activity.saveProfile(activity.user, null, password, false);
            dialog.dismiss();
        }
    }

    private void showError(int message) {
        errorText.setText(LocalizedStrings.getLocalizedString(message));
        errorText.setVisibility(View.VISIBLE);
    }
}
