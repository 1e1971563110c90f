package search;

import org.json.JSONException;
import org.json.JSONArray;

import java.util.ArrayList;

import pelriren.api.DocumentListResponse;
import app.model.ContentItem2;
import app.model.Document;
import network.ApiResponseHandler;

/**
 * SEARCH_DOCUMENT: the documents of a folder that match the search text and filters (data
 * "documents"). kind 1 is the documents search; it is kept for the callers' parser numbering.
 */
public final class FilterResponseParser extends ApiResponseHandler {
    public final int kind;

    public FilterResponseParser(int kind) {
        this.kind = kind;
    }

    @Override
    public Object parse(String body) {
        DocumentListResponse response = new DocumentListResponse();
        parseBase(body, response);
        ArrayList<Document> documents = new ArrayList<>();
        JSONArray array = data != null ? data.optJSONArray("documents") : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects are skipped.
                if (array.optJSONObject(i) != null) {
                    // A document that cannot be read is left out and fails the answer.
                    try {
                        documents.add(new ContentItem2(array.optJSONObject(i), false));
                    } catch (JSONException e) {
                        response.success = false;
                    }
                }
            }
        } else if (response.success) {
            response.success = false;
        }
        response.documents = documents;
        return response;
    }
}
