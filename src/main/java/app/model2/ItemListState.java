package app.model2;

import app.model.UserProfile2;

import java.util.ArrayList;

import network.ServerResponse;

/**
 * Server response with users (the chat partners found) and a position (the server total).
 */
public final class ItemListState extends ServerResponse {
    public ArrayList<UserProfile2> items;
    public int position;
}
