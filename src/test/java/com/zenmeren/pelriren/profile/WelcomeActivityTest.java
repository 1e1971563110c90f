package com.zenmeren.pelriren.profile;

import static com.zenmeren.pelriren.login.StartFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenmeren.pelriren.login.RegistryActivity;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.main.SplashActivity;
import com.zenmeren.pelriren.menu.MenuActivity;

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
import org.robolectric.shadows.ShadowActivity;

import server.BackendServer;

/** The welcome screen of a new account: its password must change (EXPIRED), its avatar chosen. */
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

    /** The app as it restarts after the registration: the menu opens the welcome screen of the new user. */
    private WelcomeActivity welcomeFromStart() throws Exception {
        Intent splash = StartFlow.next(registry);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class,
                StartFlow.next(Robolectric.buildActivity(SplashActivity.class, splash).setup().get())).setup().get();
        Intent welcome = StartFlow.next(menu);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
    }

    @Test
    public void checksTheNewPasswordAsTypedAndSavesIt() throws Exception {
        WelcomeActivity welcome = welcomeFromStart();
        assertTrue(welcome.isNewUser);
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
        assertEquals("Marti", marta().optString("nickname"));
    }

    @Test
    public void picksAnAvatarFromTheCatalogue() throws Exception {
        // the catalogue came with the registration's login answer
        WelcomeActivity welcome = welcomeFromStart();
        welcome.avatarImage.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(1111, pick.requestCode);

        SelectAvatarImageActivity select = Robolectric.buildActivity(SelectAvatarImageActivity.class, pick.intent).setup().get();
        select.avatarList.measure(0, 0);
        select.avatarList.layout(0, 0, 1000, 2000);
        assertEquals(2, select.avatarList.getAdapter().getItemCount());
        select.avatarList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(select.isFinishing());
        shadowOf(welcome).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // sorted by position: the owl comes first; saved, it is the user's avatar
        assertEquals("avatars/owl.png", welcome.selectedAvatarUrl);
        welcome.nicknameInput.setText("Marti");
        welcome.acceptButton.performClick();
        until(welcome::isFinishing);
        assertEquals("avatars/owl.png", marta().optString("avatar"));
    }
}
