package helpers;

import android.net.Uri;

import com.zenmeren.pelriren.PelriRenApplication;

import core.AppHolder;

/**
 * The URL of a chart page of the web app (under webBaseUrl): chart/{type}, with the chart token and
 * the given filters (the user, or the document of a document's map) as query parameters; null
 * filters are left out.
 */
public final class ChartUrlBuilder {
    private ChartUrlBuilder() {
    }

    public static String build(String type, Integer size, String categoryId, String fromDate, String toDate, Long userId, String token, Long documentId) {
        Uri.Builder builder = Uri.parse(((PelriRenApplication) AppHolder.application).webBaseUrl).buildUpon()
                .appendEncodedPath("chart/" + type)
                .appendQueryParameter("token", token);
        append(builder, "user_id", userId != null ? userId.toString() : null);
        append(builder, "document_id", documentId != null ? documentId.toString() : null);
        append(builder, "size", size != null ? size.toString() : null);
        append(builder, "category_id", categoryId);
        append(builder, "from", fromDate);
        append(builder, "to", toDate);
        return builder.build().toString();
    }

    private static void append(Uri.Builder builder, String key, String value) {
        if (value != null) {
            builder.appendQueryParameter(key, value);
        }
    }
}
