/*
 * Runnable that shows message in a dialog with a single localized accept button, but only when the
 * context is an activity that is not finishing.
 */
package app.base;

import android.app.Activity;
import android.content.Context;

import com.bizfit.geppsac.R;

import app.assets.ui.DialogUtils;

import app.assets.ui.LocalizedStrings;

public final class ShowMessageRunnable implements Runnable {
    public final Context context;
    public final String message;

    @Override
    public final void run() {
        // instanceof is false for null, so a null context shows nothing.
        if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
            DialogUtils.showMessage(context, message, LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
        }
    }

    public ShowMessageRunnable(Context context, String m) {
        super();
        this.context = context;
        this.message = m;
    }
}
