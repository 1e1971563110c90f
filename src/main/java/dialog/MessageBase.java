package dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bizfit.geppsac.R;

import app.assets.ui.LocalizedStrings;
import app.login.listeners.PoliciesDialogListener;

/**
 * The policies dialog: a checkbox for each policy the user still has to accept (privacy policy,
 * terms of use), an accept button that requires every shown box checked, and a skip button. Both
 * report the result to the screen that opened it.
 */
public final class MessageBase extends BasicDialog {
    public CheckBox privacyPolicyCheck;
    public CheckBox termsOfUseCheck;

    public MessageBase(Context context, PoliciesDialogListener activity, boolean showPrivacyPolicy, boolean showTermsOfUse) {
        super(context);
        privacyPolicyCheck = contentView.findViewById(R.id.cb_dialog_policies_privacy);
        termsOfUseCheck = contentView.findViewById(R.id.cb_dialog_policies_terms);
        privacyPolicyCheck.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR_POLITICA));
        termsOfUseCheck.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR_POLITICA_DE_USO));
        privacyPolicyCheck.setVisibility(showPrivacyPolicy ? View.VISIBLE : View.GONE);
        termsOfUseCheck.setVisibility(showTermsOfUse ? View.VISIBLE : View.GONE);
        TextView accept = contentView.findViewById(R.id.tv_dialog_policies_accept);
        accept.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
        accept.setOnClickListener(new AcceptPoliciesClickListener(this, activity));
        TextView skip = contentView.findViewById(R.id.tv_dialog_policies_skip);
        skip.setText(LocalizedStrings.getLocalizedString(R.string.TR_CANCELAR));
        skip.setOnClickListener(new SkipPoliciesClickListener(this, activity));
        dialog.setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_policies;
    }
}
