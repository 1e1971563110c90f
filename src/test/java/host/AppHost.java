/*
 * Starts a local server and walks the app from its launcher intent for up to ten screens. Each
 * screen is built and its looper is run until it starts another. Each screen is then saved as a
 * PNG, with any open dialog also saved, and its visible texts are printed. The server is stopped
 * even when a screen fails.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import network.ApiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * The app's host for the README's start command (not a test: surefire runs it only by name). Starts
 * the backend stand-in on loopback, launches the manifest's launcher activity, runs its looper and
 * follows each screen it opens, saving a PNG of each to target/screens and printing its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        ApiConstants.init(RuntimeEnvironment.getApplication());
        BackendServer server = BackendServer.start(Uri.parse(ApiConstants.BASE_URL).getPort(), BackendServer.DEFAULT_DATA);
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Stops after ten screens or when run returns no next intent.
            for (int screen = 1; intent != null && screen <= 10; screen++) {
                // Each screen's class is loaded from the intent's component name and built with
                // that intent.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                intent = run(activity);
                show(screen, activity);
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper, with the server's answers arriving, until the screen starts another. */
    private Intent run(Activity activity) throws InterruptedException {
        // Up to 200 rounds: a 20 ms real pause so the server's threads can answer, then 100 ms of
        // simulated looper time.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // An intent without a component is not an activity of the app, so the walk ends
                // there.
                return next.getComponent() == null ? null : next;
            }
        }
        return null;
    }

    private void show(int screen, Activity activity) throws Exception {
        // Names such as "03-" followed by the class name keep the saved files in screen order.
        String name = String.format("%02d-%s", screen, activity.getClass().getSimpleName());
        System.out.println("== " + name);
        View root = activity.getWindow().getDecorView();
        save(name, root);
        texts(root);
        // Only the most recently created dialog is checked, and it is saved only while it is
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog");
            save(name + "-dialog", dialog.getWindow().getDecorView());
            texts(dialog.getWindow().getDecorView());
        }
    }

    private void save(String name, View view) throws Exception {
        // Bitmap.createBitmap rejects a zero width or height, so a view not yet laid out is drawn
        // into a 1 by 1 bitmap.
        int width = Math.max(view.getWidth(), 1), height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void texts(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
