package com.zenmeren.pelriren.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import core.AppHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app's start as the launcher runs it, up to the screen it routes to, for the login tests. */
final class StartFlow {
    private StartFlow() {
    }

    /** Runs the main looper until the condition holds (requests answer on another thread), or 6 s. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The screen a started activity opens next, or null. */
    static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A world key given: the splash opens the registry screen, which is built from its intent. */
    static RegistryActivity openRegistry() throws Exception {
        AppHolder.application.sessionToken = "wt-demo-7f3a";
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        Intent registry = next(splash);
        return Robolectric.buildActivity(RegistryActivity.class, registry).setup().get();
    }
}
