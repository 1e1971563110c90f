package app.model2;

import app.model.ChatRoomSummary;

import java.util.ArrayList;

import network.ServerResponse;

/**
 * Server response with chat-room summaries and a position. Nothing here sets either field.
 */
public final class ItemListState extends ServerResponse {
    public ArrayList<ChatRoomSummary> items;
    public int position;
}
