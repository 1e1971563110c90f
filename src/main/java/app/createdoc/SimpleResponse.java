package app.createdoc;

import network.ServerResponse;

/**
 * An answer that carries only the common fields (success, message...).
 */
public final class SimpleResponse extends ServerResponse {
}
