/*
 * Builds a HistoryResponse from a response body. parseBase fills the shared fields and data, then
 * JsonParsers.parseGameRecords fills a new list from data.challenges.
 */
package history;

import app.assets.ui.JsonParsers;
import app.model.GameRecord;
import network.ApiResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/** Reads data.challenges as challenge records. */
public final class HistoryParser extends ApiResponseHandler {
    public final int type;

    public HistoryParser(int type) {
        this.type = type;
    }

    @Override
    public final Object parse(String body) {
        HistoryResponse response = new HistoryResponse();
        parseBase(body, response);
        JSONArray challenges = data != null ? data.optJSONArray("challenges") : null;
        if (challenges != null) {
            List<GameRecord> records = new ArrayList<>();
            JsonParsers.parseGameRecords(records, challenges);
            response.challenges = records;
        } else if (data != null) {
            response.success = false;
        }
        return response;
    }
}
