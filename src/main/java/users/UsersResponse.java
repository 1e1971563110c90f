package users;

import android.util.ArrayMap;

import java.util.ArrayList;

import app.model.UserProfile2;
import network.ServerResponse;

/**
 * A list of users, also kept by id.
 */
public final class UsersResponse extends ServerResponse {
    public ArrayList<UserProfile2> users = new ArrayList<>();
    public ArrayMap<Long, UserProfile2> usersById = new ArrayMap<>();
}
