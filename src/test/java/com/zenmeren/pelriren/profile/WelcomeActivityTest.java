package com.zenmeren.pelriren.profile;

import static com.zenmeren.pelriren.login.StartFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenmeren.pelriren.login.RegistryActivity;
import com.zenmeren.pelriren.login.StartFlow;

import app.assets.ui.SessionManager;
import network.ApiConstants;
import security.PasswordHasher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** The welcome screen of a new account whose password must change (EXPIRED). */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private BackendServer server;
    private RegistryActivity registry;

    @Before
    public void registerAUser() throws Exception {
        ApiConstants.init(RuntimeEnvironment.getApplication());
        server = BackendServer.start(Uri.parse(ApiConstants.BASE_URL).getPort(), BackendServer.DEFAULT_DATA);
        registry = StartFlow.openRegistry();
        StartFlow.submit(StartFlow.openForm(registry), "marta", "Clave2024");
        until(() -> SessionManager.getInstance().getCurrentUser() != null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private JSONObject marta() {
        return server.data().optJSONArray("users").optJSONObject(server.data().optJSONArray("users").length() - 1);
    }

    @Test
    public void checksTheNewPasswordAsTypedAndSavesIt() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(registry, WelcomeActivity.class).putExtra("EXPIRED", true)).setup().get();
        assertTrue(welcome.requiresPasswordChange && welcome.isNewUser);
        welcome.nicknameInput.setText("Marti");
        welcome.newPasswordInput.setText("Nueva2025");
        welcome.repeatPasswordInput.setText("Nueva2026");
        assertEquals(View.VISIBLE, welcome.passwordMismatchView.getVisibility());
        assertFalse(welcome.acceptButton.isEnabled());
        welcome.repeatPasswordInput.setText("Nueva2025");
        assertEquals(View.GONE, welcome.passwordMismatchView.getVisibility());
        assertTrue(welcome.acceptButton.isEnabled());

        welcome.acceptButton.performClick();
        until(welcome::isFinishing);
        assertEquals(PasswordHasher.hash("Nueva2025", true), marta().optString("password_sha1"));
    }
}
