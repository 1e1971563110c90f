package app.signin;

import app.client.Api;

/**
 * Marker interface that adds no methods to Api.Client.
 */
public interface CompatApi extends Api.Client {
}
