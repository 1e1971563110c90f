package friends;

import app.model.UserProfile2;

import java.util.ArrayList;

import network.ServerResponse;

/** The FRIENDS answer: the users of data.friends. */
public class FriendsResponse extends ServerResponse {
    public ArrayList<UserProfile2> friends;
}
