package pelriren.api;

import app.model.ContentItem2;

import java.util.ArrayList;

import network.ServerResponse;

/**
 * DocumentListResponse
 * <p>
 * Contiene el listado de documentos recibido desde la api.
 */
public final class DocumentListResponse extends ServerResponse {

  // ContentItem2 records; raw, as the screens read them as their Document base.
  public ArrayList documents;

  /**
   * Starts empty, so a reply without result yields an empty list rather than null.
   */
  public DocumentListResponse() {
    super();
    documents = new ArrayList<>();
  }
}
