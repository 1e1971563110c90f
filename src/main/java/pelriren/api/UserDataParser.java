/*
 * Parses API reply strings about the signed-in user's document activity: a bare acknowledgement,
 * library document lists, users who completed a document, the user directory's category filters
 * and user statistics. The constructor's type picks the branch; each branch runs the inherited
 * parseBase on a new response first, then reads the inherited root or data object. The directory
 * branch also reads a stored list of category ids from preferences through DownloadQueue and keeps
 * only the reply's categories that match it.
 */
package pelriren.api;

import app.model.UserProfile2;
import app.model.ContentItem2;
import app.model.SortedItem;
import app.model.VisibleCategory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.assets.ui.JsonParsers;

import storage.DownloadQueue;
import paths.CompletedUsersResponse;
import directory.UserDirectoryResponse;
import userstats.UserStatsResponse;
import app.notification.EmptyResponse;

import network.ApiResponseHandler;

/**
 * UserDataParser
 * <p>
 * Mapea las respuestas correspondientes con información sobre acciones e interacciones
 * del usuario autenticado con los documentos. Parsea la información sobre los usuarios
 * que han realizado un documento.
 */
public final class UserDataParser extends ApiResponseHandler {
  /**
   * Any type other than 0 to 3 falls to the default branch, which parses user statistics.
   */
  private final static int getDocumentsByLibrary = 0;
  private final static int likeDocument = 1;
  private final static int getCompletedUsersDocId = 2;
  private final static int getUserDirectoryConfiguration = 3;

  public final int type;

  /**
   * Parsea la respuesta de la api según el tipo de petición.
   */
  @Override
  public final Object parse(String response) {
    switch (type) {
      case likeDocument: {
        // Only the base fields that parseBase fills are set on this response.
        EmptyResponse server_response = new EmptyResponse();
        parseBase(response, server_response);
        return server_response;
      }

      case getDocumentsByLibrary: {
        DocumentListResponse server_response = new DocumentListResponse();
        parseBase(response, server_response);

        JSONArray jsonArray = root.optJSONArray("result");
        if (jsonArray != null) {
          ArrayList<ContentItem2> items = new ArrayList<>();
          // Converting each result entry is left to JsonParsers.parseDocuments, which fills the
          // list in place.
          JsonParsers.parseDocuments(items, jsonArray);
          server_response.documents = items;
        }
        return server_response;
      }

      case getCompletedUsersDocId: {
        CompletedUsersResponse server_response = new CompletedUsersResponse();
        parseBase(response, server_response);
        if (data != null) {
          JSONArray users = data.optJSONArray("users");
          if (users != null) {
            ArrayList<UserProfile2> usersList = new ArrayList<>();
            for (int i = 0; i < users.length(); i++) {
              try {
                UserProfile2 u = new UserProfile2();
                // Only id and avatar are taken for each user; a non-object entry throws here, is
                // logged and marks the whole response unsuccessful, while the loop goes on with
                // the rest.
                u.setId(users.optJSONObject(i).optLong("id"));
                u.setAvatar(users.optJSONObject(i).optString("avatar"));
                usersList.add(u);
              } catch (Exception e) {
                e.printStackTrace();
                server_response.success = false;
              }
            }
            server_response.users = usersList;
          }
          // optInt yields 0 when total is absent, and total is read even without a users array.
          server_response.total = data.optInt("total");
        }
        return server_response;
      }

      case getUserDirectoryConfiguration: {
        UserDirectoryResponse server_response = new UserDirectoryResponse();
        parseBase(response, server_response);
        JSONArray jsonArray = root.optJSONObject("result").optJSONObject("user_directory_configuration").optJSONArray("visible_category_filters");
        // The categories list is assigned only when the reply has at least one filter; otherwise
        // the response keeps its own default.
        if (jsonArray != null && jsonArray.length() > 0) {
          ArrayList<SortedItem> list = new ArrayList<>();
          // Ids de categorías visibles guardados en preferencias, separados por comas
          String visibleCategories = DownloadQueue.getInstance().getString("KEY_USER_PRIVACY_VISIBLE_CATEGORIES");
          ArrayList<Integer> visibleCategoriesInPreferences;
          // null, meaning nothing stored, turns the filter off, while an empty stored string gives
          // an empty id list, which keeps no categories at all.
          if (visibleCategories == null) {
            visibleCategoriesInPreferences = null;
          } else {
            visibleCategoriesInPreferences = new ArrayList<>();
            if (visibleCategories.length() > 0) {
              for (String categoryId : visibleCategories.split(",")) {
                // Empty segments are skipped, so "3,,7" gives ids 3 and 7 and keeps only the
                // categories with those ids; a non-numeric segment makes parseInt throw.
                if (categoryId.length() != 0) {
                  visibleCategoriesInPreferences.add(Integer.valueOf(Integer.parseInt(categoryId)));
                }
              }
            }
          }
          for (int i = 0; i < jsonArray.length(); i++) {
            try {
              JSONObject jsonObject = jsonArray.getJSONObject(i);
              if (jsonObject != null) {
                VisibleCategory item = new VisibleCategory();
                JsonParsers.parseCategory(item, jsonObject);
                // With no stored ids every category is kept; otherwise only categories whose id is
                // among the stored ids are kept, in the order of the reply.
                if (visibleCategoriesInPreferences == null || visibleCategoriesInPreferences.contains(item.id))
                  list.add(item);
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          server_response.categories = list;
        }
        return server_response;
      }

      default: {
        UserStatsResponse server_response = new UserStatsResponse();
        parseBase(response, server_response);
        if (data != null) {
          // Integer.MIN_VALUE marks each statistic absent from the reply, distinct from a real
          // zero.
          server_response.totalQuestionPoints = data.optInt("total_question_points", Integer.MIN_VALUE);
          server_response.totalQuestionsAdded = data.optInt("total_questions_added", Integer.MIN_VALUE);
          server_response.totalQuestionReviews = data.optInt("total_question_reviews", Integer.MIN_VALUE);
          server_response.userPoints = data.optInt("user_points", Integer.MIN_VALUE);
          server_response.correctQuestions = data.optInt("correct_questions", Integer.MIN_VALUE);
          server_response.incorrectQuestions = data.optInt("incorrect_questions", Integer.MIN_VALUE);
        } else {
          // Without data the response is marked as a failure, and all statistics stay unset.
          server_response.success = false;
        }
        return server_response;
      }
    }
  }


  public UserDataParser(int type) {
    super();
    this.type = type;
  }
}
