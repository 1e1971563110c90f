package app.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.assets.ui.JsonParsers;
import app.assets.ui.SessionManager;

/**
 * A challenge between two users as the CHALLENGE_INFO answer gives it: the creator and the
 * opponent, the result (1 won, 2 lost, 3 tie, else pending), the date (seconds), both players'
 * points overall and by question, the bet (level and points), the points won and the category.
 * Points the answer leaves out are Integer.MIN_VALUE. player is the signed-in user's progress,
 * its rival the other player's.
 */
public final class Challenge {
    public long id;
    public int result;
    public long creatorId;
    public UserProfile2 creator;
    public UserProfile2 opponent;
    public long timestamp;
    public int creatorPoints;
    public int opponentPoints;
    public int points;
    public int betLevel;
    public int betPoints;
    public int activeIconCount;
    public Category category;
    public List<Integer> questionCreatorPoints = new ArrayList<>();
    public List<Integer> questionOpponentPoints = new ArrayList<>();
    public ChallengePlayer player;
    /** Whose turn it is (0 when the challenge is over), the category and questions, the rival. */
    public int turn;
    public long categoryId;
    public int questionCount;
    public long rivalId;
    public String rivalName;
    /** The signed-in user's score in the challenge; Integer.MIN_VALUE hides it. */
    public int score;

    public Challenge(JSONObject json) {
        id = json.optLong("id");
        result = json.optInt("result");
        creatorId = json.optLong("creator_id");
        creator = user(json.optJSONObject("creator"));
        opponent = user(json.optJSONObject("opponent"));
        timestamp = json.optLong("timestamp");
        creatorPoints = json.optInt("creator_points", Integer.MIN_VALUE);
        opponentPoints = json.optInt("opponent_points", Integer.MIN_VALUE);
        points = json.optInt("points");
        betLevel = json.optInt("bet_level");
        betPoints = json.optInt("bet_points");
        // The bet level shows as that many lit icons.
        activeIconCount = betLevel;
        JSONObject categoryJson = json.optJSONObject("category");
        if (categoryJson != null) {
            category = new Category();
            JsonParsers.parseCategory(category, categoryJson);
        }
        points(json.optJSONArray("question_creator_points"), questionCreatorPoints);
        points(json.optJSONArray("question_opponent_points"), questionOpponentPoints);
        Long creatorKey = creator == null ? Long.valueOf(creatorId) : creator.getId();
        Long opponentKey = opponent == null ? null : opponent.getId();
        Long userId = SessionManager.getInstance() == null ? null : SessionManager.getInstance().getUserId();
        // The signed-in user plays on the opponent's side when the rival created the challenge.
        boolean isOpponent = userId != null && opponentKey != null && userId.equals(opponentKey);
        Long me = isOpponent ? opponentKey : creatorKey;
        Long other = isOpponent ? creatorKey : opponentKey;
        turn = json.optInt("turn");
        categoryId = category != null && category.getId() != null ? category.getId() : json.optLong("category_id");
        questionCount = json.optInt("num_questions");
        score = json.optInt("score", Integer.MIN_VALUE);
        UserProfile2 rival = isOpponent ? creator : opponent;
        rivalId = other == null ? 0L : other;
        rivalName = rival == null ? null : rival.getUsername();
        player = new ChallengePlayer(id, me == null ? 0L : me);
        player.setRival(new ChallengePlayer(id, other == null ? 0L : other));
        player.getRival().setRival(player);
    }

    private static UserProfile2 user(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserProfile2 user = new UserProfile2();
        JsonParsers.parseUser(user, json);
        return user;
    }

    private static void points(JSONArray array, List<Integer> into) {
        for (int i = 0; array != null && i < array.length(); i++) {
            into.add(array.optInt(i));
        }
    }
}
