/*
 * Robolectric tests for the welcome screen that the menu opens after a registration or a login.
 * Each test starts its own server on the port of ApiConstants.BASE_URL and opens the registry
 * screen. It then registers a new account or logs in an existing one, and follows the start chain
 * of splash, menu and welcome with welcomeFromStart. Results are checked in the server's user
 * records: marta() returns the last entry, and the required-change test keeps its own reference to
 * the first. After each test, pending work is settled before the server stops.
 */
package com.zenmeren.pelriren.profile;

import static com.zenmeren.pelriren.login.StartFlow.until;
import static com.zenmeren.pelriren.menu.HomeScreen.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;

import com.bizfit.geppsac.R;

import com.zenmeren.pelriren.login.RegistryActivity;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.main.SplashActivity;
import com.zenmeren.pelriren.menu.MenuActivity;
import com.zenmeren.pelriren.photoeditor.PhotoEditorActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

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
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** Jobs 6 and 7: the welcome screen that the menu opens: nickname, avatar and password. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * Each test starts its own server, so changes to user records do not carry over between tests.
     */
    private BackendServer server;
    /**
     * The registry screen every test begins on; welcomeFromStart reads its next started intent.
     */
    private RegistryActivity registry;

    @Before
    public void startServer() throws Exception {
        // Initialised first because BASE_URL is read on the next line to choose the server's port.
        ApiConstants.init(RuntimeEnvironment.getApplication());
        // The server listens on the port from BASE_URL, so the app's requests reach it.
        server = BackendServer.start(Uri.parse(ApiConstants.BASE_URL).getPort(), BackendServer.DEFAULT_DATA);
        registry = StartFlow.openRegistry();
    }

    /** A new account, with no nickname yet. */
    private void registerMarta() throws Exception {
        // Registers through the registry's form with a new username and password.
        StartFlow.submit(StartFlow.openForm(registry), "marta", "Clave2024");
        // Registration finishes asynchronously; the session's current user is set only once the
        // answer is in.
        until(() -> SessionManager.getInstance().getCurrentUser() != null);
    }

    @After
    public void stopServer() throws Exception {
        // Lets requests still in flight finish before the server goes away, so they do not fail
        // after the test.
        StartFlow.settle();
        server.stop();
    }

    private JSONObject marta() {
        // Takes the newly registered account to be the last entry in the server's users array.
        return server.data().optJSONArray("users").optJSONObject(server.data().optJSONArray("users").length() - 1);
    }

    /** The app as it restarts after the registration: the menu opens the welcome screen of the new user. */
    private WelcomeActivity welcomeFromStart() throws Exception {
        // The registry's next intent targets the splash; the splash's next targets the menu, and
        // the menu's next is asserted to be the welcome screen.
        Intent splash = StartFlow.next(registry);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class,
                StartFlow.next(Robolectric.buildActivity(SplashActivity.class, splash).setup().get())).setup().get();
        Intent welcome = StartFlow.next(menu);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
    }

    /**
     * The nickname and both password fields must be filled, with the two passwords equal, before
     * accept is enabled; saving stores the nickname and the password's hash.
     */
    @Test
    public void checksTheNewPasswordAsTypedAndSavesIt() throws Exception {
        registerMarta();
        WelcomeActivity welcome = welcomeFromStart();
        // A freshly registered account opens the welcome screen as a new user.
        assertTrue(welcome.isNewUser);
        welcome.nicknameInput.setText("Marti");
        welcome.newPasswordInput.setText("Nueva2025");
        welcome.repeatPasswordInput.setText("Nueva2026");
        // "Nueva2025" and "Nueva2026" differ, so the mismatch notice shows and accept stays
        // disabled.
        assertEquals(View.VISIBLE, welcome.passwordMismatchView.getVisibility());
        assertFalse(welcome.acceptButton.isEnabled());
        welcome.repeatPasswordInput.setText("Nueva2025");
        assertEquals(View.GONE, welcome.passwordMismatchView.getVisibility());
        assertTrue(welcome.acceptButton.isEnabled());

        welcome.acceptButton.performClick();
        // The save is asynchronous; this waits until the stored hash matches the hash of the new
        // password.
        until(() -> PasswordHasher.hash("Nueva2025", true).equals(marta().optString("password_sha1")));
        assertEquals(PasswordHasher.hash("Nueva2025", true), marta().optString("password_sha1"));
        assertEquals("Marti", marta().optString("nickname"));
    }

    /**
     * Picks an avatar from the catalogue, which has two entries, and checks that the saved user's
     * avatar is the chosen one.
     */
    @Test
    public void picksAnAvatarFromTheCatalogue() throws Exception {
        registerMarta(); // the catalogue comes with the registration's login answer
        WelcomeActivity welcome = welcomeFromStart();
        // the new user sees the avatar with its prompt and the nickname's field
        assertTrue(onScreen(welcome.avatarImage) && onScreen(welcome.usernameLabel) && onScreen(welcome.nicknameInput));
        welcome.avatarImage.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(welcome).getNextStartedActivityForResult();
        // The request code with which the welcome screen starts the avatar chooser.
        assertEquals(1111, pick.requestCode);

        SelectAvatarImageActivity select = Robolectric.buildActivity(SelectAvatarImageActivity.class, pick.intent).setup().get();
        // The catalogue delivered at registration holds two avatars.
        assertEquals(2, select.avatarList.getAdapter().getItemCount());
        assertTrue(onScreen(select.avatarList.getChildAt(1))); // both choices on screen
        select.avatarList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing an entry finishes the chooser, which leaves its result for the welcome screen.
        assertTrue(select.isFinishing());
        // Hands the chooser's result code and intent back to the welcome screen, as the platform
        // would.
        shadowOf(welcome).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // sorted by position: the owl comes first; saved, it is the user's avatar
        assertEquals("avatars/owl.png", welcome.selectedAvatarUrl);
        welcome.nicknameInput.setText("Marti");
        welcome.acceptButton.performClick();
        until(welcome::isFinishing);
        assertEquals("avatars/owl.png", marta().optString("avatar"));
    }

    /**
     * Marks the first stored user as required to change its password, logs in through the
     * registry, and checks that the welcome screen asks for the new password twice.
     */
    @Test
    public void aRequiredPasswordChangeAsksForTheNewPasswordTwice() throws Exception {
        // put returns the same object held in the server's data, so later reads of ana see the
        // server's changes.
        JSONObject ana = server.data().getJSONArray("users").getJSONObject(0).put("password_change_required", true);
        ((EditText) registry.findViewById(R.id.edittext_registry_login_username)).setText("ana");
        ((EditText) registry.findViewById(R.id.edittext_registry_password)).setText("secret1");
        // The login is made from the registry screen, so welcomeFromStart follows the same chain
        // as after a registration.
        registry.findViewById(R.id.btn_login).performClick();
        WelcomeActivity welcome = welcomeFromStart();
        // The password change is required for an existing user, so this is not the new-user form.
        assertTrue(welcome.requiresPasswordChange && !welcome.isNewUser);
        // its header asks for the new password, on screen above the fields
        assertTrue(onScreen(welcome.titleView) && onScreen(welcome.subtitleView) && onScreen(welcome.newPasswordInput));
        assertEquals("Actualiza tu contrasenya", welcome.titleView.getText().toString());
        welcome.newPasswordInput.setText("Nueva2025");
        // A single entry is not enough: accept stays disabled until the repeat field matches.
        assertFalse(welcome.acceptButton.isEnabled()); // not repeated yet
        welcome.repeatPasswordInput.setText("Nueva2025");
        welcome.acceptButton.performClick();
        until(() -> PasswordHasher.hash("Nueva2025", true).equals(ana.optString("password_sha1")));
        assertEquals(PasswordHasher.hash("Nueva2025", true), ana.optString("password_sha1"));
        // A successful change also removes the flag from the stored user.
        assertFalse(ana.has("password_change_required"));
    }

    /**
     * Follows an own picture from the gallery through the photo editor and back to the welcome
     * screen, and checks that the upload is stored under the user's id.
     */
    @Test
    public void anOwnImageFromTheGalleryGoesThroughTheEditor() throws Exception {
        registerMarta();
        WelcomeActivity welcome = welcomeFromStart();
        welcome.avatarImage.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(welcome).getNextStartedActivityForResult();
        SelectAvatarImageActivity select = Robolectric.buildActivity(SelectAvatarImageActivity.class, pick.intent).setup().get();
        // The choose-image button opens a list of sources; item 1 is the gallery.
        select.findViewById(R.id.btn_select_image_choose_image).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1); // the gallery
        ShadowActivity.IntentForResult gallery = shadowOf(select).getNextStartedActivityForResult();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The content resolver is given PNG bytes for this address, so the chooser can read the
        // picked image.
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(select.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        // The gallery's answer carries only the image's address as its data.
        shadowOf(select).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
        // Once it gets the gallery image, the chooser starts the photo editor.
        ShadowActivity.IntentForResult edit = shadowOf(select).getNextStartedActivityForResult();
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, edit.intent).setup().get();
        editor.findViewById(R.id.btn_photo_editor_accept).performClick();
        // The editor's result goes back to the chooser first, and then the chooser's result goes
        // back to the welcome screen.
        shadowOf(select).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(welcome).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // The edited picture is stored as a file whose path the welcome screen keeps.
        assertTrue(new File(welcome.photoPath).exists());
        welcome.nicknameInput.setText("Marti");
        welcome.acceptButton.performClick();
        until(welcome::isFinishing);
        // The uploaded avatar is named after the user's id, with a .jpg extension.
        assertEquals("avatars/user-" + marta().getLong("id") + ".jpg", marta().optString("avatar")); // the edited image, sent
    }
}
