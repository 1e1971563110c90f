package pelriren.api;

import repository.FolderRepository;

import app.assets.ui.SessionManager;

import network.ApiEndpoints;
import network.BaseRequest;

/**
 * ApiRequest
 *
 * Permite realizar diferentes peticiones al servidor (ranking, temas,
 * traducciones, últimas búsquedas, documentos, notificaciones, ...)
 * configurando el objeto base de petición a la API según el propósito que
 * necesitamos obtener.
 *
 */
public final class ApiRequest extends BaseRequest {


  /**
   * Permite recuperar el ranking general del mundo indicado.
   */
  public ApiRequest(String world_token) {
    // The world token goes both into the URL path and into the body parameters.
    super();
    name = "RANKING_GENERAL";
    method = "POST";
    url = FolderRepository.concat(new StringBuilder(), ApiEndpoints.RANKING_GENERAL_URL, world_token);
    addParam("world_token", world_token);
  }

  /**
   * Permite recuperar los temas de recursos externos según la sesión autenticada del usuario.
   */
  public ApiRequest() {
    super();
    name = "GET_EXTERNAL_ASSET_TOPICS";
    method = "POST";
    url = ApiEndpoints.GET_EXTERNAL_ASSET_TOPICS_URL;
    // The token is read from the session when the request is built.
    String world_token = SessionManager.getInstance().getWorldToken();
    addParam("world_token", world_token);
    cacheable = false;
  }

  /**
   * Con type igual a 6 solicita la información de la pregunta con el id indicado;
   * en otro caso solicita las traducciones.
   */
  public ApiRequest(String world_token, long id, int type) {
    super();
    // Any type other than 6 requests translations. For world_token w, id 3 and user id 42, the URL
    // is TRANSLATIONS_URL + "/w/3/42". getUser() must return a user here.
    if (type != 6) {
      name = "TRANSLATIONS";
      method = "POST";
      url = ApiEndpoints.TRANSLATIONS_URL + "/" + world_token + "/" + id + "/" + SessionManager.getInstance().getUser().getId();
      cacheable = false;
      addParam("world_token", world_token);
      return;
    }
    name = "GET_QUESTION_INFO";
    method = "POST";
    url = ApiEndpoints.QUESTION_INFO_URL;
    cacheable = false;
    addParam("world_token", world_token);
    addParam("question_id", id);
  }

  /**
   * Permite cargar las últimas búsquedas.
   */
  public ApiRequest(boolean is_search_advanced) {
    super();
    name = "GET_LAST_SEARCHES";
    method = "POST";
    url = ApiEndpoints.LAST_SEARCHES_URL;
    cacheable = false;
    addParam("world_token", SessionManager.getInstance().getWorldToken());
    // is_platform_search is always sent as false.
    addParam("is_platform_search", Boolean.FALSE);
  }

  /**
   * Permite buscar documentos de una carpeta aplicando los filtros pasados por parámetros.
   */
  public ApiRequest(boolean has_test, boolean has_question, boolean is_fav_to_user, boolean is_completed_by_user,
                    boolean is_new_to_user, boolean is_shared_by_user, boolean order_by_rating, long folder_id, String search_text) {
    super();
    name = "SEARCH_DOCUMENT";
    method = "POST";
    // The session world token fills the SEARCH_DOCUMENT_URL format and is also sent as a
    // parameter. search_text is sent as given.
    url = String.format(ApiEndpoints.SEARCH_DOCUMENT_URL, SessionManager.getInstance().getWorldToken());

    addParam("world_token", SessionManager.getInstance().getWorldToken());
    addParam("internal_links_redirected", Boolean.TRUE);
    addParam("has_test", has_test);
    addParam("has_question", has_question);
    addParam("is_fav_to_user", is_fav_to_user);
    addParam("is_completed_by_user", is_completed_by_user);
    addParam("is_new_to_user", is_new_to_user);
    addParam("is_shared_by_user", is_shared_by_user);
    addParam("searched_text", search_text);
    addParam("order_by_rating", order_by_rating);
    addParam("folder_id", folder_id);
  }

  /**
   * Peticion para obtener notificaciones
   */
  public ApiRequest(int offset, String searchText) {
    super();
    name = "NOTIFICATIONS_LIST";
    method = "GET";
    url = String.format(ApiEndpoints.NOTIFICATIONS_LIST_URL, SessionManager.getInstance().getWorldToken());
    cacheable = false;
    requiresAuth = true; // the user's notifications: the server knows the user by the signature
    // The page size is fixed at 100 and offset counts items. A null searchText leaves the
    // searchText query parameter out.
    addQueryParam("limit", Integer.toString(100));
    addQueryParam("offset", Integer.toString(offset));
    if (searchText != null)
      addQueryParam("searchText", searchText);
  }
}
