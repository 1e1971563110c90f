package parsers;

import network.ApiResponseHandler;

import responses.UploadAssetResponse;

/** Reads UPLOAD_EXTERNAL_ASSET: data.url (a missing url fails it). */
public final class RandomAssetsParser extends ApiResponseHandler {
    public final int type;

    public RandomAssetsParser(int type) {
        this.type = type;
    }

    @Override
    public Object parse(String body) {
        UploadAssetResponse response = new UploadAssetResponse();
        parseBase(body, response);
        response.url = data == null ? null : data.optString("url", null);
        if (response.url == null) {
            response.success = false;
        }
        return response;
    }
}
