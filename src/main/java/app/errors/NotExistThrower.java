package app.errors;

import android.support.v4.media.c_2;

import org.json.JSONException;

public final class NotExistThrower {
    /**
     * Never returns normally; callers can treat this call as the end of their path.
     */
    public static <T> void throwNotExist(Class<T> cls) throws JSONException {
        throw new JSONException(c_2.d("Not exist ").append(cls.getSimpleName()).toString());
    }
}
