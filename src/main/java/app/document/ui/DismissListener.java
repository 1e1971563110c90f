/*
 * Click handler that closes the NetworkErrorDialog it was built with, whichever view was clicked.
 */
package app.document.ui;

import android.view.View;

import dialog.NetworkErrorDialog;

public final class DismissListener
        implements View.OnClickListener {
    public final NetworkErrorDialog dialog;

    public DismissListener(final NetworkErrorDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
