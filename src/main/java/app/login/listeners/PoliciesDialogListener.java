package app.login.listeners;

/**
 * The screen that opens the policies dialog (dialog.MessageBase) and hears which policies the user
 * accepted; the dialog's buttons report to it as the menu screen.
 */
public interface PoliciesDialogListener {
}
