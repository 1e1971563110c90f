package config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import app.document.launcher.DocumentOpener;
import app.document.ui.DocumentRepository;
import app.documents.DocumentActionListener;
import app.model.ContentItem2;
import app.model.Document;
import app.model.UserProfile2;
import com.zenmeren.pelriren.docs.download.FileDownloaderService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records what the user does with documents (opened, started, completed, an image viewed) on the
 * document itself and tells the open lists through local broadcasts: REMOVE_NEW (DOC_ID) when a
 * new document is opened, UPDATE_PROGRESS and UPDATE_DOCUMENT (DOCUMENT) when its progress
 * changes, and the registered lists directly. The app shares one instance (AppConfig.instance;
 * the screens once reached it through the application under several names).
 */
public class AppConfig {

    /** The one instance the app's screens share. */
    public static final AppConfig instance = new AppConfig();

    /** A screen that checks the session when asked (it shows the sync dialog when one is pending). */
    public interface Listener {
        void onSessionCheck();
    }

    /** Sends an event with its JSON text on a channel of the chat socket. */
    public interface SocketTransport {
        void emit(String channel, String event, String payload);
    }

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
    /** The lists shown, told when one of their documents changes. */
    public final ArrayList<DocumentActionListener> listeners = new ArrayList<>();
    /** Id of the media document playing in a list, or null. */
    public Long playingDocumentId;
    /** The chat socket's channel of this user, once subscribed. */
    public String channel;
    /** The chat socket, while connected; null otherwise. */
    public SocketTransport transport;
    /** Messages sent while the socket was not connected, sent again on connect: channel, event, payload. */
    public final ArrayList<String[]> pendingMessages = new ArrayList<>();

    public void registerListener(DocumentActionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(DocumentActionListener listener) {
        listeners.remove(listener);
    }

    public String getSocketId() {
        return socketId;
    }

    /** Sends a chat event (its payload as JSON text); kept until the socket connects when it is not. */
    public void sendMessage(String channel, String event, String payload) {
        if (transport != null) {
            transport.emit(channel, event, payload);
        } else {
            pendingMessages.add(new String[]{channel, event, payload});
        }
    }

    /** The chat socket connected with this id: the messages kept meanwhile go out. */
    public void onSocketConnected(String socketId, SocketTransport transport) {
        this.socketId = socketId;
        this.transport = transport;
        ArrayList<String[]> pending = new ArrayList<>(pendingMessages);
        pendingMessages.clear();
        for (String[] message : pending) {
            sendMessage(message[0], message[1], message[2]);
        }
    }

    /** Downloads a document the repository holds for offline use, reporting progress. */
    public void downloadDocument(Context context, Long documentId) {
        ContentItem2 document = DocumentRepository.getInstance().getDocument(documentId);
        if (document != null) {
            ArrayList<ContentItem2> documents = new ArrayList<>();
            documents.add(document);
            FileDownloaderService.startDownload(context, documents, document.getPriority(), true, null, false);
        }
    }

    /** The document was opened: it is no longer new. A list's tap before any snap passes none. */
    public void trackOpen(Context context, Document document) {
        if (document != null && Boolean.TRUE.equals(document.getPinned())) {
            document.setPinned(false);
            Intent intent = new Intent("REMOVE_NEW");
            Bundle bundle = new Bundle();
            bundle.putLong("DOC_ID", document.getCreatorId());
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /** The user started the document: progress is at least begun. */
    public void markStarted(Context context, Document document) {
        Float progress = document.getProgress();
        if (progress == null || progress <= 0f) {
            document.setProgress(0.01f);
            sendUpdate(context, document);
        }
    }

    /**
     * The user completed the document: the server is told (complete_request), and its answer
     * (DOCUMENT_COMPLETED) tells the points won.
     */
    public void markCompleted(Context context, Document document) {
        Float progress = document.getProgress();
        if (progress == null || progress < 1f) {
            document.setProgress(1f);
            sendUpdate(context, document);
            sendDocumentEvent("complete_request", document.getCreatorId());
        }
    }

    /** An image document counts as completed once seen. */
    public void markImageViewed(Context context, ContentItem2 document) {
        markCompleted(context, document);
    }

    /** A learning path was completed. */
    public void notifyPathCompleted(Context context, ContentItem2 path) {
        markCompleted(context, path);
    }

    /**
     * The user marked or unmarked the document as a favourite (favourite_request on the realtime
     * channel); the server's answer tells the lists (UPDATE_FAVOURITE, DOC_ID).
     */
    public void setFavourite(Context context, Long documentId, boolean favourite) {
        sendDocumentEvent("favourite_request", documentId, "favourite", favourite);
    }

    /** The user likes the document or no longer does (like_request; the answer is UPDATE_LIKE). */
    public void setLike(Context context, Long documentId, boolean like) {
        sendDocumentEvent("like_request", documentId, "like", like);
    }

    /** The user rates the document from 1 to 5 (rating_request). */
    public void rate(Context context, Long documentId, int rating) {
        sendDocumentEvent("rating_request", documentId, "rating", rating);
    }

    /** The user comments on the document, naming the users mentioned (comment_request; the answer is UPDATE_COMMENT). */
    public void sendComment(Context context, Long documentId, String comment, ArrayList<UserProfile2> mentions) {
        JSONArray mentioned = new JSONArray();
        for (UserProfile2 user : mentions) {
            mentioned.put(user.getUserId());
        }
        sendDocumentEvent("comment_request", documentId, "comment", comment, "mentions", mentioned);
    }

    /** Sends a document's event (document_id and the given keys and values) on the user's channel, connected first. */
    private void sendDocumentEvent(String event, Long documentId, Object... keysAndValues) {
        try {
            JSONObject payload = new JSONObject().put("document_id", documentId);
            for (int i = 0; i < keysAndValues.length; i += 2) {
                payload.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            realtime.ChatSocket.connect();
            sendMessage(channel, event, payload.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Opens the screen of a document kept by the repository. */
    public void showDocumentInfo(Context context, Long documentId) {
        ContentItem2 document = DocumentRepository.getInstance().getDocument(documentId);
        if (document != null) {
            DocumentOpener.checkAndOpen(context, document, -1, 0, 0, false, null, false, false, false);
        }
    }

    /** A media document starts playing in a list. */
    public void startPlayback(Context context, Long documentId) {
        playingDocumentId = documentId;
    }

    /** The media document stopped playing in its list: having played, it counts as started. */
    public void releasePlayback(Context context, ContentItem2 document) {
        if (document != null && document.getCreatorId().equals(playingDocumentId)) {
            markStarted(context, document);
        }
        playingDocumentId = null;
    }

    /** Asks the open lists to show the document's current state again. */
    public void refreshDocument(Context context, Document document) {
        if (document != null) {
            sendUpdate(context, document);
        }
    }

    private void sendUpdate(Context context, Document document) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        for (String action : new String[]{"UPDATE_PROGRESS", "UPDATE_DOCUMENT"}) {
            Intent intent = new Intent(action);
            intent.putExtra("DOCUMENT", document);
            manager.sendBroadcast(intent);
        }
        // The lists refresh the learning path the document sits in (its path_id, the description).
        if (document instanceof ContentItem2 && document.getDescription() != null && !document.getDescription().isEmpty()) {
            for (DocumentActionListener listener : new ArrayList<>(listeners)) {
                listener.onDocumentAction((ContentItem2) document);
            }
        }
    }
}
