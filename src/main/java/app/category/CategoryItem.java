package app.category;

import org.json.JSONObject;

/** One category of the completeness stats (data.categories): its id, name, icon and progress. */
public class CategoryItem {
    public long id;
    public String name;
    public String icon;
    public int progress;

    public CategoryItem(JSONObject json) {
        id = json.optLong("id");
        name = json.optString("name");
        icon = json.optString("icon");
        progress = json.optInt("progress");
    }
}
