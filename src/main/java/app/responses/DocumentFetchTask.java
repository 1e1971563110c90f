/*
 * Turns a response body into a DocumentResponse: parseBase fills the shared fields, then
 * data.document is built into a ContentItem2.
 */
package app.responses;

import app.model.ContentItem2;

import network.ApiResponseHandler;

import org.json.JSONObject;

/** Reads the GET_DOCUMENT_DATA answer: data.document with its children. */
public final class DocumentFetchTask extends ApiResponseHandler {
    @Override
    public Object parse(String body) {
        DocumentResponse response = new DocumentResponse();
        parseBase(body, response);
        JSONObject document = data == null ? null : data.optJSONObject("document");
        // A missing document, or any exception while building it, marks the response unsuccessful;
        // the response is still returned, with document left null.
        try {
            if (document == null) {
                response.success = false;
            } else {
                response.document = new ContentItem2(document, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.success = false;
        }
        return response;
    }
}
