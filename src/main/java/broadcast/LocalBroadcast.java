/*
 * Hands out a context's LocalBroadcastManager, so the app's broadcasts stay inside its process and
 * reach only receivers registered with it.
 */
package broadcast;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The app's in-process broadcasts: AndroidX's LocalBroadcastManager.
 */
public final class LocalBroadcast {

    private LocalBroadcast() {
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }
}
