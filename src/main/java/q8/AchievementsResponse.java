package q8;

import java.util.ArrayList;

import network.ServerResponse;

/** The GET_ACHIEVEMENTS answer. */
public class AchievementsResponse extends ServerResponse {

    /** One achievement: what it is called, what it asks for, its icon and whether it was reached. */
    public static final class Achievement {
        public long id;
        public String name;
        public String description;
        public String iconUrl;
        public boolean achieved;
    }

    public final ArrayList<Achievement> achievements = new ArrayList<>();
}
