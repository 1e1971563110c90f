package base;

import org.json.JSONObject;

/** A model read from one of the server's JSON objects: its id (0 when absent). */
public abstract class BaseModel {
    public final long id;

    public BaseModel(JSONObject json) {
        id = json.optLong("id");
    }
}
