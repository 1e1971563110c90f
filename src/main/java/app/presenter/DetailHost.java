package app.presenter;

import network.ApiResponseHandler;
import network.BaseRequest;

/** The screen hosting a document's detail panel: sends its requests and hears it close or refresh. */
public interface DetailHost {
    void showDialog(BaseRequest request, ApiResponseHandler handler);

    void onFinish();

    void onRefresh();
}
