/*
 * Parses one category's progress from JSON. Only color is required, and it is prefixed with #
 * before being parsed. The other fields fall back to empty strings or zero when absent.
 */
package app.progress.model;

import colors.ColorParser;

import base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProgressCategory extends BaseModel {
    public String name;
    public String iconList;
    public int totalAnswers;
    public int correctRatioProgress;
    public int color;

    public ProgressCategory(final JSONObject o) throws JSONException {
        super(o);

        o.optLong("id");
        name = o.optString("name");
        color = ColorParser.parse("#" + o.getString("color"));
        iconList = o.optString("icon_list");
        totalAnswers = o.optInt("total_answers");
        o.optInt("total_questions");
        correctRatioProgress = o.optInt("correct_ratio_progress");
    }
}
