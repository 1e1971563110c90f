package com.zenmeren.pelriren.login;

import com.bizfit.geppsac.R;

import app.assets.ui.LocalizedStrings;
import app.subscriptions.Unsubscriber;
import app.util.StringUtils;

/**
 * The app's UI step for a failed request, run on the UI thread. Kind 1: RegistryActivity's request
 * got no usable answer: the progress goes and the error's message (or the generic login error) is
 * shown.
 */
public final class RegistryErrorRunnable implements Runnable {
    public final Object target;
    public final Unsubscriber error;
    public final int kind;

    public RegistryErrorRunnable(Object target, Unsubscriber error, int kind) {
        this.target = target;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        RegistryActivity activity = (RegistryActivity) target;
        activity.sendingInfo = false;
        activity.dismissProgress();
        activity.hideLoading();
        String message = error != null ? (String) error.item : null;
        activity.showMessageDialog(activity, !StringUtils.isEmpty(message) ? message
                : LocalizedStrings.getLocalizedString(R.string.TR_ERROR_REALIZANDO_AUTENTIFICACION_DE_USUARIO));
    }
}
