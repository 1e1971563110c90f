/*
 * Holds the challenge game records for ResponseParser type 0; the list stays null unless data
 * holds a challenges array.
 */
package app.network.request;

import app.model.GameRecord;

import java.util.List;

import network.ServerResponse;

public final class ChallengesResponse extends ServerResponse {
    public List<GameRecord> challenges;
}
