/*
 * Runs ApiCall over loopback for a request signed with the stored account and for a backend that
 * answers with errors. Setup initializes ApiConstants and replaces PreferenceStore.instance with a
 * new store before the server starts, so account values come only from what a test writes. send
 * clears outcome, then polls it while idling the main looper.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import app.network.request.ApiRequest;
import app.subscriptions.Unsubscriber;
import chart.ChartResponse;
import chart.TokenParser;
import chart.TokenRequest;
import prefs.PreferenceStore;
import security.PasswordHasher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** Requests that require authentication, and a backend that fails, over loopback. */
@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {
    private BackendServer server;
    private Object outcome;

    private final ApiCallback callback = new ApiCallback() {
        @Override
        public void onResponse(String name, ServerResponse response) {
            outcome = response;
        }

        @Override
        public void onRequestError(Unsubscriber error) {
            outcome = error;
        }
    };

    @Before
    public void startServer() throws Exception {
        ApiConstants.init(RuntimeEnvironment.getApplication());
        // The singleton is replaced before any ApiCall reads the account from it.
        PreferenceStore.instance = new PreferenceStore(RuntimeEnvironment.getApplication());
        server = BackendServer.start(Uri.parse(ApiConstants.BASE_URL).getPort(), BackendServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Object send(BaseRequest request, ApiResponseHandler<?> handler) throws InterruptedException {
        outcome = null;
        new ApiCall<>(handler).execute(request, callback);
        for (int i = 0; i < 1000 && outcome == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stays null if no callback arrives within about 10 seconds, so a timeout shows up as a
        // NullPointerException at the first field read.
        return outcome;
    }

    @Test
    public void chartTokenIsSignedWithTheStoredAccount() throws Exception {
        // Without a stored account the refusal still goes through onResponse as a parsed
        // ChartResponse, flagged unauthorized and carrying no token.
        ChartResponse refused = (ChartResponse) send(new TokenRequest(1), new TokenParser(1));
        assertTrue(refused.unauthorized);
        assertNull(refused.token);

        PreferenceStore.getInstance().put(ApiCall.KEY_USERNAME, "ana");
        // The store holds the hash from PasswordHasher, not the plain password.
        PreferenceStore.getInstance().put(ApiCall.KEY_PASSWORD_HASH, PasswordHasher.hash("secret1", true));
        ChartResponse signed = (ChartResponse) send(new TokenRequest(1), new TokenParser(1));
        assertTrue(signed.success);
        // The signed call must return the chart_token of the first user in the server's data.
        assertEquals(server.data().getJSONArray("users").getJSONObject(0).getString("chart_token"), signed.token);
    }

    @Test
    public void aFailingBackendReachesTheErrorSideWithoutParsing() throws Exception {
        // Makes the server answer HTTP 500, as the check on error.item below expects.
        server.failing = true;
        // The handler throws if the body is parsed at all, so reaching the error side proves a 500
        // skips parsing.
        Object result = send(new ApiRequest(3, null), new ApiResponseHandler<Object>() {
            @Override
            public Object parse(String body) {
                throw new AssertionError("a 500 answer is not parsed");
            }
        });
        Unsubscriber error = (Unsubscriber) result;
        assertEquals("GET_GLOBAL_BACKGROUND", error.target);
        assertTrue(((String) error.item).startsWith("HTTP 500"));
        // The request did reach the server, so the failure comes from its answer rather than from
        // the connection.
        assertFalse(server.received.isEmpty());
    }
}
