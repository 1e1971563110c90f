package app.requests;

import app.model.Folder;
import app.notification.EmptyResponse;

import java.util.ArrayList;

import network.ApiResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads GET_UPLOAD_FOLDERS: the folders of data.folders replace Folder.uploadFolders (the upload
 * screen's folder spinner reads them from there).
 */
public final class RequestConfig extends ApiResponseHandler {
    public final int type;

    public RequestConfig(int type) {
        this.type = type;
    }

    @Override
    public Object parse(String body) {
        EmptyResponse response = new EmptyResponse();
        parseBase(body, response);
        JSONArray array = data == null ? null : data.optJSONArray("folders");
        if (array == null) {
            response.success = false;
            return response;
        }
        ArrayList<Folder> folders = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i) != null) {
                // A folder that cannot be read is left out and fails the answer.
                try {
                    folders.add(new Folder(array.optJSONObject(i)));
                } catch (JSONException e) {
                    response.success = false;
                }
            }
        }
        Folder.uploadFolders = folders;
        return response;
    }
}
