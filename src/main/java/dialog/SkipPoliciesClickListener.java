/*
 * Handles the skip tap on a policies dialog. The listener is notified, the dialog is dismissed,
 * and the activity, cast to MenuActivity, gets a not-accepted result saying which consent
 * checkboxes were visible. No checkbox state is read, so skipping works whatever was ticked.
 */
package dialog;

import android.view.View;

import com.zenmeren.pelriren.menu.MenuActivity;

import app.errors.DialogCallback;
import app.login.listeners.PoliciesDialogListener;

public final class SkipPoliciesClickListener implements View.OnClickListener {
    public final MessageBase dialog;
    public final PoliciesDialogListener activity;

    @Override
    public final void onClick(View it) {
        MessageBase message = this.dialog;
        PoliciesDialogListener interactionListener = this.activity;
        DialogCallback presenter = message.listener;

        if (presenter != null) {
            presenter.onDialogClosed();
        }

        message.dismissDialog();


        // These are the same visibility flags the accept path sends, so both results have the same
        // shape.
        boolean piVisible = message.privacyPolicyCheck.getVisibility() == View.VISIBLE;
        boolean touVisible = message.termsOfUseCheck.getVisibility() == View.VISIBLE;
        ((MenuActivity) interactionListener).onPoliciesDialogResult(false, piVisible, touVisible);

    }

    public SkipPoliciesClickListener(MessageBase dialog, PoliciesDialogListener activity) {
        this.dialog = dialog;
        this.activity = activity;
    }
}
