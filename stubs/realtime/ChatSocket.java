// Stands in for the realtime chat socket (its client library is not served, and the app's service
// that connected it is not in the tree): a connection of the signed-in user on which AppConfig's
// sendMessage emits events. Each event goes to the backend stand-in as a signed POST (SOCKET_EMIT);
// an event the server pushes back (a chat message) reaches the app's screens as the local
// broadcast chat_message_receive_intent_action, with the message's JSON as MESSAGE; a document's
// event (a like, a favourite, a comment, a rating) as the local broadcast it names, with its extras
// (a comment as the app's CommentItem, a document as its ContentItem2). The events pushed to the
// user (other members' messages) come over a connection that the socket keeps open (SOCKET_LISTEN,
// a line of JSON each); when it ends, the socket is closed.
package realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.assets.ui.SessionManager;
import app.model.CommentItem;
import app.model.ContentItem2;
import app.subscriptions.Unsubscriber;
import core.AppHolder;
import broadcast.LocalBroadcast;
import config.AppConfig;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponseHandler;
import network.BaseRequest;
import network.ServerResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatSocket implements AppConfig.SocketTransport {
    public static final String MESSAGE_ACTION = "chat_message_receive_intent_action";
    /** The user whose socket this is. */
    private final Long userId;
    /** The connection that the events pushed to the user come over, once open. */
    private volatile HttpURLConnection connection;

    private ChatSocket(Long userId) {
        this.userId = userId;
    }

    /**
     * Connects the signed-in user's socket once (on the user's channel); the events kept meanwhile go out.
     * A socket of another user (one signed in before a logout) is dropped first.
     */
    public static void connect() {
        AppConfig config = AppConfig.instance;
        Long userId = SessionManager.getInstance().getUserId();
        if (config.transport instanceof ChatSocket && !((ChatSocket) config.transport).userId.equals(userId)) {
            ((ChatSocket) config.transport).drop();
        }
        if (config.transport == null && userId != null) {
            config.channel = "user-" + userId;
            ChatSocket socket = new ChatSocket(userId);
            config.onSocketConnected(null, socket);
            Thread listener = new Thread(socket::listen, "chat-socket");
            listener.setDaemon(true);
            listener.start();
        }
    }

    /** The socket is no longer the app's: none of its events is delivered, and its connection ends (not on the main thread, which closing it blocks). */
    private void drop() {
        AppConfig.instance.transport = null;
        Thread closing = new Thread(() -> {
            if (connection != null) {
                connection.disconnect();
            }
        }, "chat-socket-close");
        closing.setDaemon(true);
        closing.start();
    }

    /** Reads the events pushed to the user until the connection ends, then closes the socket. */
    private void listen() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            connection = (HttpURLConnection) new URL(ApiCall.resolve("socket/listen")).openConnection();
            String wsse = ApiCall.sessionWsse();
            if (wsse != null) {
                connection.setRequestProperty("X-WSSE", wsse);
            }
            BufferedReader events = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = events.readLine()) != null; ) {
                String message = line;
                main.post(() -> {
                    if (AppConfig.instance.transport == this && userId.equals(SessionManager.getInstance().getUserId())) {
                        received(message);
                    }
                });
            }
        } catch (IOException e) {
            Log.w("ChatSocket", "listen: " + e);
        } finally {
            if (AppConfig.instance.transport == this) {
                AppConfig.instance.transport = null;
            }
        }
    }

    private static void received(String message) {
        LocalBroadcast.getInstance(AppHolder.application).sendBroadcast(new Intent(MESSAGE_ACTION).putExtra("MESSAGE", message));
    }

    @Override
    public void emit(String channel, String event, String payload) {
        BaseRequest request = new BaseRequest();
        request.name = "SOCKET_EMIT";
        request.method = "POST";
        request.url = "socket/emit";
        request.requiresAuth = true;
        request.cacheable = false;
        request.addParam("world_token", SessionManager.getInstance().getWorldToken());
        request.addParam("channel", channel);
        request.addParam("event", event);
        request.addParam("payload", payload);
        new ApiCall<Object>(new Pushed()).execute(request, new ApiCallback() {
            @Override
            public void onResponse(String name, ServerResponse response) throws JSONException {
                String message = ((Pushed.Event) response).message;
                JSONObject document = ((Pushed.Event) response).document;
                if (response.success && message != null) {
                    received(message);
                } else if (response.success && document != null) {
                    LocalBroadcast.getInstance(AppHolder.application).sendBroadcast(documentEvent(document));
                }
            }

            @Override
            public void onRequestError(Unsubscriber error) {
            }
        });
    }

    /** A document's pushed event as its local broadcast: each extra by its JSON type. */
    static Intent documentEvent(JSONObject event) throws JSONException {
        Intent intent = new Intent(event.optString("action"));
        JSONObject extras = event.optJSONObject("extras");
        for (java.util.Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = extras.opt(key);
            if (value instanceof JSONObject && key.equals("DOCUMENT")) {
                intent.putExtra(key, new ContentItem2((JSONObject) value, true));
            } else if (value instanceof JSONObject) {
                intent.putExtra(key, new CommentItem((JSONObject) value));
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Number) {
                intent.putExtra(key, ((Number) value).longValue());
            } else {
                intent.putExtra(key, String.valueOf(value));
            }
        }
        return intent;
    }

    /** The server's answer to an event: the message it pushes to the room, or the document's event, if any. */
    static final class Pushed extends ApiResponseHandler<Object> {
        static final class Event extends ServerResponse {
            String message;
            JSONObject document;
        }

        @Override
        public Object parse(String body) {
            Event event = new Event();
            parseBase(body, event);
            event.message = data != null && data.optJSONObject("message") != null ? data.optJSONObject("message").toString() : null;
            event.document = data != null ? data.optJSONObject("document_event") : null;
            return event;
        }
    }
}
