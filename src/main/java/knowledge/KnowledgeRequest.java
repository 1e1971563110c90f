package knowledge;

import static network.ApiEndpoints.KNOWLEDGE_URL;
import network.BaseRequest;

/**
 * KNOWLEDGE: the user's knowledge per category; Long.MIN_VALUE asks for the top categories,
 * another id for that category's subcategories.
 */
public final class KnowledgeRequest extends BaseRequest {

    public KnowledgeRequest(String token, long categoryId) {
        name = "KNOWLEDGE";
        method = "GET";
        url = KNOWLEDGE_URL;
        addQueryParam("token", token);
        if (categoryId != Long.MIN_VALUE) {
            addQueryParam("category_id", Long.toString(categoryId));
        }
        requiresAuth = true;
        cacheable = false;
    }
}
