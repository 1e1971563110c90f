/*
 * Server response whose parsed payload is a single detailed user profile.
 */
package app.detail;

import app.model.UserProfile2;

import network.ServerResponse;

public final class DetailResponse extends ServerResponse {

    public UserProfile2 detail;

}
