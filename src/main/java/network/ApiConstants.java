package network;

import android.content.Context;

import com.bizfit.geppsac.R;

/**
 * The backend's base url, read from the string resource api_base_url (res/values/network.xml).
 * The application calls init once at start; request urls are relative to it.
 */
public final class ApiConstants {
    public static String BASE_URL;
    /** The application context, for the stored session that signed requests carry (ApiCall). */
    public static Context context;

    private ApiConstants() {
    }

    public static void init(Context context) {
        BASE_URL = context.getString(R.string.api_base_url);
        ApiEndpoints.createArticleUrl = BASE_URL + "article/create/";
        ApiEndpoints.editArticleUrl = BASE_URL + "article/edit/";
        ApiConstants.context = context.getApplicationContext();
    }
}
