/*
 * Turns each incoming push that carries EXTRA_NOTIFICATION_TYPE into a system notification. The
 * push's data pairs are copied into an intent for SplashActivity, typed as long, int or text by
 * their key, and that intent becomes the notification's tap action; the title and text come from
 * the generic title and message keys, with the app name as a fallback title.
 */
package messaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bizfit.geppsac.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenmeren.pelriren.main.SplashActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The app's push messaging service (Firebase Cloud Messaging): a push's data, under the names of
 * the EXTRA_NOTIFICATION_* extras that SplashActivity reads, becomes a notification whose tap opens
 * the splash with them; the splash routes it (a chat message to its room).
 */
public class PushMessagingService extends FirebaseMessagingService {
    /**
     * One channel id for every notification this service posts.
     */
    private static final String CHANNEL_ID = "notifications";
    /** The extras that the splash reads as numbers (the ids); the others are text. */
    private static final List<String> LONG_EXTRAS = Arrays.asList("EXTRA_NOTIFICATION_ID", "EXTRA_DOCUMENT_ID", "EXTRA_USER_WORLD_ID",
            "EXTRA_NOTIFICATION_GAME_ID", "EXTRA_NOTIFICATION_LEVEL_ID", "EXTRA_NOTIFICATION_ACHIEVEMENT", "EXTRA_NOTIFICATION_QUESTION_ID",
            "EXTRA_NOTIFICATION_CI", "rI");

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        // Pushes without a type, including ones with no data at all, post nothing.
        if (!data.containsKey("EXTRA_NOTIFICATION_TYPE")) {
            return;
        }
        // NEW_TASK is needed to start an activity from a service; CLEAR_TOP removes activities
        // above a splash already in the task.
        Intent intent = new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (LONG_EXTRAS.contains(entry.getKey())) {
                // A value that is not a valid long throws NumberFormatException here, so no
                // notification is posted for that push.
                intent.putExtra(entry.getKey(), Long.parseLong(entry.getValue()));
            } else if (entry.getKey().equals("EXTRA_NOTIFICATION_WI")) {
                // EXTRA_NOTIFICATION_WI is the only extra copied as an int.
                intent.putExtra(entry.getKey(), Integer.parseInt(entry.getValue()));
            } else {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26; creating an existing channel again keeps the
            // settings the user chose, so doing it per message is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The clock value, cut to an int, is both the notification id and the pending intent's
        // request code, so each push gets its own notification and its own extras instead of
        // replacing an earlier one.
        int id = (int) System.currentTimeMillis();
        String title = data.get("EXTRA_NOTIFICATION_GENERIC_TITLE");
        // FLAG_IMMUTABLE is required from Android 12; FLAG_UPDATE_CURRENT only matters if a
        // pending intent with the same request code already exists, whose extras it then replaces.
        manager.notify(id, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_new)
                .setContentTitle(title != null ? title : getString(R.string.app_name))
                .setContentText(data.get("EXTRA_NOTIFICATION_GENERIC_MESSAGE"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }
}
