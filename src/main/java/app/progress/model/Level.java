/*
 * Parses a level from a server JSON object. The getString and getInt fields throw JSONException
 * when missing, name stays null when absent or JSON null, and the color hex gets a leading #
 * before being parsed to an int.
 */
package app.progress.model;

import colors.ColorParser;

import base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class Level extends BaseModel {
    public String name;
    public String icon;
    public int level;
    public int color;
    public int minRatio;
    public int minAnswer;

    public Level(final JSONObject o) throws JSONException {
        super(o);

        if (o.has("name") && !o.isNull("name")) {
            name = o.optString("name");
        }
        icon = o.getString("icon");
        level = o.optInt("level");
        o.getInt("min_points");
        o.getInt("max_points");
        minRatio = o.getInt("min_ratio");
        minAnswer = o.getInt("min_answer");
        color = ColorParser.parse("#" + o.getString("color"));
    }
}
