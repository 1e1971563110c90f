/*
 * Handles the accept tap on a policies dialog held in a MessageBase. It gathers one localized
 * warning line for each consent checkbox that is visible but unchecked. If any lines were
 * gathered, they are shown as a message and the dialog stays open. Otherwise the dialog's listener
 * is told it closed, the dialog is dismissed and the activity gets an accepted result.
 */
package dialog;

import android.view.View;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.menu.MenuActivity;

import app.assets.ui.DialogUtils;
import app.assets.ui.LocalizedStrings;
import app.errors.DialogCallback;
import app.login.listeners.PoliciesDialogListener;

public final class AcceptPoliciesClickListener implements View.OnClickListener {
    public final MessageBase dialog;
    public final PoliciesDialogListener activity;

    @Override
    public final void onClick(View it) {
        MessageBase message = this.dialog;
        PoliciesDialogListener interactionListener = activity;

        StringBuilder errorMessages = new StringBuilder();


        // A hidden checkbox never blocks acceptance; only a box that is both visible and unchecked
        // adds a line.
        if (!message.privacyPolicyCheck.isChecked() && message.privacyPolicyCheck.getVisibility() == View.VISIBLE) {
            errorMessages.append("\n\n- ");
            errorMessages.append(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR_POLITICA));
        }

        if (!message.termsOfUseCheck.isChecked() && message.termsOfUseCheck.getVisibility() == View.VISIBLE) {
            errorMessages.append("\n\n- ");
            errorMessages.append(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR_POLITICA_DE_USO));
        }

        // Example: with the privacy box visible and unchecked and the terms box hidden, there is
        // one line, the dialog stays open and no result is sent.
        if (errorMessages.length() > 0) {
            DialogUtils.showMessage(message.context, errorMessages.toString());
        } else {
            DialogCallback presenter = message.listener;

            if (presenter != null) {
                presenter.onDialogClosed();
            }

            message.dismissDialog();

            // The activity must be a MenuActivity, since it is cast. These flags tell it which
            // policies were on screen.
            boolean piVisible = message.privacyPolicyCheck.getVisibility() == View.VISIBLE;
            boolean touVisible = message.termsOfUseCheck.getVisibility() == View.VISIBLE;
            ((MenuActivity) interactionListener).onPoliciesDialogResult(true, piVisible, touVisible);
        }
    }

    public AcceptPoliciesClickListener(MessageBase dialog, PoliciesDialogListener activity) {
        this.dialog = dialog;
        this.activity = activity;
    }
}
