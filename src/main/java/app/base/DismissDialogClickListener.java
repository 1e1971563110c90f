/*
 * View click listener that dismisses the NetworkErrorDialog given to its constructor.
 */
package app.base;

import android.view.View;

import dialog.NetworkErrorDialog;

public final class DismissDialogClickListener implements View.OnClickListener {
    /**
     * Must be non-null, because onClick dismisses it without a check.
     */
    public final NetworkErrorDialog dialog;

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }

    public DismissDialogClickListener(NetworkErrorDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
