package com.zenmeren.pelriren.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bizfit.geppsac.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.assets.ui.SessionManager;
import core.AppHolder;
import prefs.PreferenceStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app's start as the launcher runs it, up to the screen it routes to, for the login tests. */
public final class StartFlow {
    private StartFlow() {
    }

    /** Runs the main looper until the condition holds (requests answer on another thread), or 10 s of waiting. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Runs the main looper until the app's requests have all been answered and 10 s have passed on
     * its clock (what was posted or animated is done), so that no answer lands in the next test,
     * whose session may be gone.
     */
    public static void settle() throws Exception {
        java.lang.reflect.Field field = network.ApiCall.class.getDeclaredField("EXECUTOR");
        field.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor requests = (java.util.concurrent.ThreadPoolExecutor) field.get(null);
        until(() -> requests.getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        until(() -> requests.getActiveCount() == 0);
    }

    /** The screen a started activity opens next, or null. */
    public static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The world chosen (its token stored, as the world form does): the splash opens the registry
     * screen, which is built from its intent.
     */
    public static RegistryActivity openRegistry() throws Exception {
        AppHolder.application.sessionToken = "wt-demo-7f3a";
        PreferenceStore.getInstance().put(SessionManager.KEY_WORLD_TOKEN, "wt-demo-7f3a");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        Intent registry = next(splash);
        return Robolectric.buildActivity(RegistryActivity.class, registry).setup().get();
    }

    /** "Crear cuenta" on the registry screen: the form comes once the world's settings are in. */
    public static LoginScreen openForm(RegistryActivity registry) throws Exception {
        registry.findViewById(R.id.btn_registry_account).performClick();
        until(() -> registry.loadingDialog != null && registry.loadingDialog.dialog.isShowing());
        return registry.loadingDialog;
    }

    /** Fills in the form (the privacy policy accepted) and sends it. */
    public static void submit(LoginScreen form, String username, String password) {
        form.usernameInput.setText(username);
        form.passwordInput.setText(password);
        form.privacyPolicyLabel.setChecked(true);
        form.dialog.findViewById(R.id.btn_login_screen_submit).performClick();
    }
}
