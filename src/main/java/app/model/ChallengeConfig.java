/*
 * Builds challenge settings from a JSON object into the inherited values map and a list of Game
 * records, and tells whether the top game meets the stored minimum qualification.
 */
package app.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChallengeConfig extends PathItemHolder {

    public ChallengeConfig() {}

    public final boolean isQualified() {
        // The null check comes first so a missing top game gives false; a score equal to the
        // minimum counts as qualified.
        return getTopGame() != null && getTopGame().getScore() >= getMinimumQualification();
    }

    public ChallengeConfig(JSONObject jObj) throws JSONException {
        Boolean specialView = jObj.optBoolean("special_view", false);
        values.put(columns.specialViewColumn, specialView);
        Integer num_questions = jObj.optInt("num_questions");
        values.put(columns.numQuestionsColumn, num_questions);
        // Seconds become milliseconds: a JSON value of 30 is stored as 30000, and a missing key
        // gives 0.
        Integer question_response_max_time = jObj.optInt("question_response_max_time") * 1000;
        values.put(columns.questionResponseMaxTimeColumn, question_response_max_time);
        // optDouble stores NaN when the key is missing, unlike the optInt fields, which fall back
        // to 0.
        Double minimum_qualification = jObj.optDouble("minimum_qualification");
        values.put(columns.minimumQualificationColumn, minimum_qualification);
        Integer maximum_tries = jObj.optInt("maximum_tries");
        Integer tries = jObj.optInt("tries");
        values.put(columns.maximumTriesColumn, maximum_tries);
        values.put(columns.triesColumn, tries);
        values.put(columns.enabledColumn, jObj.optBoolean("enabled"));

        // Games are optional; each element is parsed into a Game and added in array order, and an
        // element that is not an object makes getJSONObject throw JSONException.
        JSONArray games = jObj.optJSONArray("games");
        if (games != null) {
            for (int i = 0; i < games.length(); i++) {
                Game game = new Game(games.getJSONObject(i));
                addGame(game);
            }
        }
    }

}
