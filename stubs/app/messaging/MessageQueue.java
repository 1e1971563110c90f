// Stand-in for Firebase Messaging's topic-sync queue (the push service is not rebuilt; see README):
// the pending topic operations and whether a sync runs, with only the members the app calls.
package app.messaging;

import java.util.ArrayDeque;
import java.util.Queue;

public final class MessageQueue {
    public final Queue<String> queue = new ArrayDeque<>();
    public boolean syncRunning;
    public long scheduledDelay = -1;

    /** Starts a sync of the queued topic operations after delay seconds. */
    public synchronized void scheduleSync(long delay) {
        scheduledDelay = delay;
        syncRunning = true;
    }
}
