package compat;

import content.ContextCompat;

/** ContextCompat's lock under the name some callers use. */
public final class AppConstants {

    public static final Object lock = ContextCompat.lock;

    private AppConstants() {
    }
}
