/*
 * Turns raw server text into typed response objects. Each branch calls parseBase on the text
 * before it reads the inherited root and data fields, then fills the type-specific payload.
 * Missing required sections mark the response unsuccessful instead of throwing, and JSON errors
 * are printed, with most also clearing success.
 */
package app.network.request;

import app.assets.ui.JsonParsers;
import app.detail.DetailResponse;
import app.model.Category;
import app.model.GameRecord;
import model.GameResult;
import app.model.Question;
import app.model.ThemeSettings;
import app.model.UserProfile2;

import app.notification.EmptyResponse;

import colors.ColorParser;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;

import scores.ResultsResponse;
import gameplay.GameResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import core.AppHolder;

import messages.StringResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ApiResponseHandler;

import background.GlobalBackgroundResponse;

/**
 * responseType picks the response object built; 0 to 5 are explicit, and any other value yields a
 * DetailResponse. data and body are read only after parseResponse has run on the same text.
 */
public final class ResponseParser extends ApiResponseHandler {
    /**
     * Fixed at construction, so one instance always parses the same kind of reply.
     */
    private final int responseType;

    public ResponseParser(final int responseType) {
        super();
        this.responseType = responseType;
    }

    /**
     * Every branch returns a newly built response, never null. Callers cast the result according
     * to the type they gave the constructor.
     */
    @Override
    public Object parse(String response) {
        switch (responseType) {
            case 0:
                final ChallengesResponse challenges = new ChallengesResponse();
                parseBase(response, challenges);

                // When data is null, challenges stays null and success keeps whatever
                // parseResponse set.
                if(data != null) {
                    final JSONArray jsonChallenges = data.optJSONArray("challenges");
                    if(jsonChallenges != null) {
                        final List<GameRecord> games = new ArrayList<>();
                        JsonParsers.parseGameRecords(games, jsonChallenges);
                        challenges.challenges = games;
                    } else {
                        challenges.success = false;
                    }
                }
                return challenges;

            case 1:
                final ResultsResponse results = new ResultsResponse();
                parseBase(response, results);

                // Results are read from root rather than data. A malformed entry is skipped and
                // the rest are kept. For example, three entries with the second malformed yield a
                // two-element list, and success is unchanged.
                final JSONArray jsonResults = root.optJSONArray("result");

                if(jsonResults != null) {
                    final List<GameResult> games = new ArrayList<>();
                    for(int g = 0; g < jsonResults.length(); g++) {
                        try {
                            GameResult result = new GameResult(jsonResults.getJSONObject(g));
                            games.add(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    results.results = games;
                } else {
                    results.success = false;
                }
                return results;

            case 2:
                final StringResponse errorResp = new StringResponse();
                parseBase(response, errorResp);
                // optString yields an empty string when result is absent.
                errorResp.value = root.optString("result");
                return errorResp;

            case 3:
                final GlobalBackgroundResponse theme = new GlobalBackgroundResponse();
                parseBase(response, theme);

                theme.hasColors = false;
                try {
                    if (data != null) {
                        // The colors and the logo are read but not kept
                        if (data.has("color1")) {
                            ColorParser.parse(data.getString("color1"));
                        } else {
                            ((PelriRenApplication) AppHolder.application).getResources().getColor(R.color.colorPrimary);
                        }
                        if (data.has("color2")) {
                            ColorParser.parse(data.getString("color2"));
                        } else {
                            ((PelriRenApplication) AppHolder.application).getResources().getColor(R.color.colorTextWhite);
                        }
                        theme.defaultToken = data.optString("default_token");

                        data.optString("logo", "");
                        // A missing background object clears success. A parse error inside it is
                        // only printed and leaves success as it was.
                        JSONObject jsonTheme = data.optJSONObject("background");
                        ThemeSettings themeSettings = new ThemeSettings();
                        if (jsonTheme != null) {
                            try {
                                JsonParsers.parseThemeSettings(themeSettings, jsonTheme);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            theme.success = false;
                        }
                    }
                } catch (Exception e) {
                    // Any exception in this block clears success and keeps the fields set before
                    // it, such as defaultToken.
                    e.printStackTrace();
                    theme.success = false;
                }
                return theme;

            case 4:
                final GameResponse game = new GameResponse();
                parseBase(response, game);

                try {
                    if (data != null) {
                        JSONObject gameObject = data.optJSONObject("game");
                        if (gameObject != null) {
                            // getLong throws when game_id is absent. Control then jumps to the
                            // outer catch, which clears success, so questions and wildcards stay
                            // unset.
                            game.gameId = gameObject.getLong("game_id");

                            try {
                                // An absent opponent_points gives Integer.MIN_VALUE.
                                game.opponentPoints = gameObject.optInt("opponent_points", Integer.MIN_VALUE);
                            } catch(Exception exc) {
                                exc.printStackTrace();
                                game.success = false;
                            }

                            JSONObject jsonCategory = gameObject.optJSONObject("category");
                            if (jsonCategory != null) {
                                JsonParsers.parseCategory(new Category(), jsonCategory);
                            } else {
                                game.success = false;
                            }

                            // An absent questions array throws here, and the outer catch handles
                            // it.
                            JSONArray jsonQuestions = gameObject.getJSONArray("questions");
                            if (jsonQuestions != null) {
                                List<Question> questions = new ArrayList<>();
                                JsonParsers.parseQuestions(questions, jsonQuestions);
                                game.questions = questions;
                            } else {
                                game.success = false;
                            }
                        } else {
                            game.success = false;
                        }

                        // Wildcards are read from data, not from the game object, so they are
                        // parsed even when game is missing; their absence clears success.
                        JSONObject jsonWilcards = data.optJSONObject("wildcards");
                        if (jsonWilcards != null) {
                            HashMap<String, Integer> wilcards = new HashMap<>();
                            JsonParsers.parseWildcards(wilcards, jsonWilcards);
                            game.wildcards = wilcards;
                        } else {
                            game.success = false;
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    game.success = false;
                }
                return game;


            case 5:
                final EmptyResponse empty = new EmptyResponse();
                parseBase(response, empty);
                return empty;


                default:
                    final DetailResponse detailResp = new DetailResponse();
                    parseBase(response, detailResp);

                    // detail is set only when data has a user object; otherwise it stays unset and
                    // success is left as parseBase set it.
                    if (data != null) {
                        JSONObject jsonUser = data.optJSONObject("user");
                        if (jsonUser != null) {
                            UserProfile2 user = new UserProfile2();
                            JsonParsers.parseUserProfile(user, jsonUser);
                            detailResp.detail = user;
                        }
                    }
                    return detailResp;
        }
    }
}
