/*
 * Runnable that shows a non-cancelable confirm dialog on the given activity when run, doing
 * nothing if the context is not a live activity or the message is empty. The positive button runs
 * the supplied listener and the negative button only closes the dialog.
 */
package app.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.util.StringUtils;

public final class ConfirmDialogRunnable implements Runnable {
    public final Context context;
    public final String message;
    public final String title;
    public final String positiveText;
    public final DialogInterface.OnClickListener listener;
    public final String negativeText;

    @Override
    public final void run() {
        if (context != null) {
            if ((context instanceof Activity) && !((Activity) context).isFinishing()) {

                // An empty message skips the dialog entirely, so the listener is never called.
                if (!StringUtils.isEmpty(message)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(android.R.drawable.ic_dialog_info)
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(positiveText, listener)
                            .setNegativeButton(negativeText, new DismissOnClickListener())
                            .setCancelable(false)
                            .show();
                }

            }
        }
    }

    /**
     * The title is fixed here rather than taken as a parameter.
     */
    public ConfirmDialogRunnable(Context context, String message, String positiveText, DialogInterface.OnClickListener listener, String negativeText) {
        super();
        this.context = context;
        this.message = message;
        this.title = "";
        this.positiveText = positiveText;
        this.listener = listener;

        this.negativeText = negativeText;
    }
}
