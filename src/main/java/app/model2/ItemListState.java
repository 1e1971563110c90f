package app.model2;

import app.model.UserProfile2;

import java.util.ArrayList;

import network.ServerResponse;

/**
 * Server response with a page of users and a position. Nothing here sets either field.
 */
public final class ItemListState extends ServerResponse {
    public ArrayList<UserProfile2> items;
    public int position;
}
