/*
 * Builds a CompletedUsersResponse from a user-list answer, after parseBase has filled its common
 * fields. Entries of data.users that are not objects are skipped.
 */
package com.zenmeren.pelriren.menu;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.assets.ui.JsonParsers;
import app.model.UserProfile2;
import network.ApiResponseHandler;
import paths.CompletedUsersResponse;

/**
 * USER_LIST_DOC / USER_LIST_LIKE_COMMENT: the users of the list (data.users, user objects) and how
 * many there are in all (data.total).
 */
public final class UserListParser extends ApiResponseHandler {

    @Override
    public Object parse(String body) {
        CompletedUsersResponse response = new CompletedUsersResponse();
        parseBase(body, response);
        ArrayList<UserProfile2> users = new ArrayList<>();
        JSONArray array = data != null ? data.optJSONArray("users") : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    UserProfile2 user = new UserProfile2();
                    JsonParsers.parseUser(user, json);
                    users.add(user);
                }
            }
        }
        response.users = users;
        // Without data or a total, the total is the number of users parsed. Example: three users
        // and no total field give 3, so UserListActivity stops paging after them.
        response.total = data != null ? data.optInt("total", users.size()) : users.size();
        return response;
    }
}
