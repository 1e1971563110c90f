package helpers;

import android.net.Uri;

import com.zenmeren.pelriren.PelriRenApplication;

import core.AppHolder;

/**
 * The URL of a chart page of the web app (under webBaseUrl): chart/{type}, with the chart token and
 * the given filters as query parameters; null filters are left out.
 */
public final class ChartUrlBuilder {
    private ChartUrlBuilder() {
    }

    public static String build(String type, Integer size, String categoryId, String fromDate, String toDate, long userId, String token, String language) {
        Uri.Builder builder = Uri.parse(((PelriRenApplication) AppHolder.application).webBaseUrl).buildUpon()
                .appendEncodedPath("chart/" + type)
                .appendQueryParameter("token", token)
                .appendQueryParameter("user_id", Long.toString(userId));
        append(builder, "size", size != null ? size.toString() : null);
        append(builder, "category_id", categoryId);
        append(builder, "from", fromDate);
        append(builder, "to", toDate);
        append(builder, "lang", language);
        return builder.build().toString();
    }

    private static void append(Uri.Builder builder, String key, String value) {
        if (value != null) {
            builder.appendQueryParameter(key, value);
        }
    }
}
