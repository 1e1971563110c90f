package app.responses;

import app.model.SessionState;

import network.ServerResponse;

/** A legal text (privacy policy, terms of use): its title, subtitles by language and body. */
public class LegalContentResponse extends ServerResponse {
    public SessionState content;
}
