package com.zenmeren.pelriren.menu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.RegistryActivity;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.main.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import network.ApiConstants;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** Shared setup for the header's screens: the stand-in, ana logged in at the home screen, a header tap. */
public abstract class HomeScreen {
    protected BackendServer server;
    protected MenuActivity menu;

    @Before
    public void logIn() throws Exception {
        startServer();
        menu = home("ana", "secret1");
    }

    /** Starts the stand-in on the configured port, with its data. */
    protected void startServer() throws Exception {
        ApiConstants.init(RuntimeEnvironment.getApplication());
        server = BackendServer.start(Uri.parse(ApiConstants.BASE_URL).getPort(), BackendServer.DEFAULT_DATA);
    }

    /** The app from its launcher to the home screen, logged in as that user. */
    public static MenuActivity home(String username, String password) throws Exception {
        return home(StartFlow.openRegistry(), username, password);
    }

    /** The app from that login screen to the home screen, logged in as that user. */
    public static MenuActivity home(RegistryActivity login, String username, String password) throws Exception {
        ((EditText) login.findViewById(R.id.edittext_registry_login_username)).setText(username);
        ((EditText) login.findViewById(R.id.edittext_registry_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return openHome(StartFlow.next(Robolectric.buildActivity(SplashActivity.class, StartFlow.next(login)).setup().get()));
    }

    /** The home screen that intent starts, closed after the test with the others. */
    public static MenuActivity openHome(Intent home) {
        ActivityController<MenuActivity> built = Robolectric.buildActivity(MenuActivity.class, home).setup();
        homes.add(built);
        return built.get();
    }

    /** The home screens built: closed after each test, so that their tabs hear none of the next test's broadcasts. */
    protected static final List<ActivityController<MenuActivity>> homes = new ArrayList<>();

    /** Taps the side-menu entry with that title: the screen it starts. */
    protected Intent sideMenu(String title) {
        shadowOf(menu).clearNextStartedActivities();
        for (int i = 0; i < menu.sideMenuItems.getChildCount(); i++) {
            if (((TextView) menu.sideMenuItems.getChildAt(i)).getText().toString().equals(title)) {
                menu.sideMenuItems.getChildAt(i).performClick();
            }
        }
        return shadowOf(menu).getNextStartedActivity();
    }

    @After
    public void stopServer() throws Exception {
        StartFlow.settle();
        homes.forEach(home -> home.pause().stop().destroy());
        homes.clear();
        server.stop();
    }

    /** Taps the header view and builds the screen it starts from its intent. */
    protected <T extends Activity> T tap(int headerView, Class<T> screen) throws Exception {
        shadowOf(menu).clearNextStartedActivities();
        menu.findViewById(headerView).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The requests the stand-in has had, one "METHOD path body" a line. */
    protected String received() {
        StringBuilder all = new StringBuilder();
        synchronized (server) {
            for (BackendServer.Received r : server.received) {
                all.append(r.method).append(' ').append(r.path).append(' ').append(r.body).append('\n');
            }
        }
        return all.toString();
    }

    /** The body of the last POST to that path, or null. */
    protected String sent(String path) {
        synchronized (server) {
            String body = null;
            for (BackendServer.Received r : server.received) {
                body = r.method.equals("POST") && r.path.equals(path) ? r.body : body;
            }
            return body;
        }
    }

    /** The texts of the dialog shown last, or none when it is closed. */
    protected static List<String> shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? List.of() : texts(dialog.getWindow().getDecorView(), new ArrayList<>());
    }

    /** Whether the view is drawn on the screen, once its pending layout has run: shown, with some of it not clipped or scrolled away. */
    public static boolean onScreen(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** The visible texts under a view, in order. */
    public static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }
}
