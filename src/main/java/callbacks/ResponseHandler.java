package callbacks;

import network.ServerResponse;

/**
 * Hears the replies that the server pushes for the web login (LOGIN, REGISTRY, TRANSLATIONS, ICONS)
 * under their request name, and a failure to start the login page.
 */
public interface ResponseHandler {
    void onResponse(String name, ServerResponse response);

    void showStartupError();
}
