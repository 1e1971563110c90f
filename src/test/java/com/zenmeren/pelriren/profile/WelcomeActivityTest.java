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

import app.assets.ui.SessionManager;
import app.model.OrderedItem;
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

    @Test
    public void picksAnAvatarFromTheCatalogue() throws Exception {
        for (int i = 1; i <= 2; i++) {
            OrderedItem avatar = new OrderedItem();
            avatar.values.put(avatar.state.urlColumn, "http://127.0.0.1/avatars/a" + i + ".png");
            avatar.values.put(avatar.state.positionColumn, 3 - i);
            avatar.save();
        }
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(registry, WelcomeActivity.class)).setup().get();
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
        // sorted by position: a2 comes first
        assertEquals("http://127.0.0.1/avatars/a2.png", welcome.selectedAvatarUrl);
    }
}
