/*
 * Runs ApiCall against a local BackendServer on the port of ApiConstants.BASE_URL and checks what
 * reaches the ApiCallback: a parsed IconsResponse, a ServerResponse flagged for maintenance, or an
 * Unsubscriber when nothing answers. Both callbacks write into the shared outcome array, and send
 * polls that array while idling the Robolectric main looper so that callbacks posted there get
 * delivered.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import app.subscriptions.Unsubscriber;
import icons.IconsRequest;
import icons.IconsResponse;
import icons.IconsResponseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ApiCallTest {
    private BackendServer server;
    /**
     * Slot 0 holds the request name or error target, slot 1 the response or error; send polls slot
     * 0, so it must be cleared before each call.
     */
    private final Object[] outcome = new Object[2];

    private final ApiCallback callback = new ApiCallback() {
        @Override
        public void onResponse(String name, ServerResponse response) {
            outcome[0] = name;
            outcome[1] = response;
        }

        @Override
        public void onRequestError(Unsubscriber error) {
            // The target goes in the same slot as a response's name, so send's "ICONS" check
            // covers both the success and error paths.
            outcome[0] = error.target;
            outcome[1] = error;
        }
    };

    @Before
    public void startServer() throws Exception {
        // Must run before BASE_URL is read on the next line.
        ApiConstants.init(RuntimeEnvironment.getApplication());
        server = BackendServer.start(Uri.parse(ApiConstants.BASE_URL).getPort(), BackendServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Object send(String token) throws InterruptedException {
        outcome[0] = null;
        new ApiCall<>(new IconsResponseHandler(2)).execute(new IconsRequest(token, 1, 3), callback);
        // Up to 1000 rounds of 10 ms, about 10 seconds, before giving up; the assertion below then
        // fails on a null name.
        for (int i = 0; i < 1000 && outcome[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ICONS", outcome[0]);
        return outcome[1];
    }

    @Test
    public void iconsRequestReachesTheStandInAndItsParserFillsTheResponse() throws Exception {
        IconsResponse response = (IconsResponse) send("at-ana-1");
        assertTrue(response.success);
        assertEquals(5, response.version);
        assertEquals("icons/home.png", response.icons.get("home"));
        // The server records each request, and the token ends up as the last path segment.
        assertEquals("/api/icons/at-ana-1", server.received.get(0).path);
    }

    @Test
    public void maintenanceReachesTheFlagsAndNoAnswerReachesTheErrorSide() throws Exception {
        server.maintenance = true;
        ServerResponse response = (ServerResponse) send("at-ana-1");
        assertTrue(response.maintenance);
        assertFalse(response.success);

        // Nothing listens on the port once the server is stopped, so the call ends in
        // onRequestError.
        server.stop();
        assertTrue(send("at-ana-1") instanceof Unsubscriber);
    }

    @Test
    public void aRequestThatNotifiesNoErrorsFailsQuietly() throws Exception {
        server.stop();
        IconsRequest request = new IconsRequest("at-ana-1", 1, 3);
        request.notifyErrors = false;
        new ApiCall<>(new IconsResponseHandler(2)).execute(request, callback);
        // With notifyErrors false neither callback fires, so there is nothing to poll for and a
        // fixed wait is used.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(outcome[0]);
    }
}
