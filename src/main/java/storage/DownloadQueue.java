package storage;

import prefs.PreferenceStore;

/**
 * The name most screens give the app's preference store; the same store and file.
 */
public final class DownloadQueue {

    public static PreferenceStore getInstance() {
        return PreferenceStore.getInstance();
    }
}
