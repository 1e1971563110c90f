package network;

/**
 * What every parsed answer carries: the envelope flags that ApiResponseHandler.parseBase fills from
 * the body ("success", "message", "maintenance", "version_error", "session_expired",
 * "login_required", "unauthorized") and from the HTTP status (code; a 401 is unauthorized).
 */
public class ServerResponse {
    public boolean success;
    public String message;
    public boolean maintenance;
    public boolean versionError;
    public boolean sessionExpired;
    public boolean loginRequired;
    public boolean unauthorized;
    /** The HTTP status of the answer, 0 when none arrived. */
    public int code;
}
