/*
 * Runnable that calls clearCache on the shared application object whenever it is run.
 */
package com.zenmeren.pelriren.main;

import com.zenmeren.pelriren.PelriRenApplication;

import core.AppHolder;

public final class DeferredClearTask implements Runnable {
    @Override
    public void run() {
        ((PelriRenApplication) AppHolder.application).clearCache();
    }
}
