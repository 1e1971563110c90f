/*
 * Server response carrying user profiles in questions, together with an integer count.
 */
package app.model3;

import app.model.UserProfile;

import java.util.ArrayList;

import network.ServerResponse;

public final class QuestionListState extends ServerResponse {
    public int count;
    public ArrayList<UserProfile> questions;
}
