package app.assets.ui;

/**
 * A screen that waits for its current item (PlaybackHelper): it may show a loading dialog
 * meanwhile and fetches the item that is not available yet once the wait is over. Screens
 * override what they handle.
 */
public interface ResultListener {
    default void showLoadingDialog() {
    }

    /** The wait is over: the current item, when it is not available yet, is fetched. */
    default void downloadCurrent() {
    }
}
