/*
 * Robolectric tests of how every screen reacts to the server's general answers. Before each test a
 * BackendServer starts on the port of ApiConstants.BASE_URL, and a world token and world id 1 are
 * stored as the session. Each test changes one server flag, the session or the device's network,
 * then opens a screen and pumps the main looper until a dialog shows or another activity starts.
 * It then checks the dialog's text or the started activity.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.bizfit.geppsac.R;

import com.zenmeren.pelriren.lists.NotificationsListActivity;
import com.zenmeren.pelriren.play.SelectFriendActivity;

import java.time.Duration;

import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;
import app.model.ThemeSettings;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import server.BackendServer;

/**
 * The shared answers of every screen (BaseActivity), on the notifications list opened from the
 * menu's bell with a stored session: maintenance, outdated app, expired session, and no network.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * A new server is started for each test and stopped after it. The tests set its maintenance
     * and outdatedApp flags and read its received list.
     */
    private BackendServer server;
    private Activity screen;

    @Before
    public void startServer() throws Exception {
        // Must run before BASE_URL is read, because the server's port comes from it.
        ApiConstants.init(RuntimeEnvironment.getApplication());
        server = BackendServer.start(Uri.parse(ApiConstants.BASE_URL).getPort(), BackendServer.DEFAULT_DATA);
        // Every test starts from this session, and a test that needs another one overwrites it.
        storeSession("at-ana-1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The token goes both into the preferences and into the live SessionManager, so the screen and
     * the stored session agree.
     */
    private static void storeSession(String token) {
        PreferenceStore.getInstance().put(SessionManager.KEY_WORLD_TOKEN, token);
        PreferenceStore.getInstance().putLong(SessionManager.KEY_WORLD_ID, 1);
        SessionManager.getInstance().setToken(token);
    }

    /** Opens the notifications list and runs the looper until the server's answer is handled (or 3 s). */
    private void open() throws Exception {
        open(NotificationsListActivity.class);
    }

    private void open(Class<? extends Activity> type) throws Exception {
        screen = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        // At most 60 rounds, each sleeping 10 ms of real time and advancing the main looper 50 ms.
        // That gives 60 × 50 ms = 3 s of looper time, and the loop stops early at the first dialog
        // or started activity.
        for (int i = 0; i < 60 && ShadowDialog.getLatestDialog() == null && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The text of the view with that id in the dialog showing now. */
    private static String shownText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test when no dialog is showing, instead of reading text from a closed one.
        assertTrue(dialog != null && dialog.isShowing());
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void maintenanceShowsTheMaintenanceDialog() throws Exception {
        // With this flag set, the server's answers report maintenance.
        server.maintenance = true;
        open();
        assertEquals(LocalizedStrings.getLocalizedString(R.string.TR_PLATAFORMA_EN_MANTENIMIENTO), shownText(R.id.tv_dialog_download_attention_description1));
    }

    @Test
    public void outdatedAppShowsTheUpdateDialog() throws Exception {
        // With this flag set, the server's answers report an outdated app.
        server.outdatedApp = true;
        open();
        assertEquals(LocalizedStrings.getLocalizedString(R.string.TR_NECESITAS_ACTUALIZAR_LA_APLICACION), shownText(R.id.tv_dialog_download_attention_description1));
    }

    @Test
    public void expiredSessionLogsOutToTheLauncher() throws Exception {
        // Replaces the session stored in startServer with the token "at-ana-0". Opening the screen
        // must then start SplashActivity and leave nobody logged in.
        storeSession("at-ana-0");
        open();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.zenmeren.pelriren.main.SplashActivity", next.getComponent().getClassName());
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void offlineShowsTheNetworkErrorAndSendsNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network as the active one makes the device look offline.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        open();
        // This dialog uses the description view without the 1, unlike the maintenance and update
        // dialogs.
        assertEquals(LocalizedStrings.getLocalizedString(R.string.TR_ESTA_APLICACION_REQUIERE_CONEXION_A_INTERENET_PARA_SU_CORRECTO_FUNCIONAMIENTO),
                shownText(R.id.tv_dialog_download_attention_description));
        // its title, message and accept row each take their room in the dialog
        for (int id : new int[] {R.id.tv_dialog_download_attention_title, R.id.tv_dialog_download_attention_description, R.id.tv_download_docs_attention_cancel_view}) {
            // A height above 0 means the layout gave the view room; a collapsed view would show
            // nothing.
            assertTrue(ShadowDialog.getLatestDialog().findViewById(id).getHeight() > 0);
        }
        // Nothing reached the server: the check stops the request before it is sent.
        assertTrue(server.received.isEmpty());
    }

    /** The friends list (a BaseFragment) of a world where nobody is signed in: the server asks for a login. */
    @Test
    public void loginRequiredOpensTheLogin() throws Exception {
        // Leaves only a world token with no signed-in user, and saves a theme with a base colour
        // before the friends screen opens.
        SessionManager.getInstance().clearSession();
        PreferenceStore.getInstance().put(SessionManager.KEY_WORLD_TOKEN, "wt-demo-7f3a");
        ThemeSettings theme = new ThemeSettings();
        theme.values.put(theme.columns.baseColorColumn, "#ff0000");
        assertTrue(theme.save().isSuccess());
        open(SelectFriendActivity.class);
        // The server's answer must lead to the integrated login activity.
        assertEquals("com.zenmeren.pelriren.login.IntegratedLoginactivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
