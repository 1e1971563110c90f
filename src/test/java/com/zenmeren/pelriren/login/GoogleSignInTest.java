package com.zenmeren.pelriren.login;

import static com.zenmeren.pelriren.login.StartFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bizfit.geppsac.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;

import network.ApiConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.BackendServer;

/**
 * Google sign-in from the registry screen of a world that allows it. Google's own screen is not
 * run: its result (the account with its id token) is handed back as Play services returns it.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        ApiConstants.init(RuntimeEnvironment.getApplication());
        server = BackendServer.start(Uri.parse(ApiConstants.BASE_URL).getPort(), BackendServer.DEFAULT_DATA);
        server.data().getJSONObject("world").put("google_enabled", true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sendsTheIdTokenAndSignsTheUserIn() throws Exception {
        // Ana has logged in with her password on this device before: that login is kept for her
        RegistryActivity earlier = StartFlow.openRegistry();
        ((EditText) earlier.findViewById(R.id.edittext_registry_login_username)).setText("ana");
        ((EditText) earlier.findViewById(R.id.edittext_registry_password)).setText("secret1");
        earlier.findViewById(R.id.btn_login).performClick();
        StartFlow.next(earlier);
        RegistryActivity registry = Robolectric.buildActivity(RegistryActivity.class, earlier.getIntent()).setup().get();
        // The Google button's own (inner) button takes the touch
        ((ViewGroup) registry.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult signIn;
        do { // Google's sign-in screen, started for its result
            signIn = shadowOf(registry).getNextStartedActivityForResult();
        } while (signIn.requestCode != 7477);

        String claims = Base64.getUrlEncoder().withoutPadding()
                .encodeToString("{\"email\":\"ana@example.org\"}".getBytes(StandardCharsets.UTF_8));
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-42", "h." + claims + ".s", "ana@example.org",
                "Ana", "Ana", "Ruiz", null, 4102444800L, "g-42", new HashSet<>());
        shadowOf(registry).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));

        // The id token goes to the stand-in, which signs in the world's user with that email
        until(() -> {
            synchronized (server) { // the server adds to it as requests come
                return server.received.stream().anyMatch(r -> r.path.equals("/api/login/google"));
            }
        });
        synchronized (server) {
            assertTrue(server.received.stream().anyMatch(r -> r.path.equals("/api/login/google") && r.body.contains(claims)));
        }
        // checked against her kept login, she is signed in (translations already there): home
        Intent next;
        do { // past Google's screen
            next = StartFlow.next(registry);
        } while (next.getComponent().getClassName().startsWith("com.google"));
        assertEquals("com.zenmeren.pelriren.menu.MenuActivity", next.getComponent().getClassName());
    }
}
