package app.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChallengeConfig extends PathItemHolder {

    public ChallengeConfig() {}

    public final Game getTopGame() {
        Game result = null;
        for (Game game : getGames()) {
            // The strict comparison keeps the first game on ties. With no games the result is
            // null.
            if (result == null || result.getScore() < game.getScore()) {
                result = game;
            }
        }
        return result;
    }

    public final Game getLatestGame() {
        Game result = null;
        for (Game game : getGames()) {
            // When dates tie, the earlier-listed game is kept.
            if (result == null || game.getDate().after(result.getDate())) {
                result = game;
            }
        }
        return result;
    }

    public final boolean isQualified() {
        return getTopGame() != null && getTopGame().getScore() >= getMinimumQualification();
    }

    public ChallengeConfig(JSONObject jObj) throws JSONException {
        Boolean specialView = jObj.optBoolean("special_view", false);
        values.put(table.specialView, specialView);
        Integer num_questions = jObj.optInt("num_questions");
        values.put(table.numQuestions, num_questions);
        // The value is scaled by 1000, so 30 is stored as 30000. A missing key gives 0.
        Integer question_response_max_time = jObj.optInt("question_response_max_time") * 1000;
        values.put(table.responseMaxTime, question_response_max_time);
        // optDouble stores NaN when the key is missing, and numeric comparisons against NaN are
        // always false.
        Double minimum_qualification = jObj.optDouble("minimum_qualification");
        values.put(table.minimumQualification, minimum_qualification);
        Integer maximum_tries = jObj.optInt("maximum_tries");
        Integer tries = jObj.optInt("tries");
        values.put(table.maximumTries, maximum_tries);
        values.put(table.tries, tries);

        JSONArray games = jObj.optJSONArray("games");
        // A missing games array adds nothing. A non-object element throws JSONException.
        if (games != null) {
            for (int i = 0; i < games.length(); i++) {
                Game game = new Game(games.getJSONObject(i));
                addGame(game);
            }
        }
    }

}
