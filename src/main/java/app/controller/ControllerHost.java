package app.controller;

import java.util.concurrent.Executor;

/**
 * Owns a queue that runs its requests one after another (TaskRunnable action 3 queues a
 * RequestTask on it).
 */
public abstract class ControllerHost {
    public final Executor requestQueue;

    protected ControllerHost(Executor requestQueue) {
        this.requestQueue = requestQueue;
    }

    /** Sends the host's pending request; runs on requestQueue. */
    public abstract void sendRequest();
}
