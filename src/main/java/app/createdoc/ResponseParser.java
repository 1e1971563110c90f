/*
 * Turns an API response body into a typed result object chosen by the type code given at
 * construction. Each branch creates its result, lets parseBase fill the common fields and set
 * data, then reads its own fields from data. Malformed array entries are logged and skipped, and
 * most branches mark success false when their expected section is missing. Types 0 and 6 give a
 * plain SimpleResponse, and any code outside 0 to 6 gives statistics.
 */
package app.createdoc;

import android.util.ArrayMap;

import network.ApiResponseHandler;
import app.assets.ui.JsonParsers;
import app.model.Game;
import games.GameResponse;
import app.model2.ItemListState;
import app.model.DocumentPath;
import app.model.FeedItem;
import app.model.UserProfile2;
import paths.PathResponse;
import feedresponses.FeedResponse;
import stats.StatisticsResponse;
import users.UsersResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser extends ApiResponseHandler {
    /**
     * Fixed per instance, so one parser handles one kind of response.
     */
    public final int type;

    public ResponseParser(int type) {
        this.type = type;
    }

    @Override
    public Object parse(String body) {
        // Every branch returns a non-null object, even on failure, so callers test success rather
        // than null.
        switch (type) {
            case 0: {
                // Only the common fields from parseBase are filled; no data section is read.
                SimpleResponse response = new SimpleResponse();
                parseBase(body, response);
                return response;
            }
            case 1: {
                FeedResponse response = new FeedResponse();
                parseBase(body, response);
                // data is read after parseBase. When it is null, the response is
                // returned with only what that call filled in.
                if (data != null) {
                    data.optInt("pagination_key");
                    // Without social_activity the response fails; with it, items holds every entry
                    // that parsed, possibly none.
                    JSONArray feedArray = data.optJSONArray("social_activity");
                    if (feedArray != null) {
                        ArrayList<FeedItem> feed = new ArrayList<>();
                        for (int i = 0; i < feedArray.length(); i++) {
                            try {
                                JSONObject feedItem = feedArray.getJSONObject(i);
                                // A bad entry only drops itself; the loop continues with the next
                                // index.
                                if (feedItem != null)
                                    feed.add(new FeedItem(feedItem));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        response.items = feed;
                    } else response.success = false;
                }
                return response;
            }
            case 2: {
                // Users come back both as an ordered list and as a map keyed by profile id, built
                // in one pass.
                UsersResponse response = new UsersResponse();
                parseBase(body, response);
                if (data != null) {
                    JSONArray feedArray = data.optJSONArray("users");
                    if (feedArray != null) {
                        ArrayList<UserProfile2> feed = new ArrayList<>();
                        // With a duplicate id the map keeps the later profile while the list keeps
                        // both.
                        ArrayMap<Long, UserProfile2> userMap = new ArrayMap<>();
                        for (int i = 0; i < feedArray.length(); i++) {
                            try {
                                JSONObject feedItem = feedArray.getJSONObject(i);
                                if (feedItem != null) {
                                    UserProfile2 profile = new UserProfile2();
                                    JsonParsers.parseUserProfile(profile, feedItem);
                                    feed.add(profile);
                                    userMap.put(profile.getId(), profile);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        response.users = feed;
                        response.usersById = userMap;
                    } else response.success = false;
                }
                return response;
            }
            case 3: {
                // This type never sets success to false here: without data or users it returns an
                // empty list.
                ItemListState _data = new ItemListState();
                parseBase(body, _data);
                ArrayList<UserProfile2> list = new ArrayList<>();
                if (data != null) {
                    JSONArray docArray = data.optJSONArray("users");
                    if (docArray != null) {
                        // Entries are parsed as in type 2, with bad ones logged and skipped, but
                        // no id map is built.
                        for (int i = 0; i < docArray.length(); ++i) {
                            try {
                                JSONObject obj = docArray.getJSONObject(i);
                                if (obj != null) {
                                    UserProfile2 doc = new UserProfile2();
                                    JsonParsers.parseUserProfile(doc, obj);
                                    list.add(doc);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // position receives the total count, 0 when missing; e.g. total 57 with 20
                    // users listed gives 20 items and position 57.
                    _data.position = data.optInt("total");
                }
                _data.items = list;
                return _data;
            }
            case 4: {
                PathResponse response = new PathResponse();
                parseBase(body, response);
                // This type reads one path object rather than an array.
                if (data != null) {
                    JSONObject pathObj = data.optJSONObject("path");
                    // A missing path object leaves success as parseBase set it; only a failing
                    // DocumentPath constructor marks failure.
                    if (pathObj != null) {
                        try {
                            DocumentPath path = new DocumentPath(pathObj);
                            response.path = path;
                        } catch (Exception e) {
                            e.printStackTrace();
                            response.success = false;
                        }
                    }
                }
                return response;
            }
            case 5: {
                GameResponse response = new GameResponse();
                parseBase(body, response);
                // A null data, a missing game object or any exception during parsing all
                // mark failure.
                try {
                    if (data != null) {
                        // Game fields are copied onto a fresh Game by JsonParsers.parseGame before
                        // it is attached.
                        JSONObject gameObj = data.optJSONObject("game");
                        if (gameObj != null) {
                            Game game = new Game();
                            JsonParsers.parseGame(game, gameObj);
                            response.game = game;
                        } else response.success = false;
                    } else response.success = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.success = false;
                }
                return response;
            }
            case 6: {
                SimpleResponse response = new SimpleResponse();
                parseBase(body, response);
                return response;
            }
            default: {
                StatisticsResponse statistics = new StatisticsResponse();
                parseBase(body, statistics);
                // Every missing counter defaults to 0 (0.0 for the median). Only a null
                // data marks failure.
                if (data != null) {
                    data.optInt("total_question_points", 0);
                    data.optInt("total_questions_added", 0);
                    // Each counter is copied straight from data; nothing is summed or derived.
                    statistics.totalQuestionReviews = data.optInt("total_question_reviews", 0);
                    statistics.totalQuestionsAccepted = data.optInt("total_questions_accepted", 0);
                    statistics.totalQuestionsPending = data.optInt("total_questions_pending", 0);
                    statistics.totalQuestionsRejected = data.optInt("total_questions_rejected", 0);
                    statistics.totalQuestionsCreatedPoints = data.optInt("total_questions_created_points", 0);
                    statistics.totalQuestionsReviewPoints = data.optInt("total_questions_review_points", 0);
                    statistics.totalQuestionsAddedMedian = data.optDouble("total_questions_added_median", 0.0);
                    statistics.totalPendingQuestions = data.optInt("total_pending_questions", 0);
                } else statistics.success = false;
                return statistics;
            }
        }
    }
}
