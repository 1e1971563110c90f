package messaging;

import android.app.NotificationManager;
import android.content.Context;

import tasks.TaskCompletion;

/**
 * Turns Play services' notification delegation on or off (API 29+), then records that it has been
 * set so it is applied only once.
 */
public final class NotificationDelegation {

    private NotificationDelegation() {
    }

    public static void setEnabled(Context context, boolean enabled, TaskCompletion<Void> completion) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (enabled) {
            manager.setNotificationDelegate("com.google.android.gms");
        } else if ("com.google.android.gms".equals(manager.getNotificationDelegate())) {
            manager.setNotificationDelegate(null);
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        app.getSharedPreferences("com.google.firebase.messaging", 0).edit().putBoolean("proxy_notification_initialized", true).apply();
        completion.trySetResult(null);
    }
}
