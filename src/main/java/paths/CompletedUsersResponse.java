package paths;

import java.util.ArrayList;

import network.ServerResponse;

/**
 * The completed-users answer of a document: some of the users who completed it (UserProfile2
 * records with id and avatar) and how many did.
 */
public class CompletedUsersResponse extends ServerResponse {
    public ArrayList users;
    public int total;

    public int getTotal() {
        return total;
    }
}
