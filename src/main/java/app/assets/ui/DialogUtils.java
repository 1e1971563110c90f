package app.assets.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bizfit.geppsac.R;

import dialog.UpdateAppDialog;
import dialog.UpdateAppDialog2;

/**
 * The app's message dialogs: a message with an accept button, an error notice, and the blocking
 * maintenance and forced-update dialogs. Nothing is shown on a finishing activity.
 */
public final class DialogUtils {

    static boolean canShow(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    public static void showMessageWithListener(Context context, String message, String buttonText, final DialogInterface.OnClickListener listener) {
        if (canShow(context)) {
            final AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).setPositiveButton(buttonText, null).setCancelable(false).show();
            // The button closes the dialog and tells the listener at once, in the click itself.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
        }
    }

    public static void showMessage(Context context, String message, String buttonText) {
        showMessageWithListener(context, message, buttonText, null);
    }

    public static void showMessage(Context context, String message) {
        showMessage(context, message, LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
    }

    public static void showErrorDialog(Context context, String message) {
        if (canShow(context)) {
            new AlertDialog.Builder(context).setTitle(LocalizedStrings.getLocalizedString(R.string.TR_ATENCION)).setMessage(message)
                    .setPositiveButton(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR), null).show();
        }
    }

    /** The platform is in maintenance: a dialog that cannot be closed. */
    public static void showMaintenanceDialog(Context context) {
        if (canShow(context)) {
            new UpdateAppDialog(context).show();
        }
    }

    public static void showMaintenance(Context context) {
        showMaintenanceDialog(context);
    }

    /** This version of the app is too old for the server: a dialog that cannot be closed. */
    public static void showVersionErrorDialog(Context context) {
        if (canShow(context)) {
            new UpdateAppDialog2(context).show();
        }
    }

    public static void showVersionError(Context context) {
        showVersionErrorDialog(context);
    }

    public static void showUpdateDialog(Context context) {
        showVersionErrorDialog(context);
    }
}
