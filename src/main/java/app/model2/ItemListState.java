package app.model2;

import app.model.ChatRoom;

import java.util.ArrayList;

import network.ServerResponse;

/**
 * Server response with chat-room summaries and a position. Nothing here sets either field.
 */
public final class ItemListState extends ServerResponse {
    public ArrayList<ChatRoom> items;
    public int position;
}
