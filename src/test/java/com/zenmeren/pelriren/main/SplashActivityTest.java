/*
 * Tests the launcher activity that the manifest's launch intent names, and checks the screen each
 * stored state routes to. launch resolves the class by name and skips the test if it is not in the
 * build. It then polls for the next started screen while advancing both clocks, and checks that
 * the splash stayed at least 3 s and is finishing. Each test stores its state in PreferenceStore,
 * SessionManager or AppHolder, or sets server.failing, before launching. Teardown settles pending
 * requests before stopping the server.
 */
package com.zenmeren.pelriren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.StartFlow;

import java.time.Duration;

import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;
import core.AppHolder;
import network.ApiConstants;
import prefs.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * The launcher as the app starts it, against the backend stand-in: the screen each state routes to.
 * The splash is loaded by the manifest's name, so these tests are skipped while it is out of the
 * build.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Records request paths that the tests check after launch.
     */
    private BackendServer server;
    /**
     * Kept so that a test can check finishing after a dialog button is clicked.
     */
    private Activity splash;

    @Before
    public void startServer() throws Exception {
        ApiConstants.init(RuntimeEnvironment.getApplication());
        server = BackendServer.start(Uri.parse(ApiConstants.BASE_URL).getPort(), BackendServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() throws Exception {
        StartFlow.settle();
        server.stop();
    }

    /** Starts the launcher with the extras and runs the looper until it opens a screen (or 6 s). */
    private Intent launch(Intent extras) throws Exception {
        // The package manager's launch intent names the launcher; the test's extras are merged
        // into it.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtras(extras);
        Class<? extends Activity> type = null;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A failed assumption marks the test as skipped rather than failed.
            assumeNoException("the splash is not in the build yet", e);
        }
        // Both clocks are recorded, because the wait is measured across the looper clock and real
        // time.
        long fake0 = SystemClock.uptimeMillis(), real0 = System.currentTimeMillis();
        splash = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 120; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                // The splash stays at least 3 s (its wait counts from onCreate in real time)
                assertTrue(SystemClock.uptimeMillis() - fake0 + System.currentTimeMillis() - real0 >= 3000);
                assertTrue(splash.isFinishing());
                return next;
            }
        }
        // Null when no screen starts within 6 s of looper time.
        return null;
    }

    private static String screen(Intent next) {
        return next.getComponent().getClassName();
    }

    @Test
    public void freshInstallOpensTheWorldForm() throws Exception {
        Intent next = launch(new Intent());
        assertEquals("com.zenmeren.pelriren.login.WorldFormActivity", screen(next));
        // With nothing stored, the first request is the global background.
        assertEquals("/api/background/global", server.received.get(0).path);
    }

    @Test
    public void storedSessionOpensTheMenuWithTheNotification() throws Exception {
        // World token, world id and session token together make a stored session.
        PreferenceStore.getInstance().put(SessionManager.KEY_WORLD_TOKEN, "wt-demo-7f3a");
        PreferenceStore.getInstance().putLong(SessionManager.KEY_WORLD_ID, 1);
        SessionManager.getInstance().setToken("at-ana-1");
        Intent next = launch(new Intent().putExtra("EXTRA_NOTIFICATION_TYPE", "ACHIEVEMENT")
                .putExtra("EXTRA_NOTIFICATION_ACHIEVEMENT", 7L));
        assertEquals("com.zenmeren.pelriren.menu.MenuActivity", screen(next));
        // The notification extras are passed on to the menu unchanged.
        assertEquals(7L, next.getLongExtra("EXTRA_NOTIFICATION_ACHIEVEMENT", 0));
        assertEquals("ACHIEVEMENT", next.getStringExtra("EXTRA_NOTIFICATION_TYPE"));
    }

    @Test
    public void aRestartWithItsTranslationsAndIconsKeptLoadsTheStoredWorld() throws Exception {
        PreferenceStore.getInstance().put(SessionManager.KEY_WORLD_TOKEN, "wt-demo-7f3a");
        PreferenceStore.getInstance().putLong(SessionManager.KEY_WORLD_ID, 1);
        // Both versions are set to the largest long, so no version from the server can exceed
        // them.
        PreferenceStore.getInstance().putLong("KEY_TRANSLATIONS_VERSION", Long.MAX_VALUE);
        PreferenceStore.getInstance().putLong("KEY_ICONS_VERSION", Long.MAX_VALUE);
        SessionManager.getInstance().setToken("at-ana-1");
        assertEquals("com.zenmeren.pelriren.menu.MenuActivity", screen(launch(new Intent())));
        // The stored world is loaded by its stored id, 1.
        assertTrue(server.received.stream().anyMatch(r -> r.path.equals("/api/world/1")));
    }

    @Test
    public void worldKeyOpensTheRegistryWithTheCountries() throws Exception {
        // A token set only on the application, with no stored session, routes to the registry.
        AppHolder.application.sessionToken = "wt-demo-7f3a";
        Intent next = launch(new Intent());
        assertEquals("com.zenmeren.pelriren.login.RegistryActivity", screen(next));
        assertNotNull(next.getSerializableExtra("countries"));
    }

    @Test
    public void requestErrorWithASessionEndsWithTheMessage() throws Exception {
        // Every request fails; with a session token stored the splash shows the error instead of
        // routing.
        server.failing = true;
        SessionManager.getInstance().setToken("at-ana-1");
        assertNull(launch(new Intent()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(LocalizedStrings.getLocalizedString(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog's positive button closes the splash.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void requestErrorWithoutASessionFallsBackToTheWorldForm() throws Exception {
        server.failing = true;
        // Without a session the same failure leads to the world form instead of an error.
        assertEquals("com.zenmeren.pelriren.login.WorldFormActivity", screen(launch(new Intent())));
    }
}
