package pelriren.api;

import app.model.SuggestionQuery;
import app.model.Question;

import org.json.JSONException;
import org.json.JSONObject;

import app.assets.ui.SessionManager;

import network.ApiEndpoints;
import network.BaseRequest;

import app.util.StringUtils;

/**
 * QuizRequest
 * <p>
 * Permite realizar diferentes peticiones al servidor relacionadas con
 * usuarios (amigos, listados de usuarios), sugerencias de búsqueda y preguntas,
 * configurando el objeto base de petición a la API según el propósito que
 * necesitamos obtener.
 */
public final class QuizRequest extends BaseRequest {

  /**
   * Permite cargar un elemento de un recorrido por su id.
   */
  public QuizRequest(String pathItemId, boolean isMono) {
    super();
    // isMono changes only the request name. The URL and method stay the same.
    name = isMono ? "GET_PATH_ITEM_MONO" : "GET_PATH_ITEM";
    method = "GET";
    url = String.format(ApiEndpoints.PATH_ITEM_URL, SessionManager.getInstance().getWorldToken(), pathItemId);
    requiresAuth = true; // signed, as GET_PATH is: the item comes with the user's progress
  }

  /**
   * Permite cargar sugerencias del autocompletado relacionadas
   * con lo que el usuario ha introducido por searchbar.
   */
  public QuizRequest(SuggestionQuery query) {
    super();
    name = "SEARCH_SUGGESTIONS";
    method = "POST";
    url = ApiEndpoints.SEARCH_SUGGESTIONS_URL;
    cacheable = false;

    addParam("world_token", SessionManager.getInstance().getWorldToken());
    addParam("is_platform_search", Boolean.FALSE);
    // Only the text of the query is sent.
    addParam("searched_text", query.text);
  }

  /**
   * Permite enviar una nueva pregunta añadida
   * por parte del usuario autenticado.
   */
  public QuizRequest(String worldToken, long folderId, Question question) {
    super();
    name = "SEND_QUESTION";
    method = "POST";
    url = ApiEndpoints.SEND_QUESTION_URL;
    cacheable = false;
    addParam("world_token", worldToken);
    // The folder id is sent as category_id.
    addParam("category_id", folderId);
    JSONObject o = new JSONObject();
    try {
      o.put("title", question.getTitle());
      o.put("correct_answer", question.getCorrectAnswer());
      o.put("answer2", question.getAnswer2());
      // answer3 and answer4 are left out when empty. If building the JSON throws, no question
      // parameter is added, but the request keeps its token and category.
      if (!StringUtils.isEmpty(question.getAnswer3()))
        o.put("answer3", question.getAnswer3());
      if (!StringUtils.isEmpty(question.getAnswer4()))
        o.put("answer4", question.getAnswer4());
      o.put("buffer", "abc");
      addParam("question", o);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Permite buscar amigos, opcionalmente por nombre de usuario y subcategoría.
   * Sin límite ni desplazamiento se usan 10 y 0.
   */
  public QuizRequest(int limitResults, int offsetAutoresults, String username, long idSubcategory) {
    super();

    name = "FRIENDS";
    method = "POST";
    url = ApiEndpoints.FRIENDS_URL;
    cacheable = false;
    requiresAuth = true;
    addParam("world_token", SessionManager.getInstance().getWorldToken());
    // Integer.MIN_VALUE means the value was not given, so limit becomes 10 and offset becomes 0.
    // An empty username and an idSubcategory of -1 are left out.
    if (limitResults != Integer.MIN_VALUE)
      addParam("limit", limitResults);
    else
      addParam("limit", 10);
    if (offsetAutoresults != Integer.MIN_VALUE)
      addParam("offset", offsetAutoresults);
    else
      addParam("offset", 0);
    if (!StringUtils.isEmpty(username))
      addParam("friend_username", username);
    if (idSubcategory != -1)
      addParam("sub_category_id", idSubcategory);
  }

  /**
   * Permite recuperar un listado de usuarios relacionados con el elemento
   * indicado, según el tipo de búsqueda (1 a 5).
   */
  public QuizRequest(int typeUserSearch, long id, int from, String searchText) {
    super();
    name = "USER_LIST_DOC";
    // A type outside 1 to 5 leaves url unset. Only type 5 changes the name.
    switch (typeUserSearch) {
      case 1:
        url = String.format(ApiEndpoints.USER_LIST_DOC_URL, id);
        break;
      case 2:
        url = String.format(ApiEndpoints.USER_LIST_TOPIC_URL, id);
        break;
      case 3:
        url = String.format(ApiEndpoints.USER_LIST_FOLLOWER_URL, id);
        break;
      case 4:
        url = String.format(ApiEndpoints.USER_LIST_FOLLOWING_URL, id);
        break;
      case 5:
        name = "USER_LIST_LIKE_COMMENT";
        url = String.format(ApiEndpoints.USER_LIST_LIKE_COMMENT_URL, id);
        break;
    }

    addQueryParam("from", Integer.toString(from));
    // The page size is fixed at 50, and from is the offset. searchText must not be null, and an
    // empty string leaves search_text out.
    addQueryParam("size", Integer.toString(50));

    if (!searchText.equals("")) {
      addQueryParam("search_text", searchText);
    }

    method = "GET";
    cacheable = false;
  }

  /**
   * Permite recuperar la información de subsegmentos del elemento indicado.
   */
  public QuizRequest(long id, String search) {
    super();
    name = "SUBSEGMENTS_INFO";
    method = "GET";
    addQueryParam("search", search);
    // The session world token and id fill the URL format. search is sent as given.
    url = String.format(ApiEndpoints.SUBSEGMENTS_INFO_URL, SessionManager.getInstance().getWorldToken(), id);
    cacheable = false;
  }


}
