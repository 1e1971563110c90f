package directory;

import app.model.SortedItem;

import java.util.ArrayList;

import network.ServerResponse;

/** The user directory's configuration: the category filters the user keeps visible. */
public class UserDirectoryResponse extends ServerResponse {
    public ArrayList<SortedItem> categories;
}
