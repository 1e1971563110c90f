/*
 * Runnable that shows a titled information dialog with one accept button, provided the context is
 * a live activity and the message is not empty.
 */
package app.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.bizfit.geppsac.R;

import app.util.StringUtils;

import app.assets.ui.LocalizedStrings;

public final class ShowTitledMessageRunnable implements Runnable {
    public final Context context;
    public final String title;
    public final String message;

    @Override
    public final void run() {
        if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
            String positiveText = LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR);
            if (!StringUtils.isEmpty(message)) {
                // The button has no listener, so pressing it only closes the dialog; back or an
                // outside touch also closes it, since the dialog stays cancelable.
                new AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(positiveText, null)
                        .show();
            }
        }
    }

    public ShowTitledMessageRunnable(Context context, String title, String m) {
        super();
        this.context = context;
        this.title = title;
        this.message = m;
    }
}
