package core;

import com.zenmeren.pelriren.PelriRenApplication;

/**
 * The running application, set by PelriRenApplication.onCreate. Code that has no Context at hand
 * reaches the application, its resources and its settings through here.
 */
public final class AppHolder {
    public static PelriRenApplication application;
    // The name the callers of base.AppHolder and the other holders read
    public static PelriRenApplication instance;
    public static PelriRenApplication app;
}
