/*
 * Turns a response body into a result by type: type 0 builds an ActionResponse from the shared
 * base parse, and any other type is handed, with this handler, to QuestionsParsing.
 */
package actions;

import com.zenmeren.pelriren.play.ActionResponse;

import network.ApiResponseHandler;
import questions.QuestionsParsing;

/**
 * Type 0 reads ASSESSMENT_INFO's value; type 5 reads the questions of a documentation game.
 */
public final class ActionParser extends ApiResponseHandler {
    public final int type;

    public ActionParser(int type) {
        this.type = type;
    }

    @Override
    public final Object parse(String body) {
        if (type == 0) {
            ActionResponse response = new ActionResponse();
            parseBase(body, response);
            // data is filled by parseBase; when it is null, value is left unset.
            if (data != null) {
                response.value = data.optInt("value");
            }
            return response;
        }
        return QuestionsParsing.parse(this, body);
    }
}
