/*
 * Robolectric tests for the profile screen that the menu's avatar opens, run on the signed-in home
 * screen that HomeScreen provides. Each test acts on the screen's views or dialogs and then waits
 * with StartFlow.until or settle for the asynchronous server round trip. It then checks two
 * things: what the screen shows, and the first stored user's record in the server data, read
 * through ana(). The requests the app sent are checked through received(). The language test also
 * resets the application's state to follow the app through a restart and a fresh login.
 */
package com.zenmeren.pelriren.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.lists.NotificationsListActivity;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.login.WorldFormActivity;
import com.zenmeren.pelriren.main.SplashActivity;
import com.zenmeren.pelriren.menu.HomeScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.UserRule;
import core.AppHolder;
import security.PasswordHasher;

/** The own profile from the menu's avatar: what it shows, its edit panel, its password and language changes. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest extends HomeScreen {
    /**
     * Set again before each test by openProfile, so every test starts from a freshly opened
     * profile screen.
     */
    private ProfileActivity profile;

    @Before
    public void openProfile() throws Exception {
        // Opens the profile through the menu's avatar, the same path a user takes, rather than
        // building the activity directly.
        profile = tap(R.id.img_menu_avatar, ProfileActivity.class);
        // The profile's views are filled only after its user is loaded, so without this wait the
        // assertions could read empty fields.
        StartFlow.until(() -> profile.user != null);
    }

    /**
     * Reads the first entry of the server's "users" array, which the app's requests edit during
     * these tests.
     */
    private JSONObject ana() throws Exception {
        // Takes the server object's monitor, so code that also locks it cannot change the data
        // while it is read.
        synchronized (server) {
            return server.data().getJSONArray("users").getJSONObject(0);
        }
    }

    /**
     * The views are expected to match the first stored user: name, email, points, level, group,
     * rank and challenge counts.
     */
    @Test
    public void theAvatarShowsTheOwnProfile() throws Exception {
        assertEquals("ana", profile.usernameText.getText().toString());
        assertEquals("Ana Ruiz", profile.fullNameText.getText().toString());
        assertEquals("ana@example.org", profile.emailText.getText().toString());
        assertEquals("120", profile.pointsText.getText().toString());
        assertEquals("Aprendiz", profile.levelNameText.getText().toString());
        assertEquals("Ventas", profile.groupText.getText().toString());
        // The first row of the ranking shows position "#1".
        assertEquals("#1", profile.rankItems.get(0).position.getText().toString());
        // her challenges: the one she won against ES_marta, finished
        assertEquals(List.of("1", "0", "0"), List.of(profile.winCountText.getText().toString(),
                profile.tieCountText.getText().toString(), profile.loseCountText.getText().toString()));
    }

    /**
     * Changes the name and phone, picks a picture, then saves and checks both the screen and the
     * stored record.
     */
    @Test
    public void anEditedProfileIsSavedAndShown() throws Exception {
        profile.editProfileButton.performClick();
        profile.editName.setText("Anabel");
        profile.editPhone.setText("600111222");
        // an own picture, as the avatar chooser returns it
        File photo = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        profile.editAvatar.performClick();
        // Answers the activity that the avatar click started with RESULT_OK and the file's path,
        // as a chooser would.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("RESULT_AVATAR_PATH_FILE", photo.getPath()));
        profile.editSaveButton.performClick();
        // The full name joins the new first name with the surname, so "Anabel Ruiz" appears only
        // once the save has come back.
        StartFlow.until(() -> profile.fullNameText.getText().toString().equals("Anabel Ruiz"));
        assertEquals("Anabel", ana().getString("name"));
        assertEquals("600111222", ana().getString("phone"));
        assertEquals("Anabel Ruiz", profile.fullNameText.getText().toString());
        // The stored avatar path holds the user's id of 42 and the picture's extension.
        assertEquals("avatars/user-42.jpg", ana().getString("avatar")); // the picture went as the image
        assertFalse(ana().has("password_sha1")); // and not as a password
    }

    /**
     * The dialog must reject an empty password and then a repeat that differs before it accepts
     * matching entries.
     */
    @Test
    public void thePasswordChangesOnceGivenTwice() throws Exception {
        profile.changePasswordButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.profile_password_new);
        TextView error = dialog.findViewById(R.id.profile_password_error);
        // Accept with both fields empty shows the "must enter" error.
        dialog.findViewById(R.id.profile_password_accept).performClick();
        assertEquals("Debe introducir la contrasena", error.getText().toString());
        password.setText("newpass9");
        ((EditText) dialog.findViewById(R.id.profile_password_repeat)).setText("newpass8");
        dialog.findViewById(R.id.profile_password_accept).performClick();
        // With "newpass9" and "newpass8" the fields differ, so the mismatch error is shown
        // instead.
        assertEquals("Las contrasenas no coinciden", error.getText().toString());
        ((EditText) dialog.findViewById(R.id.profile_password_repeat)).setText("newpass9");
        dialog.findViewById(R.id.profile_password_accept).performClick();
        // Waits until the update request has been recorded before the stored hash is read.
        StartFlow.until(() -> received().contains("/api/user/update"));
        // The stored value must equal the app's own hash of the new password, computed with the
        // same flag.
        assertEquals(PasswordHasher.hash("newpass9", true), ana().getString("password_sha1"));
        assertFalse(dialog.isShowing());
        // the session signs with it from now on (once the answer is in: the profile is asked again),
        // so the bell's notifications still come
        StartFlow.until(() -> received().indexOf("/api/user/profile/42", received().indexOf("/api/user/update")) > 0);
        NotificationsListActivity list = tap(R.id.img_menu_notifications, NotificationsListActivity.class);
        StartFlow.until(() -> list.adapter.getItemCount() > 0);
        // Opening the notifications list now loads its 7 items, so requests made after the change
        // are still answered.
        assertEquals(7, list.adapter.getItemCount()); // ana's notifications
    }

    /**
     * A new username is saved to the server and shown on the profile.
     */
    @Test
    public void aNewAliasIsSavedForTheSignedInUser() throws Exception {
        profile.editProfileButton.performClick();
        profile.editUsername.setText("anabel");
        profile.editSaveButton.performClick();
        StartFlow.until(() -> profile.usernameText.getText().toString().equals("anabel"));
        assertEquals("anabel", profile.usernameText.getText().toString());
        assertEquals("anabel", ana().getString("username"));
    }

    /**
     * A blank name fails without any toast; a badly formed email fails with a toast. Neither sends
     * an update.
     */
    @Test
    public void aBlankNameOrABadEmailIsNotSaved() throws Exception {
        profile.editProfileButton.performClick();
        profile.editName.setText("  ");
        profile.editSaveButton.performClick();
        // A name of only spaces is rejected without a toast.
        assertNull(ShadowToast.getLatestToast());
        profile.editName.setText("Ana");
        profile.editEmail.setText("ana@example");
        profile.editSaveButton.performClick();
        assertEquals("Debe introducir un email correcto", ShadowToast.getTextOfLatestToast());
        // Lets any pending request finish, so the check below cannot pass just because a send had
        // not arrived yet.
        StartFlow.settle(); // what would have been sent is answered by now
        assertFalse(received().contains("/api/user/update"));
    }

    /**
     * Chooses another language, lets the app restart, then logs in again and checks that the texts
     * are in the new language.
     */
    @Test
    public void anotherLanguageIsSavedAndTheAppStartsAgainInIt() throws Exception {
        assertEquals("Editar", profile.editProfileButton.getText().toString());
        profile.editProfileButton.performClick();
        profile.languageContainer.performClick();
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the language list is English, and it is clicked below.
        assertEquals("English", languages.getAdapter().getItem(1));
        // the app ends its process once the restart is on its way: here that exit is refused
        SecurityManager system = System.getSecurityManager();
        // This manager turns System.exit into a SecurityException that carries the status. Its
        // empty checkPermission still allows the old manager to be put back in the finally block.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        // If no exit is attempted, this stays null and the message assertion below fails with a
        // NullPointerException.
        SecurityException exit = null;
        try {
            languages.performItemClick(languages.getAdapter().getView(1, null, languages), 1, 1);
            StartFlow.settle();
        } catch (SecurityException e) {
            exit = e;
        } finally {
            // Restored even when the click throws, so later tests run under the normal manager.
            System.setSecurityManager(system);
        }
        assertEquals("exit 0", exit.getMessage());
        // The language choice is stored on the server as id 2 before the app exits.
        assertEquals(2, ana().getInt("language_id"));
        Intent restart = shadowOf(profile).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The user's local record with id 42 is gone after the restart.
        assertNull(UserRule.instance.findById(42L)); // the local data is gone

        // the new process holds nothing of this run: its session comes from the wiped store
        AppHolder.application.clearAppState();
        AppHolder.application.setTranslations(null);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        // With no session kept, the splash goes to the world form.
        assertEquals(WorldFormActivity.class.getName(), StartFlow.next(splash).getComponent().getClassName());
        // Replaces the inherited menu with the one reached by logging in again.
        menu = home("ana", "secret1"); // the world's code and the login again
        ProfileActivity again = tap(R.id.img_menu_avatar, ProfileActivity.class);
        // The edit button now reads "Edit", where it read "Editar" at the start.
        assertEquals("Edit", again.editProfileButton.getText().toString());
    }
}
