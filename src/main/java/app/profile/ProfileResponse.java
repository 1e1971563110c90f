/*
 * Server response with a numeric score, a list of progress categories and two Level values, leader
 * and runnerUp.
 */
package app.profile;

import java.util.List;

import network.ServerResponse;

import app.progress.model.ProgressCategory;
import app.progress.model.Level;

public final class ProfileResponse extends ServerResponse {

    public double score;
    public List<ProgressCategory> items;
    public Level leader;
    public Level runnerUp;

}
