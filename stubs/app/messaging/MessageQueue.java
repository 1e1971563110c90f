// Stands in for Firebase Messaging's TopicsSubscriber (shrunk into the app as app.messaging.MessageQueue),
// whose token-check success listener the app's merged callback class app.component.ComponentCallbacks
// carries: the queue of pending topic operations, whether a sync is scheduled or running, and the
// scheduling of the next sync. There is no Firebase server here, so a sync is only recorded.
package app.messaging;

import java.util.ArrayDeque;

public final class MessageQueue {
    /** Pending topic operations ("S!topic" to subscribe, "U!topic" to unsubscribe). */
    public final ArrayDeque<String> queue = new ArrayDeque<>();
    public boolean syncRunning;
    public long syncDelaySeconds;

    /** Schedules a sync of the queued operations after delaySeconds. */
    public synchronized void scheduleSync(long delaySeconds) {
        syncDelaySeconds = delaySeconds;
        syncRunning = true;
    }
}
