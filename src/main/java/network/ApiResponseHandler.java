package network;

import org.json.JSONObject;

/**
 * Turns a response body into a ServerResponse subclass. Subclasses override parse and call
 * parseBase first, which reads the envelope: root is the whole JSON object, data its "data" object.
 */
public abstract class ApiResponseHandler<E> {
    public JSONObject root;
    public JSONObject data;
    /** The HTTP status of the answer being parsed; set by ApiCall before parse. */
    public int statusCode = 200;

    public abstract Object parse(String body);

    public void parseBase(String body, ServerResponse response) {
        root = null;
        data = null;
        response.code = statusCode;
        try {
            root = new JSONObject(body);
        } catch (Exception e) {
            root = new JSONObject();
            response.success = false;
            return;
        }
        data = root.optJSONObject("data");
        response.success = root.optBoolean("success", false) && statusCode < 400;
        response.message = root.isNull("message") ? null : root.optString("message", null);
        response.maintenance = root.optBoolean("maintenance", false);
        response.versionError = root.optBoolean("version_error", false);
        response.sessionExpired = root.optBoolean("session_expired", false);
        response.loginRequired = root.optBoolean("login_required", false);
        response.unauthorized = root.optBoolean("unauthorized", false) || statusCode == 401;
    }
}
