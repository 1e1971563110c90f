/*
 * Builds an AssetsResponse from a response body. parseBase fills the shared fields and data, then
 * each object in data.assets becomes a WelreTia.
 */
package handlers;

import app.model.WelreTia;

import java.util.ArrayList;

import network.ApiResponseHandler;

import org.json.JSONArray;

import responses.AssetsResponse;

/** Reads GET_RANDOM_EXTERNAL_ASSETS: each object of data.assets (a missing list fails it). */
public final class TypedResponseHandler extends ApiResponseHandler {
    public final int type;

    public TypedResponseHandler(int type) {
        this.type = type;
    }

    @Override
    public Object parse(String body) {
        AssetsResponse response = new AssetsResponse();
        parseBase(body, response);
        JSONArray array = data == null ? null : data.optJSONArray("assets");
        // With no data or no assets array, success is cleared and assets stays null.
        if (array == null) {
            response.success = false;
            return response;
        }
        response.assets = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not objects are skipped, so the list may be shorter than the array
            // or empty.
            if (array.optJSONObject(i) != null) {
                response.assets.add(new WelreTia(array.optJSONObject(i)));
            }
        }
        return response;
    }
}
