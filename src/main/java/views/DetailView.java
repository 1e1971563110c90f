/*
 * Callbacks for a detail screen: clearing, reloading, a dialog that sends a request, an empty
 * state and updated settings.
 */
package views;

import network.ApiResponseHandler;
import network.BaseRequest;
import app.model.SettingsData;

public interface DetailView {
    void onClear();
    void onReload();


    void showDialog(BaseRequest request, ApiResponseHandler responseHandler);

    void onEmptyState();

    void onTaskUpdated(SettingsData sett);
}
