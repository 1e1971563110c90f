package chart;

import network.ApiResponseHandler;

/** Reads the CHART_TOKEN answer: data.token into a ChartResponse (a missing token fails it). */
public final class TokenParser extends ApiResponseHandler {
    public final int type;

    public TokenParser(int type) {
        this.type = type;
    }

    @Override
    public Object parse(String body) {
        ChartResponse response = new ChartResponse();
        parseBase(body, response);
        response.token = data == null ? null : data.optString("token", null);
        if (response.token == null) {
            response.success = false;
        }
        return response;
    }
}
