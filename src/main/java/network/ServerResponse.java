package network;

/**
 * What every parsed answer carries: the envelope flags that ApiResponseHandler.parseBase fills from
 * the body ("success", "message", "maintenance", "version_error", "session_expired",
 * "login_required", "unauthorized") and from the HTTP status (serverError for a 5xx).
 */
public class ServerResponse {
    public boolean success;
    public String message;
    public boolean maintenance;
    /** The same flag as maintenance, under the name some screens read. */
    public boolean inMaintenance;
    public boolean versionError;
    public boolean sessionExpired;
    public boolean loginRequired;
    public boolean unauthorized;
    public boolean serverError;
    /** The HTTP status of the answer, 0 when none arrived. */
    public int code;
}
