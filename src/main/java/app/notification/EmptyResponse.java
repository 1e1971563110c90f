package app.notification;

import network.ServerResponse;

/** An answer read for its envelope only. */
public class EmptyResponse extends ServerResponse {
}
