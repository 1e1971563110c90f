/*
 * Turns a raw server reply into a typed response object chosen by the type fixed at construction.
 * Type 0 gives quiz statistics, type 1 a share link, types 2 and 4 only the common fields, type 3
 * a ranking with a position, and any other value a list of questions. Every branch lets parseBase
 * fill the common fields and the inherited data object, then copies type-specific values out of
 * data with org.json's opt getters. For absent keys these yield 0, an empty string or null instead
 * of throwing.
 */
package app.quiz;

import network.ApiResponseHandler;
import app.category.CategoryItem;
import responses.CommentResponse;
import app.assets.ui.JsonParsers;
import app.model.Question;
import app.model.UserProfile;
import app.notification.EmptyResponse;
import app.questions.QuestionsResponse;
import app.model3.QuestionListState;
import app.share.ShareLinkResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuizResponseParser extends ApiResponseHandler {
    public final int type;

    @Override
    public final Object parse(String response) {
        // Each branch runs parseCommon first and only then reads the inherited data field; a null
        // data leaves the type-specific fields at their defaults.
        int type = this.type;
        // Loop counter used only by the category loop of type 0.
        int i = 0;
        switch (type) {
            case 0:
                QuizStatsResponse stats = new QuizStatsResponse();
                parseBase(response, stats);
                if (data != null) {
                    stats.incorrectAnswers = data.optInt("incorrect_answers");
                    stats.correctAnswers = data.optInt("correct_answers");
                    stats.progress = data.optInt("progress");
                    stats.totalAnswers = data.optInt("total_answers");
                    stats.totalQuestions = data.optInt("total_questions");
                    // Without a categories array the categories field keeps its null default.
                    JSONArray stats_statsArray = data.optJSONArray("categories");
                    if (stats_statsArray != null) {
                        ArrayList<CategoryItem> categories = new ArrayList<>();
                        while (i < stats_statsArray.length()) {
                            try {
                                // getJSONObject throws for an entry that is not an object, so such
                                // an entry is logged and skipped: for [{…}, 5, {…}] two categories
                                // are kept.
                                JSONObject jsonObject = stats_statsArray.getJSONObject(i);
                                if (jsonObject != null) {
                                    categories.add(new CategoryItem(jsonObject));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            i++;
                        }
                        stats.categories = categories;
                    }
                }
                return stats;
            case 1:
                ShareLinkResponse shareLinkResponse = new ShareLinkResponse();
                parseBase(response, shareLinkResponse);
                if (data != null) {
                    shareLinkResponse.shareUrl = data.optString("share_url");
                }
                return shareLinkResponse;
            case 2:
                EmptyResponse markNotificationViewedResponse = new EmptyResponse();
                parseBase(response, markNotificationViewedResponse);
                return markNotificationViewedResponse;
            case 3:
                QuestionListState rankingDocumentGameResponse = new QuestionListState();
                parseBase(response, rankingDocumentGameResponse);
                try {
                    if (data != null) {
                        // The position goes into the count field and the ranking users go into the
                        // questions field of QuestionListState.
                        rankingDocumentGameResponse.count = data.optInt("position");
                        JSONArray ranking_statsArray = data.optJSONArray("ranking");
                        if (ranking_statsArray != null) {
                            ArrayList<UserProfile> rankingStatsItems = new ArrayList<>();
                            for (int i2 = 0; i2 < ranking_statsArray.length(); i2++) {
                                // Non-object entries are skipped silently here, unlike the logged
                                // skips of type 0.
                                JSONObject rankingStats = ranking_statsArray.optJSONObject(i2);
                                if (rankingStats != null) {
                                    rankingStatsItems.add(new UserProfile(rankingStats));
                                }
                            }
                            rankingDocumentGameResponse.questions = rankingStatsItems;
                        } else {
                            // A missing ranking array or a null data marks the response as failed.
                            rankingDocumentGameResponse.success = false;
                        }
                    } else {
                        rankingDocumentGameResponse.success = false;
                    }
                } catch (Exception e2) {
                    // A throw from a UserProfile constructor or elsewhere marks failure. The list
                    // is only assigned after the loop, so a partial ranking is never stored.
                    e2.printStackTrace();
                    rankingDocumentGameResponse.success = false;
                }
                return rankingDocumentGameResponse;
            case 4:
                CommentResponse commentResponse = new CommentResponse();
                parseBase(response, commentResponse);
                return commentResponse;
            default:
                QuestionsResponse response2 = new QuestionsResponse();
                parseBase(response, response2);
                if (data != null) {
                    // Unlike type 3, a null data leaves success as parseBase set it; only a data
                    // object without a questions array is marked failed.
                    JSONArray array = data.optJSONArray("questions");
                    if (array != null) {
                        ArrayList<Question> question_list = new ArrayList<>();
                        JsonParsers.parseQuestions(question_list, array);
                        response2.questions = question_list;
                    } else {
                        response2.success = false;
                    }
                }
                return response2;
        }
    }

    /**
     * The type cannot change later, so one parser instance always produces the same response
     * class.
     */
    public QuizResponseParser(int type) {
        this.type = type;
    }
}
