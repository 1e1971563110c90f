package pelriren.api;

import java.util.ArrayList;

import network.ServerResponse;

/**
 * SuggestionsResponse
 *
 * Contiene la respuesta de la api relacionada con las palabras sugeridas
 * por el autocomplete de búsqueda.
 *
 */
public final class SuggestionsResponse extends ServerResponse {

  public ArrayList<String> suggestions;

  public SuggestionsResponse() {
    super();
    // Starts empty, so a reply without suggestions yields an empty list rather than null.
    suggestions = new ArrayList<>();
  }
}
