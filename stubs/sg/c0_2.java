// Stands in for Firebase Messaging's SharedPreferencesQueue (shrunk to sg.c0_2), whose write-back
// the app's shared runnable app.chat.MultiRunnable (default kind) performs. Only the fields that
// runnable reads: the preferences, the key, the item separator and the queued items.
package sg;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

public final class c0_2 {
    public final SharedPreferences a;
    public final String b;
    public final String c;
    public final ArrayDeque<String> d = new ArrayDeque<>();

    public c0_2(SharedPreferences preferences, String key, String separator) {
        this.a = preferences;
        this.b = key;
        this.c = separator;
    }
}
