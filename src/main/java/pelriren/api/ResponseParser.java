/*
 * Turns a raw API reply string into one of several typed response objects, chosen by the integer
 * type given to the constructor. Every branch of parse first hands the string and a fresh response
 * object to the inherited parseBase, then reads the inherited data or root JSON object to fill its
 * own fields. Errors on a single item are usually logged and the item skipped, while broader
 * failures set success to false. The translations branch also has side effects: it installs the
 * received strings in the application, records their version and writes them to preferences.
 */
package pelriren.api;

import android.content.SharedPreferences;

import com.zenmeren.pelriren.PelriRenApplication;

import app.model.ContentItem2;
import app.model.JsonItem;

import app.assets.ui.JsonParsers;

import config.AppConfig;
import core.AppHolder;
import inbox.NotificationItem;
import leaderboard.RankingItem;
import notifications.NotificationsResponse;
import prefs.PreferenceStore;
import questions.QuestionStats;
import rankings.RankingsResponse;
import stats.QuestionStatsResponse;
import storage.DownloadQueue;
import topics.TopicsResponse;
import translations.TranslationsResponse;

import network.ApiResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ResponseParser
 *
 * Mapea las respuestas que se reciben desde la api con las clases sobre las que
 * queremos acceder: últimas búsquedas, documentos, temas, notificaciones,
 * resultados de ranking, traducciones y estadísticas de preguntas.
 */
public final class ResponseParser extends ApiResponseHandler {
  /**
   * Selector values for type; any value outside 0 to 5 falls through to the default branch, which
   * parses question statistics.
   */
  private final static int getLastSearches = 0;
  private final static int getDocuments = 1;
  private final static int getTopics = 2;
  private final static int getNotifications = 3;
  private final static int getRankingGeneral = 4;
  private final static int getTranslations = 5;

  /**
   * Fixed at construction, so one parser instance always produces the same response class.
   */
  public final int type;

  /**
   * Copies each key's value, as returned by getString, into a raw map; a key whose getString
   * throws is logged and left out, so the map can hold fewer entries than the object has keys.
   */
  public static HashMap jsonToMap(JSONObject jsonObject) {
    HashMap map = new HashMap();
    Iterator<String> iter = jsonObject.keys();
    while (iter.hasNext()) {
      String key = iter.next();
      Object value = null;
      try {
        value = jsonObject.getString(key);
        map.put(key, value);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return map;
  }

  @Override
  public final Object parse(String str) {
    switch (type) {
      case getLastSearches: {
        LastSearchesResponse server_response = new LastSearchesResponse();
        parseBase(str, server_response);
        // Without data or a last_searches array, lastSearches keeps the empty list created by the
        // response's constructor.
        if (data != null && data.has("last_searches")) {
          JSONArray jsonArray = data.optJSONArray("last_searches");
          if (jsonArray != null) {
            ArrayList<String> searches = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
              try {
                // toString keeps every entry, so a numeric entry such as 42 is stored as the text
                // "42".
                searches.add(jsonArray.get(i).toString());
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
            server_response.lastSearches = searches;
          }
        }
        return server_response;
      }

      case getDocuments: {
        DocumentListResponse server_response = new DocumentListResponse();
        parseBase(str, server_response);
        ArrayList<ContentItem2> newDocs = new ArrayList<ContentItem2>();
        try {
          JSONArray array;
          // A data object supplies its values in the order of data.names(); without data the
          // documents come from the root's result array. An empty data object has no names, so
          // toJSONArray returns null and the list stays empty.
          if (data != null) {
            array = data.toJSONArray(data.names());
          } else {
            array = root.optJSONArray("result");
          }
          if (array != null) {
            for (int i = 0; i < array.length(); i++) {
              // Entries that are not objects, or whose type is PATH, are skipped; for example
              // [{"type":"DOC"},{"type":"PATH"},5] yields one document.
              if (array.optJSONObject(i) != null && !array.optJSONObject(i).optString("type").equals("PATH")) {
                ContentItem2 j = new ContentItem2(array.optJSONObject(i), false);
                newDocs.add(j);
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          server_response.success = false;
        }
        // Assigned after the catch, so a failure midway still returns the documents built before
        // it, alongside success set to false.
        server_response.documents = newDocs;
        return server_response;
      }

      case getTopics: {
        TopicsResponse server_response = new TopicsResponse();
        parseBase(str, server_response);
        if (data != null) {
          JSONArray jsonArray = data.optJSONArray("topics");
          if (jsonArray != null) {
            ArrayList<JsonItem> items = new ArrayList<JsonItem>();
            for (int i = 0; i < jsonArray.length(); i++) {
              try {
                JsonItem item = new JsonItem(jsonArray.getJSONObject(i));
                items.add(item);
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
            server_response.topics = items;
          }
          data.optInt("total");
          data.optInt("remaining");
        } else {
          server_response.success = false;
        }
        return server_response;
      }

      case getNotifications: {
        NotificationsResponse server_response = new NotificationsResponse();
        parseBase(str, server_response);

        try {
          if (data != null) {
            JSONArray jsonArray = data.optJSONArray("notifications");
            if (jsonArray != null) {
              ArrayList<NotificationItem> notificationsList = new ArrayList<>();
              for (int i = 0; i < jsonArray.length(); i++) {
                try {
                  JSONObject jsonNotification = jsonArray.getJSONObject(i);
                  if (jsonNotification != null)
                    notificationsList.add(JsonParsers.parseNotification(jsonNotification));

                } catch (JSONException e) {
                  e.printStackTrace();
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
              // success is set to true only here, when a notifications array exists; an entry that
              // fails to parse is logged and dropped without changing it.
              server_response.notifications = notificationsList;
              server_response.success = true;
            }
            // Read even without the array; optInt gives 0 when total_unread is absent.
            server_response.totalUnread = data.optInt("total_unread");
          }
        } catch (Exception e) {
          e.printStackTrace();
          server_response.success = false;
        }
        return server_response;
      }

      case getRankingGeneral: {
        RankingsResponse server_response = new RankingsResponse();
        parseBase(str, server_response);

        try {
          if (data != null) {
            JSONArray rankings = data.optJSONArray("rankings");
            if (rankings != null) {
              ArrayList<RankingItem> rankingsList = new ArrayList<>();
              for (int i = 0; i < rankings.length(); i++) {
                JSONObject ranking = rankings.optJSONObject(i);
                if (ranking != null) {
                  // Each entry carries its fields under a nested ranking key, and that inner
                  // object is what RankingItem receives.
                  RankingItem r = new RankingItem(ranking.optJSONObject("ranking"));
                  rankingsList.add(r);
                }
              }
              server_response.rankings = rankingsList;
            } else {
              // A reply with data but no rankings array counts as a failure.
              server_response.success = false;
            }

          } else {
            server_response.success = false;
          }

        } catch (Exception e) {
          e.printStackTrace();
          server_response.success = false;
        }
        return server_response;
      }

      case getTranslations: {
        TranslationsResponse server_response = new TranslationsResponse();
        parseBase(str, server_response);
        // cached is always false for a response built by this branch.
        server_response.cached = false;
        try {
          if (root != null) {
            // optLong yields 0 when translation_version is absent.
            server_response.translationVersion = root.optLong("translation_version");
            JSONObject jsonObject = root.optJSONObject("translations");
            if (jsonObject != null) {
              AppConfig config = AppConfig.instance;
              HashMap<String, String> map = jsonToMap(jsonObject);
              ((PelriRenApplication) AppHolder.application).setTranslations(map);
              DownloadQueue.getInstance().setTranslationVersion(server_response.translationVersion);
              // Guarda las traducciones recibidas en las preferencias
              PreferenceStore preferenceStore = DownloadQueue.getInstance();
              SharedPreferences.Editor editor = preferenceStore.preferences.edit();
              editor.putString("TRANSLATIONS", jsonObject.toString());
              // commit writes synchronously, storing the whole translations object as one JSON
              // string under TRANSLATIONS.
              editor.commit();
            }
          }
        } catch (Exception e) {
          // Failures here are only logged; success keeps whatever parseBase set.
          e.printStackTrace();
        }
        return server_response;
      }

      default: {
        QuestionStatsResponse server_response = new QuestionStatsResponse();
        parseBase(str, server_response);

        try {
          if (data != null) {
            QuestionStats question_stats = new QuestionStats();
            // getInt, getDouble and getJSONObject throw when a field is missing or of the wrong
            // type, so any absent field sends control to the catch, sets success to false and
            // leaves stats unassigned, because stats is set last.
            question_stats.points = data.getInt("points");
            question_stats.median = data.getDouble("question_median");

            JSONObject question = data.getJSONObject("question");
            question_stats.title = question.getString("title");
            question_stats.statusTypeId = question.getInt("question_status_type_id");
            server_response.stats = question_stats;
          }
        } catch (Exception e) {
          e.printStackTrace();
          server_response.success = false;
        }
        return server_response;
      }
    }
  }

  public ResponseParser(int type) {
    super();
    this.type = type;
  }
}
