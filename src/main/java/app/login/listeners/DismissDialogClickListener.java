/*
 * Click handler that closes the login screen's current dialog; host.dialog must already be set
 * when the click arrives.
 */
package app.login.listeners;

import android.view.View;

import com.zenmeren.pelriren.login.LoginScreen;

public final class DismissDialogClickListener implements View.OnClickListener {

    public final LoginScreen host;

    public DismissDialogClickListener(final LoginScreen host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        host.dialog.dismiss();
    }
}
