package messages;

import network.ServerResponse;

/** An answer whose root.result is one text. */
public class StringResponse extends ServerResponse {
    public String value;
}
