package com.zenmeren.pelriren.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;

import com.bizfit.geppsac.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.zenmeren.pelriren.main.SplashActivity;
import com.zenmeren.pelriren.menu.MenuActivity;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;

import app.assets.ui.SessionManager;
import network.ApiConstants;
import prefs.PreferenceStore;
import security.PasswordHasher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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
    public void stopServer() throws Exception {
        StartFlow.settle();
        server.stop();
    }

    /** Google's answer for an account: its id token carries the email (claims between dots). */
    private static Intent googleResult(String email) {
        String claims = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(("{\"email\":\"" + email + "\"}").getBytes(StandardCharsets.UTF_8));
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-42", "h." + claims + ".s", email,
                "Ana", "Ana", "Ruiz", null, 4102444800L, "g-42", new HashSet<>());
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** On a Google world the registry screen offers only Google's button; its result is handed back. */
    private RegistryActivity signInWithGoogle(String email) throws Exception {
        RegistryActivity registry = StartFlow.openRegistry();
        assertEquals(View.VISIBLE, registry.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.GONE, registry.findViewById(R.id.layout_registry_buttons).getVisibility());
        // The Google button's own (inner) button takes the touch
        ((ViewGroup) registry.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult signIn;
        do { // Google's sign-in screen, started for its result
            signIn = shadowOf(registry).getNextStartedActivityForResult();
        } while (signIn.requestCode != 7477);
        shadowOf(registry).receiveResult(signIn.intent, Activity.RESULT_OK, googleResult(email));
        return registry;
    }

    @Test
    public void aGoogleAccountNeverUsedOnTheDeviceSignsInToHome() throws Exception {
        RegistryActivity registry = signInWithGoogle("ana@example.org");
        // The id token goes to the stand-in, which signs in the world's user with that email
        Intent next;
        do { // past Google's screen
            next = StartFlow.next(registry);
        } while (next.getComponent().getClassName().startsWith("com.google"));
        synchronized (server) { // the server adds to it as requests come
            assertTrue(server.received.stream().anyMatch(r -> r.path.equals("/api/login/google") && r.body.contains("id_token")));
        }
        assertEquals("com.zenmeren.pelriren.main.SplashActivity", next.getComponent().getClassName());
        // kept to sign her requests: her name and the hash the stand-in checks signatures against
        assertEquals("ana", PreferenceStore.getInstance().getString(SessionManager.KEY_USER_NAME));
        assertEquals(PasswordHasher.hash("secret1", true), PreferenceStore.getInstance().getString(SessionManager.KEY_PASSWORD_HASH));
        Intent home = StartFlow.next(Robolectric.buildActivity(SplashActivity.class, next).setup().get());
        assertEquals(MenuActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void anUnknownGoogleAccountIsRefused() throws Exception {
        RegistryActivity registry = signInWithGoogle("nobody@example.org");
        StartFlow.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No user with this Google account", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        for (Intent started; (started = shadowOf(registry).getNextStartedActivity()) != null; ) { // Google's screens only
            assertTrue(started.getComponent().getClassName().startsWith("com.google"));
        }
    }
}
