package config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.model.ContentItem2;

/**
 * Records what the user does with documents (opened, started, completed, an image viewed) on the
 * document itself and tells the open lists through local broadcasts: REMOVE_NEW (DOC_ID) when a
 * new document is opened, UPDATE_PROGRESS and UPDATE_DOCUMENT (DOCUMENT) when its progress
 * changes. The application holds one instance (PelriRenApplication.config / appConfig).
 */
public class AppConfig {

    /** A screen that may show the offline attention dialog for the document being opened. */
    public interface ContextHost {
    }

    /** A screen waiting for the offline reload started from a document's action bar. */
    public interface Callback {
    }

    public ContextHost contextHost;
    public Callback callback;
    /** The screen that answers the login's requests, while it is shown. */
    public Object responseHandler;
    /** Id of the chat socket connection, once connected. */
    public String socketId;

    public String getSocketId() {
        return socketId;
    }

    /** The document was opened: it is no longer new. */
    public void trackOpen(Context context, ContentItem2 document) {
        if (Boolean.TRUE.equals(document.getPinned())) {
            document.setPinned(false);
            Intent intent = new Intent("REMOVE_NEW");
            Bundle bundle = new Bundle();
            bundle.putLong("DOC_ID", document.getCreatorId());
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /** The user started the document: progress is at least begun. */
    public void markStarted(Context context, ContentItem2 document) {
        Float progress = document.getProgress();
        if (progress == null || progress <= 0f) {
            document.setProgress(0.01f);
            sendUpdate(context, document);
        }
    }

    /** The user completed the document. */
    public void markCompleted(Context context, ContentItem2 document) {
        Float progress = document.getProgress();
        if (progress == null || progress < 1f) {
            document.setProgress(1f);
            sendUpdate(context, document);
        }
    }

    /** An image document counts as completed once seen. */
    public void markImageViewed(Context context, ContentItem2 document) {
        markCompleted(context, document);
    }

    /** Asks the open lists to show the document's current state again. */
    public void refreshDocument(Context context, ContentItem2 document) {
        if (document != null) {
            sendUpdate(context, document);
        }
    }

    private void sendUpdate(Context context, ContentItem2 document) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        for (String action : new String[]{"UPDATE_PROGRESS", "UPDATE_DOCUMENT"}) {
            Intent intent = new Intent(action);
            intent.putExtra("DOCUMENT", document);
            manager.sendBroadcast(intent);
        }
    }
}
