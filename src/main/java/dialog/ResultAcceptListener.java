/*
 * Accept handler for GenericResultDialog. It dismisses the AlertDialog, printing and swallowing
 * any failure, then calls the listener if one is set, so the listener is notified even when
 * dismiss throws.
 */
package dialog;

import android.view.View;

import app.errors.DialogCallback;

public final class ResultAcceptListener implements View.OnClickListener {
    public final GenericResultDialog dialog;

    @Override
    public final void onClick(View it) {
        GenericResultDialog resultDialog = this.dialog;

        try { resultDialog.dialog.dismiss();
        } catch (Exception e1) {e1.printStackTrace();}

        DialogCallback callback = this.dialog.listener;
        if (callback != null) callback.onDialogClosed();

    }

    public ResultAcceptListener(GenericResultDialog dialog) {
        this.dialog = dialog;
    }
}
