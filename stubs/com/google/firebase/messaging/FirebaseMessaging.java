// Stand-in for Firebase Messaging's com.google.firebase.messaging.FirebaseMessaging, with only the
// members the app calls (see the class comment). It replaces the served AAR's class of that name,
// which has other members; the AAR's service and message classes are used as served.
package com.google.firebase.messaging;

import android.content.Context;

/**
 * Stand-in for Firebase Messaging's com.google.firebase.messaging.FirebaseMessaging (only
 * unreached library branches of the app's merged runnables use it): the context it runs
 * in, its auto-init setting, and the token sync, which has no Firebase server to reach here and so
 * only records that it was asked for.
 */
public final class FirebaseMessaging {

    public final Context d;
    public final AutoInit autoInit;
    public boolean syncRequested;

    public FirebaseMessaging(Context context, boolean autoInitEnabled) {
        this.d = context;
        this.autoInit = new AutoInit(autoInitEnabled);
    }

    public void startSyncIfNecessary() {
        syncRequested = true;
    }

    /** Whether the token is fetched automatically. */
    public static final class AutoInit {
        private final boolean enabled;

        AutoInit(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
