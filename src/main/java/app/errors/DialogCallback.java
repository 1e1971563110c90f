package app.errors;

/** Told when a dialog the app showed has been closed (accepted or dismissed). */
public interface DialogCallback {
    void onDialogClosed();
}
