/*
 * Turns a folder answer into a FolderResponse: parseBase fills the envelope and data, then
 * data.folder is built into a Folder. A missing data object, a missing folder or a JSONException
 * sets success to false, and the response is always returned.
 */
package requests;

import app.model.Folder;

import network.ApiResponseHandler;

import org.json.JSONObject;
import org.json.JSONException;

import app.responses.FolderResponse;

/** Reads a folder answer: data.folder (a missing folder fails it). */
public final class FolderRequestFactory extends ApiResponseHandler {
    public final int type;

    public FolderRequestFactory(int type) {
        this.type = type;
    }

    @Override
    public Object parse(String body) {
        FolderResponse response = new FolderResponse();
        parseBase(body, response);
        JSONObject folder = data == null ? null : data.optJSONObject("folder");
        if (folder == null) {
            response.success = false;
        } else {
            try {
                response.folder = new Folder(folder);
            } catch (JSONException e) {
                response.success = false;
            }
        }
        return response;
    }
}
