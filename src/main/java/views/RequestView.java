/*
 * View that sends requests with a response handler, shows or hides loading, and refreshes.
 */
package views;

import network.ApiResponseHandler;
import network.BaseRequest;

public interface RequestView {

    void request(BaseRequest request, ApiResponseHandler responseHandler);

    void showLoading();
    void hideLoading();


    void refresh();
}
