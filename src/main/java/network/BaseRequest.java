package network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the backend: the subclasses' constructors set the name handed back to the callback,
 * the HTTP method, the url (relative to ApiConstants.BASE_URL, or absolute) and the parameters.
 * ApiCall sends the parameters as a JSON body (POST, PUT) or in the query string (GET, DELETE).
 */
public class BaseRequest {
    public String name;
    public String method = "GET";
    public String url;
    public boolean requiresAuth;
    public boolean cacheable = true;
    public boolean offlineAllowed;
    /** Cleared by screens that handle a failure of this request quietly. */
    public boolean notifyErrors = true;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final Map<String, Object> params = new LinkedHashMap<>();
    public final Map<String, String> queryParams = new LinkedHashMap<>();
    /** Files sent as multipart parts, by field name: value is the local path. */
    public final Map<String, String> files = new LinkedHashMap<>();

    /** Strings, numbers, booleans, JSONObject, JSONArray or null (sent as JSON null). */
    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    /** Replaces every parameter with the given ones (the login form's fields). */
    public void setParams(Map<String, ?> values) {
        params.clear();
        params.putAll(values);
    }

    public void addQueryParam(String key, String value) {
        queryParams.put(key, value);
    }

    /** A file part: the local file at path is uploaded under key. */
    public void addParameter(String key, String path) {
        files.put(key, path);
    }

    public void setWsseHeader(String value) {
        headers.put("X-WSSE", value);
    }
}
