package background;

import network.ServerResponse;

/**
 * The GET_GLOBAL_BACKGROUND answer (app.network.request.ResponseParser type 3): the world's default
 * token; hasColors stays false (the colours are read but not kept).
 */
public class GlobalBackgroundResponse extends ServerResponse {
    public boolean hasColors;
    public String defaultToken;
}
