package topics;

import app.model.JsonItem;

import java.util.ArrayList;

import network.ServerResponse;

/** The GET_EXTERNAL_ASSET_TOPICS answer: the catalogue's topics (id and title). */
public class TopicsResponse extends ServerResponse {
    public ArrayList<JsonItem> topics;
}
