package app.document.launcher;

/**
 * Told of the course of a task run for the app: started, paused, resumed, stopped, refreshed,
 * cancelled, and how it ended.
 */
public interface AppBase {
    void onStarted();

    void onStopped();

    void onPaused();

    void onResumed();

    void onRefreshed();

    void onCancelled();

    void onCompleted();

    void onFailed();
}
