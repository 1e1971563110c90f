/*
 * Parses API reply strings into suggestion, friend, path-item, category and question-detail
 * responses, the branch picked by the constructor's type. Each branch passes the string and a new
 * response to the inherited parseBase first and then reads the inherited data object, or root for
 * categories. Depending on the branch, missing data or arrays either leave fields at their
 * defaults or set success to false.
 */
package pelriren.api;

import app.model.UserProfile2;
import app.model.ContentItem2;
import app.model.Question;
import app.model.SortedItem;
import app.model.VisibleCategory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.assets.ui.JsonParsers;

import friends.FriendsResponse;
import paths.PathItemResponse;
import categories.SortedItemsResponse;
import questiondetail.QuestionDetailResponse;

import network.ApiResponseHandler;

/**
 * SearchResponseParser
 * <p>
 * Parsea las respuestas de sugerencias de busqueda, amigos,
 * elementos de un recorrido, categorias y estadisticas de
 * preguntas del usuario.
 */
public final class SearchResponseParser extends ApiResponseHandler {

  /**
   * Any type other than 0 to 3 is handled by the default branch, which reads question detail
   * totals.
   */
  private final static int getSuggestions = 0;
  private final static int getFriends = 1;
  private final static int getPathItem = 2;
  private final static int getCategories = 3;

  public final int type;

  /**
   * Parsea la respuesta de la api según el tipo de petición.
   */
  @Override
  public final Object parse(String str) {
    switch (type) {
      case getSuggestions: {
        SuggestionsResponse server_response = new SuggestionsResponse();
        parseBase(str, server_response);
        if (data != null) {
          if (data.has("suggestions")) {
            JSONArray jsonArray = data.optJSONArray("suggestions");
            if (jsonArray != null) {
              ArrayList<String> items = new ArrayList<>();
              for (int i = 0; i < jsonArray.length(); i++) {
                // optString converts each entry to text, so every index adds exactly one string.
                items.add(jsonArray.optString(i));
              }
              server_response.suggestions = items;
            }
          }
        }
        return server_response;
      }

      case getFriends: {
        FriendsResponse server_response = new FriendsResponse();
        parseBase(str, server_response);

        if (data != null) {
          JSONArray jsonArray = data.optJSONArray("friends");
          if (jsonArray != null) {
            ArrayList<UserProfile2> usersList = new ArrayList<UserProfile2>();
            for (int i = 0; i < jsonArray.length(); i++) {
              try {
                // Each entry must be an object holding a friend object; an entry without one makes
                // getJSONObject throw, so it is logged and skipped.
                JSONObject u = jsonArray.getJSONObject(i).getJSONObject("friend");
                if (u == null)
                  continue;
                UserProfile2 user = new UserProfile2();
                JsonParsers.parseUser(user, u);
                usersList.add(user);
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
            server_response.friends = usersList;
          } else {
            // A reply with data but no friends array counts as failure; without data, success is
            // left as parseBase set it.
            server_response.success = false;
          }
        }
        return server_response;
      }

      case getPathItem: {
        PathItemResponse server_response = new PathItemResponse();
        parseBase(str, server_response);
        try {
          if (data != null) {
            JSONObject document = data.optJSONObject("document");
            if (document != null) {
              // The current document uses the two-argument ContentItem2 constructor with false,
              // while the next and previous neighbours use the one-argument form; each of the
              // three is set only when its key holds an object.
              server_response.item = new ContentItem2(document, false);
            }
            JSONObject next = data.optJSONObject("next");
            if (next != null) {
              server_response.next = new ContentItem2(next);
            }
            JSONObject previous = data.optJSONObject("previous");
            if (previous != null) {
              server_response.previous = new ContentItem2(previous);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          server_response.success = false;
        }
        return server_response;
      }

      case getCategories: {
        SortedItemsResponse server_response = new SortedItemsResponse();
        parseBase(str, server_response);
        // Categories are read from the root's result array rather than from data.
        JSONArray jsonArray = root.optJSONArray("result");
        if (jsonArray != null) {
          ArrayList<SortedItem> itemsList = new ArrayList<>();
          for (int i = 0; i < jsonArray.length(); i++) {
            try {
              JSONObject o = jsonArray.getJSONObject(i);
              if (o == null)
                continue;

              VisibleCategory u = new VisibleCategory();
              // Each category object is filled in place by JsonParsers.parseCategory; entries that
              // are not objects throw and are skipped.
              JsonParsers.parseCategory(u, o);
              itemsList.add(u);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          server_response.items = itemsList;
        }
        return server_response;
      }

      default: {
        QuestionDetailResponse server_response = new QuestionDetailResponse();
        parseBase(str, server_response);
        if (data != null) {
          // Integer.MIN_VALUE stands for an absent total, so a missing field can be told apart
          // from a real zero.
          server_response.totalQuestionPoints = data.optInt("total_question_points", Integer.MIN_VALUE);
          server_response.totalQuestionsAdded = data.optInt("total_questions_added", Integer.MIN_VALUE);
          server_response.totalQuestionReviews = data.optInt("total_question_reviews", Integer.MIN_VALUE);
          JSONObject question = data.optJSONObject("question");
          if (question != null) {
            Question q = new Question();
            JsonParsers.parseQuestion(q, question);
          } else {
            // A reply without a question object is marked as a failure even though the totals
            // above were filled.
            server_response.success = false;
          }
        } else {
          server_response.success = false;
        }
        return server_response;
      }
    }
  }


  public SearchResponseParser(int type) {
    super();
    this.type = type;
  }

}
