package app.chat;

import org.json.JSONObject;

import app.upload.DocumentUploadRequest;
import network.ApiResponseHandler;

/**
 * Reads the answer to an upload (ChatUploadRequest): the stored document (data.document: id, url,
 * text), the result code (data.result_code, 0 when stored) and the server's result text.
 */
public final class ChatUploadParser extends ApiResponseHandler {
    @Override
    public Object parse(String body) {
        DocumentUploadRequest response = new DocumentUploadRequest();
        parseBase(body, response);
        if (data != null) {
            JSONObject document = data.optJSONObject("document");
            if (document != null) {
                response.document.id = document.optLong("id");
                response.document.url = document.optString("url", null);
                response.document.text = document.optString("text", null);
            }
            response.resultCode = data.optInt("result_code", response.success ? 0 : 1);
            response.result = data.optString("result", null);
        } else {
            response.resultCode = response.success ? 0 : 1;
        }
        return response;
    }
}
