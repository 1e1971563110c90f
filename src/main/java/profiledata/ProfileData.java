package profiledata;

import java.util.ArrayList;
import java.util.List;

import groups.GroupEntry;
import model.RankEntry;
import app.model.UserProfile2;
import network.ServerResponse;

/**
 * The USER_PROFILE answer: the user, the rankings they appear in and the groups they belong to.
 */
public class ProfileData extends ServerResponse {
    public UserProfile2 user;
    public List<RankEntry> rankings = new ArrayList<>();
    public List<GroupEntry> groups = new ArrayList<>();
}
