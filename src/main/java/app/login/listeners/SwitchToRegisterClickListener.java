/*
 * Moves the registry activity to flow step 1 and installs a new LoginScreen in mode 1 as its
 * loading dialog, both before sendInformation is called.
 */
package app.login.listeners;

import android.view.View;

import com.zenmeren.pelriren.login.LoginScreen;
import com.zenmeren.pelriren.login.RegistryActivity;

public final class SwitchToRegisterClickListener implements View.OnClickListener {

    public final RegistryActivity activity;

    public SwitchToRegisterClickListener(final RegistryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.flowStep=1;
        activity.loadingDialog = new LoginScreen(activity,1);
        activity.sendInformation();
    }
}
