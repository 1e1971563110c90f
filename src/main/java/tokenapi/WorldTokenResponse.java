package tokenapi;

import network.ServerResponse;

/** The WORLD_TOKEN answer: only the envelope (the screen shows a message for it). */
public class WorldTokenResponse extends ServerResponse {
}
