package network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.subscriptions.Unsubscriber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;

import security.PasswordHasher;

/**
 * Sends a BaseRequest over HttpURLConnection on a background thread, has the handler parse the
 * answer there, and hands the result to the callback on the main thread: onResponse with the
 * request's name for every answer that carries a JSON envelope (whatever its flags or HTTP status),
 * onRequestError when no answer arrived or it could not be read (the error's target is the
 * request's name, its item the message). A request that requiresAuth carries the session as a WSSE
 * header (the one RegistryActivity builds for its login), signed with the stored username and
 * password hash; with no stored credentials it goes out without one and the server refuses it.
 */
public class ApiCall<E> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int TIMEOUT_MS = 30000;
    /**
     * Where the signed-in account is kept: the preference store's file (prefs.PreferenceStore.FILE)
     * and its keys for the username (SessionManager.KEY_USER_NAME) and the password's SHA-1 hex.
     */
    public static final String PREFERENCES_FILE = "pelriren_preferences";
    public static final String KEY_USERNAME = "USER_NAME";
    public static final String KEY_PASSWORD_HASH = "PASSWORD_HASH";

    private final ApiResponseHandler<E> handler;
    /** The requests sent and not yet answered; a cancelled one's answer is dropped. */
    private static final java.util.Set<BaseRequest> IN_FLIGHT = java.util.Collections.synchronizedSet(new java.util.HashSet<BaseRequest>());
    private static final java.util.Set<BaseRequest> CANCELLED = java.util.Collections.synchronizedSet(new java.util.HashSet<BaseRequest>());

    /** Drops the answers of the requests of that name still on their way (their callbacks are not called). */
    public static void cancelAll(String name) {
        synchronized (IN_FLIGHT) {
            for (BaseRequest request : IN_FLIGHT) {
                if (name != null && name.equals(request.name)) {
                    CANCELLED.add(request);
                }
            }
        }
    }

    public ApiCall(ApiResponseHandler<E> handler) {
        this.handler = handler;
    }

    public void execute(final BaseRequest request, final ApiCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        IN_FLIGHT.add(request);
        // Signed as the session stands now: a logout right after the call does not unsign it.
        final String wsse = request.requiresAuth && !request.headers.containsKey("X-WSSE") ? sessionWsse() : null;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = send(request, wsse);
                } catch (Exception e) {
                    Log.w("ApiCall", request.name + ": " + e);
                    result = new Unsubscriber(request.name, e.getMessage());
                }
                final Object outcome = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(request, callback, outcome);
                    }
                });
            }
        });
    }

    private static void deliver(BaseRequest request, ApiCallback callback, Object outcome) {
        IN_FLIGHT.remove(request);
        if (CANCELLED.remove(request) || callback == null) {
            return;
        }
        if (outcome instanceof Unsubscriber) {
            if (request.notifyErrors)
                callback.onRequestError((Unsubscriber) outcome);
            return;
        }
        try {
            callback.onResponse(request.name, (ServerResponse) outcome);
        } catch (Exception e) {
            Log.w("ApiCall", request.name + " callback: " + e);
        }
    }

    private Object send(BaseRequest request, String wsse) throws IOException {
        String method = request.method == null ? "GET" : request.method.toUpperCase();
        boolean hasBody = "POST".equals(method) || "PUT".equals(method);
        StringBuilder url = new StringBuilder(resolve(request.url));
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : request.queryParams.entrySet()) {
            appendQuery(query, entry.getKey(), entry.getValue());
        }
        if (!hasBody) {
            for (Map.Entry<String, Object> entry : request.params.entrySet()) {
                appendQuery(query, entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        if (query.length() > 0) {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(query);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (wsse != null) {
                connection.setRequestProperty("X-WSSE", wsse);
            }
            if (hasBody) {
                connection.setDoOutput(true);
                if (request.files.isEmpty()) {
                    writeJson(connection, request);
                } else {
                    writeMultipart(connection, request);
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = in == null ? "" : readAll(in);
            if (!isJsonObject(body)) {
                String message = status >= 400 ? "HTTP " + status + " " + connection.getResponseMessage() : "Unreadable answer";
                return new Unsubscriber(request.name, message);
            }
            synchronized (handler) {
                handler.statusCode = status;
                Object parsed = handler.parse(body);
                if (!(parsed instanceof ServerResponse)) {
                    return new Unsubscriber(request.name, "Unreadable answer");
                }
                return parsed;
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * UsernameToken for the stored account, as RegistryActivity.authenticateUser builds it: the
     * digest is Base64 of the SHA-1 hex of nonce + created (seconds) + password hash; null when no
     * account is stored.
     */
    public static String sessionWsse() {
        if (ApiConstants.context == null) {
            return null;
        }
        SharedPreferences store = ApiConstants.context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        String username = store.getString(KEY_USERNAME, null);
        String passwordHash = store.getString(KEY_PASSWORD_HASH, null);
        if (username == null || username.isEmpty() || passwordHash == null || passwordHash.isEmpty()) {
            return null;
        }
        String nonce = PasswordHasher.hash(Long.toString(new SecureRandom().nextLong()), true);
        String created = Long.toString(System.currentTimeMillis() / 1000L);
        String digest = PasswordHasher.hash(nonce + created + passwordHash, true);
        Base64.Encoder base64 = Base64.getEncoder();
        return String.format("UsernameToken Username=\"%s\", PasswordDigest=\"%s\", Nonce=\"%s\", Created=\"%s\"", username,
                base64.encodeToString(digest.getBytes(StandardCharsets.UTF_8)), base64.encodeToString(nonce.getBytes(StandardCharsets.UTF_8)), created);
    }

    public static String resolve(String url) {
        if (url == null) {
            url = "";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = ApiConstants.BASE_URL == null ? "" : ApiConstants.BASE_URL;
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        return base + url;
    }

    private static void appendQuery(StringBuilder query, String key, String value) throws IOException {
        if (value == null) {
            return;
        }
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }

    private static JSONObject paramsJson(BaseRequest request) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : request.params.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            } catch (Exception e) {
                Log.w("ApiCall", "param " + entry.getKey() + ": " + e);
            }
        }
        return json;
    }

    /** Buffered, not streamed: a streamed body makes a 401 answer unreadable (HttpRetryException). */
    private static void writeJson(HttpURLConnection connection, BaseRequest request) throws IOException {
        byte[] body = paramsJson(request).toString().getBytes(StandardCharsets.UTF_8);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = connection.getOutputStream();
        out.write(body);
        out.close();
    }

    /** The parameters as one JSON part named "data", then each file as its own part. */
    private static void writeMultipart(HttpURLConnection connection, BaseRequest request) throws IOException {
        String boundary = "----" + UUID.randomUUID();
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = connection.getOutputStream();
        String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"data\"\r\nContent-Type: application/json\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        out.write(paramsJson(request).toString().getBytes(StandardCharsets.UTF_8));
        for (Map.Entry<String, String> file : request.files.entrySet()) {
            File source = new File(file.getValue());
            String part = "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                    + "\"; filename=\"" + source.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
            out.write(part.getBytes(StandardCharsets.UTF_8));
            InputStream in = new FileInputStream(source);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
        }
        out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    private static boolean isJsonObject(String body) {
        try {
            new JSONObject(body);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            copy(in, buffer);
        } finally {
            in.close();
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            out.write(chunk, 0, n);
        }
    }
}
