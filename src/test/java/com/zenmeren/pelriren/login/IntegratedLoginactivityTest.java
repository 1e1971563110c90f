/*
 * Tests the web login screen that the world form opens once the backend's world data turns
 * integrated login on. Setup starts a BackendServer on the port of ApiConstants.BASE_URL, sets the
 * world's integrated_login flag and socket URL, types a world token into WorldFormActivity and
 * builds IntegratedLoginactivity from the intent the form starts. The tests then check what the
 * WebView loads and how its client treats URLs, or run LoginRunnable directly and read the
 * server's login counts and the session back. Teardown waits in StartFlow.settle before stopping
 * the server, so that late answers cannot reach the next test.
 */
package com.zenmeren.pelriren.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;

import com.bizfit.geppsac.R;

import app.login.listeners.LoginRunnable;
import network.ApiConstants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** Job 5: the web login of a world that uses it, as the world form opens it. */
@RunWith(RobolectricTestRunner.class)
public class IntegratedLoginactivityTest {
    /**
     * Started fresh before each test; its data() is the JSON the backend serves and the tests
     * change and read back.
     */
    private BackendServer server;
    private IntegratedLoginactivity web;

    @Before
    public void openWebLogin() throws Exception {
        ApiConstants.init(RuntimeEnvironment.getApplication());
        // The port is taken from BASE_URL so that the app's own requests reach this server.
        server = BackendServer.start(Uri.parse(ApiConstants.BASE_URL).getPort(), BackendServer.DEFAULT_DATA);
        // The world is changed before the form is accepted, so the form's request for the world
        // sees integrated login on and receives this socket URL.
        server.data().getJSONObject("world").put("integrated_login", true).put("socket_url", "https://sso.example.org/login");
        WorldFormActivity form = Robolectric.buildActivity(WorldFormActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edit_world_form_token)).setText("wt-demo-7f3a");
        form.findViewById(R.id.btn_world_form_accept).performClick();
        // With the flag on, the form must route to the web login. Without it, as in
        // RegistryActivityTest, the same steps lead to RegistryActivity.
        Intent next = WorldFormActivityTest.nextScreen(form);
        assertEquals(IntegratedLoginactivity.class.getName(), next.getComponent().getClassName());
        web = Robolectric.buildActivity(IntegratedLoginactivity.class, next).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        // Waits until pending requests are answered before the server goes, since an answer
        // arriving later could touch the next test's session.
        StartFlow.settle();
        server.stop();
    }

    @Test
    public void webLoginLoadsThePageAndItsLoginOpensTheApp() throws Exception {
        // Runs what setup posted to the main looper, including the page load.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WebView page = web.findViewById(R.id.wv_integrated_login);
        // The loaded URL is the world's socket URL with the typed token added as the world_token
        // query parameter.
        assertEquals("https://sso.example.org/login?world_token=wt-demo-7f3a", shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A true result means the client handles the URL itself, so the WebView does not load it.
        // False lets an https page load normally.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://sso.example.org/other")); // not https: ignored
        assertFalse(client.shouldOverrideUrlLoading(page, "https://sso.example.org/next"));

        // The page's redirect to the web base's token login (the stand-in, on https): 3 s later the screen logs in with it
        assertTrue(client.shouldOverrideUrlLoading(page, ApiConstants.BASE_URL + "token/login/ana/secret1"));
        // Advances the looper clock by 3 s so that the delayed login with the token's user and
        // password runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        Intent next = WorldFormActivityTest.nextScreen(web);
        assertEquals("com.zenmeren.pelriren.main.SplashActivity", next.getComponent().getClassName());
        // Index 0 of the default users is the account named in the token-login path; its count
        // shows that exactly one login reached the server.
        JSONObject ana = server.data().getJSONArray("users").getJSONObject(0);
        assertEquals(1, ana.getInt("login_count"));
        // The splash that the login opens is started in turn and must route a logged-in user to
        // the menu.
        Intent home = StartFlow.next(Robolectric.buildActivity(com.zenmeren.pelriren.main.SplashActivity.class, next).setup().get());
        assertEquals("com.zenmeren.pelriren.menu.MenuActivity", home.getComponent().getClassName());
    }

    @Test
    public void aLoginInANewPreferredLanguageStartsOverButKeepsItsSession() throws Exception {
        // The preferred language is set before the login so that it differs from the user's
        // language when the answer arrives.
        prefs.PreferenceStore.getInstance().put(app.assets.ui.JsonParsers.PREFERRED_LANGUAGE, "2"); // ana's is 1: the cache is cleared
        // Runs on the test thread instead of through the page, so this test does not depend on the
        // WebView.
        new LoginRunnable(web, "ana", "secret1").run();
        Intent next = WorldFormActivityTest.nextScreen(web);
        // Lets every request of the restart finish before the session is read.
        StartFlow.settle();
        // The session's user id comes from the server's answer for this user.
        assertEquals(42L, (long) app.assets.ui.SessionManager.getInstance().getUserId());
        Intent home = StartFlow.next(Robolectric.buildActivity(com.zenmeren.pelriren.main.SplashActivity.class, next).setup().get());
        assertEquals("com.zenmeren.pelriren.menu.MenuActivity", home.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        new LoginRunnable(web, "ana", "wrong").run();
        // The returned intent is ignored; the call only drives the looper for up to 6 s so that
        // the refusal dialog can appear.
        WorldFormActivityTest.nextScreen(web);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Wrong user or password", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A refused login leaves the server's count for this user at zero.
        assertEquals(0, server.data().getJSONArray("users").getJSONObject(0).getInt("login_count"));
    }
}
