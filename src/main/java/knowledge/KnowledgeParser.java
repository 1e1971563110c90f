/*
 * Parses the knowledge answer into a KnowledgeResponse, adding one element per category object in
 * data.categories, kept in the server's order.
 */
package knowledge;

import org.json.JSONArray;
import org.json.JSONObject;

import network.ApiResponseHandler;

/**
 * Reads the KNOWLEDGE answer: data.categories, each {name, percentage}.
 */
public final class KnowledgeParser extends ApiResponseHandler {
    public final int type;

    public KnowledgeParser(int type) {
        this.type = type;
    }

    @Override
    public Object parse(String body) {
        KnowledgeResponse response = new KnowledgeResponse();
        parseBase(body, response);
        JSONArray categories = data != null ? data.optJSONArray("categories") : null;
        // No data or no categories array yields an empty list; entries that are not objects are
        // skipped, a missing name becomes "" and a missing percentage 0.
        for (int i = 0; categories != null && i < categories.length(); i++) {
            JSONObject category = categories.optJSONObject(i);
            if (category != null) {
                response.elements.add(new KnowledgeResponse.Element(category.optString("name"), category.optDouble("percentage", 0)));
            }
        }
        return response;
    }
}
