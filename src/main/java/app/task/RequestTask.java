package app.task;

import app.controller.ControllerHost;

/**
 * Sends the host's request from the host's request queue.
 */
public final class RequestTask implements Runnable {
    public final ControllerHost host;

    public RequestTask(ControllerHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.sendRequest();
    }
}
