/*
 * Tests account creation through the LoginScreen dialog that RegistryActivity opens. Setup starts
 * a BackendServer, then StartFlow.openRegistry stores a world token and follows the launcher to
 * the registry screen. Each test opens the form, submits it through StartFlow and checks either
 * the account that appears in the server's users array or the message of the dialog that is shown.
 */
package com.zenmeren.pelriren.login;

import static com.zenmeren.pelriren.login.StartFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.Uri;
import android.widget.TextView;

import com.bizfit.geppsac.R;

import app.assets.ui.LocalizedStrings;
import network.ApiConstants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** Creating an account from the registry screen: the form built from the world's settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    /**
     * Gives access to the accounts the backend holds, which user() searches.
     */
    private BackendServer server;
    private RegistryActivity registry;

    @Before
    public void openRegistry() throws Exception {
        ApiConstants.init(RuntimeEnvironment.getApplication());
        server = BackendServer.start(Uri.parse(ApiConstants.BASE_URL).getPort(), BackendServer.DEFAULT_DATA);
        registry = StartFlow.openRegistry();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Searches the server's users array in order and returns the first entry whose username
     * matches, or null if none does.
     */
    private JSONObject user(String username) {
        JSONArray users = server.data().optJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (username.equals(users.optJSONObject(i).optString("username"))) {
                return users.optJSONObject(i);
            }
        }
        return null;
    }

    /** The message of the dialog shown last (once it has one); the dialog is closed. */
    static String shownMessage() throws Exception {
        // until gives up silently after its wait, so the message read next may be empty if no
        // dialog appeared.
        until(() -> !message(ShadowDialog.getLatestDialog()).isEmpty());
        String message = message(ShadowDialog.getLatestDialog());
        // Closing the dialog matters for the next call: message() reads a dialog that is no longer
        // showing as empty, so the next wait holds out for a new dialog.
        ShadowDialog.getLatestDialog().dismiss();
        return message;
    }

    private static String message(Dialog dialog) {
        // Null, a dialog that is not showing, or one with no message view all give the empty
        // string.
        TextView view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void createsTheAccountAndGoesOn() throws Exception {
        LoginScreen form = StartFlow.openForm(registry);
        // The label carries the asterisk that marks a required field.
        assertEquals("* Privacy policy", form.privacyPolicyLabel.getText().toString());
        StartFlow.submit(form, "marta", "Clave2024");
        // The account is created by an asynchronous request, so the test waits until the server
        // lists it.
        until(() -> user("marta") != null);
        assertTrue(user("marta").optBoolean("privacy_policy"));
        assertEquals("com.zenmeren.pelriren.main.SplashActivity", StartFlow.next(registry).getComponent().getClassName());
    }

    @Test
    public void refusesATakenNameAndAnEmptyField() throws Exception {
        LoginScreen form = StartFlow.openForm(registry);
        // An empty password is refused with the required-fields message, and no account is
        // created.
        StartFlow.submit(form, "marta", "");
        assertTrue(shownMessage().contains(LocalizedStrings.getLocalizedString(R.string.TR_DEBES_RELLENAR_LOS_CAMPOS_MARCADOS)));
        assertEquals(null, user("marta"));
        // The default data already holds this username, so the second submit is refused as taken.
        StartFlow.submit(form, "ana", "Clave2024");
        assertEquals(LocalizedStrings.getLocalizedString(R.string.TR_USERNAME_ALREADY_ON_USE), shownMessage());
    }
}
