package pelriren.api;

import java.util.ArrayList;

import network.ServerResponse;

/**
 * LastSearchesResponse
 * <p>
 * Contiene la información recibida de la api sobre las últimas búsquedas
 * que ha realizado el usuario autenticado.
 */
public final class LastSearchesResponse extends ServerResponse {

  public ArrayList<String> lastSearches;

  /**
   * Starts empty, so a reply without last_searches yields an empty list rather than null.
   */
  public LastSearchesResponse() {
    super();
    lastSearches = new ArrayList<String>();
  }
}
