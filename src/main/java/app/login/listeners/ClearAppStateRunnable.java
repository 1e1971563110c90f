package app.login.listeners;

import com.zenmeren.pelriren.PelriRenApplication;

import core.AppHolder;

/**
 * Stateless, so callers share INSTANCE. AppHolder.application must be a PelriRenApplication.
 */
public final class ClearAppStateRunnable implements Runnable {

    public static final ClearAppStateRunnable INSTANCE = new ClearAppStateRunnable();

    @Override
    public final void run() {
        ((PelriRenApplication)AppHolder.application).clearAppState();
    }
}
