package pelriren.api;

import app.model.SearchFilters;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.assets.ui.SessionManager;

import network.ApiEndpoints;
import network.BaseRequest;

import questions.QuestionAnswer;

/**
 * UserActionRequest
 *
 * Permite configurar y solicitar diferentes acciones desde la api que
 * involucran directamente al usuario autenticado (seguir usuarios, usuarios
 * que han completado un documento, búsquedas, aceptación GDPR, corrección de
 * preguntas, ...)
 *
 */
public final class UserActionRequest extends BaseRequest {


  /**
   * Permite recuperar el listado de usuarios que han completado el documento indicado.
   */
  public UserActionRequest(long document_id) {
    super();
    name = "GET_COMPLETED_USERS_DOC";
    method = "GET";
    // The document id is formatted into the URL, and no body parameters are added.
    url = String.format(ApiEndpoints.COMPLETED_USERS_DOC_URL, SessionManager.getInstance().getWorldToken(), document_id);
  }

  /**
   * Permite recuperar la configuración del directorio de usuarios, con los
   * filtros de categorías disponibles.
   */
  public UserActionRequest() {
    super();
    name = "USER_DIRECTORY_CONFIGURATION";
    method = "GET";
    url = String.format(ApiEndpoints.USER_DIRECTORY_CONFIGURATION_URL, SessionManager.getInstance().getWorldToken());
    cacheable = false;
  }

  /**
   * Sigue (POST) o deja de seguir (DELETE) el elemento con el id indicado.
   */
  public UserActionRequest(boolean currentStatus, long id) {
    super();
    name = "FOLLOW";
    // true follows with POST, and false unfollows with DELETE.
    method = currentStatus ? "POST" : "DELETE";
    url = String.format(ApiEndpoints.FOLLOW_URL, id);
    requiresAuth = true; // signed: who follows is known by the signature
  }

  /**
   * Permite buscar documentos por el texto indicado.
   */
  public UserActionRequest(SearchFilters text) {
    super();
    name = "SEARCH_DOCUMENTS";
    method = "POST";
    url = ApiEndpoints.SEARCH_DOCUMENTS_URL;
    cacheable = false;

    // Every filter is sent explicitly as null, and offset is 0. From the filters object, only text
    // is sent.
    addParam("world_token", SessionManager.getInstance().getWorldToken());
    addParam("is_platform_search", Boolean.FALSE);
    addParam("has_test", null);
    addParam("has_question", null);
    addParam("is_fav_to_user", null);
    addParam("is_completed_by_user", null);
    addParam("is_new_to_user", null);
    addParam("is_shared_by_user", null);
    addParam("min_rate", null);
    addParam("offset", 0);
    addParam("limit", null);
    addParam("doc_type", null);
    addParam("min_date", null);
    addParam("max_date", null);
    addParam("tag_list", null);

    addParam("searched_text", text.text);
  }

  /**
   * Con type igual a 0 acepta la política GDPR; en otro caso modifica
   * los datos del usuario autenticado.
   */
  public UserActionRequest(int type) {
    super();
    String worldToken = SessionManager.getInstance().getWorldToken();
    // 0 sends the acceptance. Any other value sends the user data change. Both requests are
    // cacheable.
    if (type == 0) {
      name = "LEGAL_GDPR_ACCEPTANCE";
      method = "POST";
      url = ApiEndpoints.LEGAL_GDPR_ACCEPTANCE_URL;
    } else {
      name = "LEGAL_GDPR_USER_DATA_MODIFY";
      method = "PUT";
      url = String.format(ApiEndpoints.LEGAL_GDPR_USER_DATA_MODIFY_URL, worldToken);
    }
    addParam("world_token", worldToken);
    cacheable = true;
    // Both act on the signed-in user's acceptance
    requiresAuth = true;
  }

  /**
   * Permite enviar las correcciones de preguntas.
   */
  public UserActionRequest(String world_token, List<QuestionAnswer> question_answers) {
    super();
    name = "SEND_CORRECT_QUESTION";
    method = "POST";
    url = ApiEndpoints.SEND_CORRECT_QUESTION_URL;
    cacheable = false;

    addParam("world_token", world_token);
    // A null list sends no questions parameter, while an empty list sends [].
    if (question_answers != null) {
      JSONArray arr = new JSONArray();
      for (QuestionAnswer qa : question_answers) {
        JSONObject obj = null;
        try {
          JSONObject json = new JSONObject();
          long id = qa.id;
          // Las respuestas sin id no se envían
          if (id != Long.MIN_VALUE) {
            json.put("id", id);
            json.put("is_correct", qa.isCorrect);
            int reviewCalification = qa.reviewCalification;
            // Integer.MIN_VALUE means there is no rating, so the key is left out. For example,
            // {"id":5,"is_correct":true}.
            if (reviewCalification != Integer.MIN_VALUE)
              json.put("review_calification", reviewCalification);
            obj = json;
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // Answers without an id, and answers that failed to serialize, are dropped, so arr can be
        // shorter than the list.
        if (obj != null)
          arr.put(obj);
      }
      addParam("questions", arr);
    }
  }
}
