package categories;

import app.model.SortedItem;

import java.util.ArrayList;

import network.ServerResponse;

/** The categories answer: the categories of root.result, in order. */
public class SortedItemsResponse extends ServerResponse {
    public ArrayList<SortedItem> items;
}
