package views;

import network.ApiResponseHandler;
import network.BaseRequest;
import app.model.SettingsData;

/**
 * Detail screen contract covering content, empty state, settings and its own API requests.
 */
public interface DetailView {
    void showContent();
    void onDataChanged();


    void request(BaseRequest request, ApiResponseHandler responseHandler);

    void showEmpty();

    void showSettings(SettingsData sett);
}
