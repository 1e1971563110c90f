/*
 * Shared stateless runnable that calls clearAppState on the application object, which must be a
 * PelriRenApplication.
 */
package app.login.listeners;

import com.zenmeren.pelriren.PelriRenApplication;

import core.AppHolder;

public final class ResetAppStateRunnable implements Runnable {

    public static final ResetAppStateRunnable INSTANCE = new ResetAppStateRunnable();

    @Override
    public final void run() {
        ((PelriRenApplication)AppHolder.application).clearAppState();
    }
}
