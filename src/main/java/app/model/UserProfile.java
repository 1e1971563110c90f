/*
 * A record that starts empty or is filled from a JSON object's points, name, last_name and
 * username entries.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * user profile record class.
 */
public final class UserProfile extends BaseRecord {

    public UserProfile() {

    }

    /**
     * The opt getters do not throw on missing keys, so absent entries take their defaults; the
     * JSON name entry lands in firstName.
     */
    public UserProfile(JSONObject jsonObject) throws JSONException {
        Integer pointsValue = jsonObject.optInt("points");
        values.put(fields.points, pointsValue);

        String nameValue = jsonObject.optString("name");
        values.put(fields.firstName, nameValue);

        String lastNameValue = jsonObject.optString("last_name");
        values.put(fields.lastName, lastNameValue);

        String usernameValue = jsonObject.optString("username");
        values.put(fields.userName, usernameValue);
    }

}
