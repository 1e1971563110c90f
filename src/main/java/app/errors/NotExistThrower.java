/*
 * Always throws a JSONException whose message is "Not exist " followed by the simple name of the
 * given class.
 */
package app.errors;


import org.json.JSONException;

public final class NotExistThrower {
    public static <T> void throwNotExist(Class<T> cls) throws JSONException {
        throw new JSONException(new StringBuilder("Not exist ").append(cls.getSimpleName()).toString());
    }
}
