package app.api;

import app.ranking.model.RankingCategory;
import app.ranking.model.RankingResponse;

import network.ApiResponseHandler;

/**
 * Reads the RANKING_CATEGORY answer (type 2): data is one page of a ranking category (the user's
 * position, the total, the players or groups), read by RankingCategory. A missing data fails it.
 */
public final class ResponseParser extends ApiResponseHandler {
    public final int type;

    public ResponseParser(int type) {
        this.type = type;
    }

    @Override
    public Object parse(String body) {
        RankingResponse response = new RankingResponse();
        parseBase(body, response);
        if (data == null) {
            response.success = false;
        } else {
            response.category = new RankingCategory(data);
        }
        return response;
    }
}
