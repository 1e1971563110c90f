package parsers;

import messages.StringResponse;

import network.ApiResponseHandler;

/** Reads UPLOAD_EXTERNAL_ASSET: root.result, the address the image is kept at (a missing one fails it). */
public final class RandomAssetsParser extends ApiResponseHandler {
    public final int type;

    public RandomAssetsParser(int type) {
        this.type = type;
    }

    @Override
    public Object parse(String body) {
        StringResponse response = new StringResponse();
        parseBase(body, response);
        response.value = root == null ? null : root.optString("result", null);
        if (response.value == null) {
            response.success = false;
        }
        return response;
    }
}
