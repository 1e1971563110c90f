package loader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.model.ContentItem2;
import network.ApiResponseHandler;
import network.ServerResponse;

/**
 * Reads the answer to MARK_READ: once the server has it, the document is no longer new, takes
 * the view count the server sends ("views") and the open lists are told (REMOVE_NEW, DOC_ID).
 */
public final class DocumentLoader extends ApiResponseHandler {
    public final Context context;
    public final ContentItem2 document;

    public DocumentLoader(Context context, ContentItem2 document) {
        this.context = context;
        this.document = document;
    }

    @Override
    public Object parse(String body) {
        ServerResponse response = new ServerResponse();
        parseBase(body, response);
        if (response.success) {
            if (data != null && data.has("views")) {
                document.setSourceId(data.optLong("views"));
            }
            document.setPinned(false);
            Intent intent = new Intent("REMOVE_NEW");
            Bundle bundle = new Bundle();
            bundle.putLong("DOC_ID", document.getCreatorId());
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return response;
    }
}
