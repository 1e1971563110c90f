/*
 * Tests the login form that WorldFormActivity opens for a world with default data. openLogin types
 * the token, builds RegistryActivity from the form's intent and accepts Spain in the country
 * dialog. logIn fills in user and password, clicks login and returns the next started screen, or
 * null. The tests cover the password eye, the forgot-password link, the layout of the form's
 * texts, and refusals. Those refusals are counted through logins(since) over the requests the
 * server has recorded.
 */
package com.zenmeren.pelriren.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;

import app.assets.ui.LocalizedStrings;

import com.bizfit.geppsac.R;

import java.util.ArrayList;

import dialogs.CountryDialog;
import network.ApiConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Job 2: the login form as the world form opens it: a country, a user and a password lead home. */
@RunWith(RobolectricTestRunner.class)
public class RegistryActivityTest {
    /**
     * Records every request in received, which the tests inspect by path.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        ApiConstants.init(RuntimeEnvironment.getApplication());
        server = BackendServer.start(Uri.parse(ApiConstants.BASE_URL).getPort(), BackendServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() throws Exception {
        // Waits for pending requests and posted work, so that no answer reaches the next test
        // after the server stops.
        StartFlow.settle();
        server.stop();
    }

    /** The login form as the world form starts it for the world's code, its country picked. */
    private RegistryActivity openLogin() throws Exception {
        WorldFormActivity form = Robolectric.buildActivity(WorldFormActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edit_world_form_token)).setText("wt-demo-7f3a");
        form.findViewById(R.id.btn_world_form_accept).performClick();
        RegistryActivity login = Robolectric.buildActivity(RegistryActivity.class, WorldFormActivityTest.nextScreen(form)).setup().get();
        CountryDialog countries = login.countryDialog;
        // The spinner position is the index of "ES" among the map's keys, so this relies on the
        // spinner listing countries in the map's key order.
        countries.countrySpinner.setSelection(new ArrayList<>(countries.countries.keySet()).indexOf("ES"));
        ViewGroup dialog = (ViewGroup) countries.countrySpinner.getParent();
        // The accept view is found as the last child of the spinner's parent, so this depends on
        // that layout order.
        dialog.getChildAt(dialog.getChildCount() - 1).performClick(); // accept
        return login;
    }

    private Intent logIn(RegistryActivity login, String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.edittext_registry_login_username)).setText(user);
        ((EditText) login.findViewById(R.id.edittext_registry_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Null when no screen starts within the helper's 6 s of looper time.
        return WorldFormActivityTest.nextScreen(login);
    }

    @Test
    public void userAndPasswordLogInAndRestartTheApp() throws Exception {
        RegistryActivity login = openLogin();
        // the eye shows its placeholder: the world's icon set has no LOGIN_EYE_ON_ICON
        assertEquals(R.drawable.eye_on, shadowOf(((ImageView) login.findViewById(R.id.img_registry_show_password)).getDrawable()).getCreatedFromResId());
        // A null transformation method means the password field now shows plain text.
        login.findViewById(R.id.img_registry_show_password).performClick();
        assertNull(login.passwordField.getTransformationMethod());
        login.findViewById(R.id.tv_login_remember_password).performClick(); // the world's forgot-password page
        // The link opens a view intent whose data is the world's forgot-password page.
        assertEquals(Uri.parse("https://accounts.example.org/password/retrieve"), shadowOf(login).getNextStartedActivity().getData());
        Intent next = logIn(login, "marta", "secret3");
        assertEquals("com.zenmeren.pelriren.main.SplashActivity", next.getComponent().getClassName());
        // After the login the app fetches the translations for the world token.
        assertTrue(server.received.stream().anyMatch(r -> r.path.equals("/api/translations/wt-demo-7f3a/1/44")));
        // The users entry at index 2 is the account logged in here; its count is raised by a
        // separate request, so the test waits for it.
        StartFlow.until(() -> server.data().optJSONArray("users").optJSONObject(2).optInt("login_count") == 1); // counted by its own request
        assertEquals(1, server.data().getJSONArray("users").getJSONObject(2).getInt("login_count"));
    }

    /** The login requests the stand-in has had since the first ones. */
    private long logins(int since) {
        // The stream runs while holding the server's monitor, because requests may still arrive on
        // other threads.
        synchronized (server) {
            // Skips the requests recorded before the snapshot. For example, with since 5 and two
            // /api/login requests after it, the count is 2.
            return server.received.stream().skip(since).filter(r -> r.path.equals("/api/login")).count();
        }
    }

    /** Where the view is drawn in its window. */
    private static Rect bounds(View view) {
        // The location in the window gives the top-left corner, and the view's size gives the
        // rest. A view at (10, 20) that is 100 by 40 yields Rect(10, 20, 110, 60).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void theFormsTextsLieApart() throws Exception {
        RegistryActivity login = openLogin();
        int[] texts = {R.id.btn_login, R.id.btn_registry_account_title, R.id.tv_login_remember_password, R.id.tv_registry_login};
        // Each pair is checked once because b starts after a: four ids give six pairs, and each
        // view must also be shown.
        for (int a = 0; a < texts.length; a++) {
            assertTrue(login.findViewById(texts[a]).isShown());
            for (int b = a + 1; b < texts.length; b++) {
                assertFalse(Rect.intersects(bounds(login.findViewById(texts[a])), bounds(login.findViewById(texts[b]))));
            }
        }
        // the links read on the screen's tint (login_bg_color), not in its colour
        int tint = ((ColorDrawable) login.findViewById(R.id.bg_tint).getBackground()).getColor();
        // The link's text colour must differ from the tint colour behind it.
        assertNotEquals(tint, ((TextView) login.findViewById(R.id.tv_login_remember_password)).getCurrentTextColor());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        RegistryActivity login = openLogin();
        // Snapshot of the request count, so logins() counts only what follows.
        int sent = server.received.size();
        // A blank password counts as empty too: the toast joins both required-field messages, each
        // followed by a space.
        assertNull(logIn(login, "", " "));
        assertEquals(LocalizedStrings.getLocalizedString(R.string.TR_DEBE_INTRODUCIR_SU_USUARIO) + " "
                + LocalizedStrings.getLocalizedString(R.string.TR_DEBE_INTRODUCIR_LA_CONTRASENA) + " ", ShadowToast.getTextOfLatestToast());
        // Empty fields are refused before any login request is sent.
        assertEquals(0, logins(sent));

        // This password does not belong to the user, so no screen starts.
        assertNull(logIn(login, "marta", "secret1"));
        // Refused in both hash modes (the retry), then the server's message
        StartFlow.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The refused login is sent twice, once per hash mode, before the message is shown.
        assertEquals(2, logins(sent));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Wrong user or password", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The back view returns to the splash and finishes the login screen.
        login.findViewById(R.id.view_back).performClick();
        assertEquals("com.zenmeren.pelriren.main.SplashActivity", shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
