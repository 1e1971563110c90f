/*
 * Runs one small job chosen by action on a single target. Action 0 updates a camera controller, 1
 * flags and maybe closes a t1_2 target, 2 and 3 cancel futures, 4 gives a swipe button its
 * completed look, and any other action signs in through the registry activity.
 */
package app.camera;

import android.content.Context;
import android.view.View;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.a2_2;
import androidx.camera.core.t1_2;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.components.SwipeButton;
import com.zenmeren.pelriren.login.RegistryActivity;

import compat.AppConstants;
import future.PendingFuture;
import app.util.StringUtils;

import java.util.concurrent.Future;

public final class DispatchRunnable implements Runnable {

    public final Object target;

    public final int action;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                ((CameraController) this.target).update();
                return;
            case 1:
                t1_2 resource = (t1_2) this.target;
                // The flag, the d.g() call and the check of b all run under the target's a lock;
                // close happens only when b is 0.
                synchronized (resource.a) {
                    resource.c = true;
                    resource.d.g();
                    if (resource.b == 0) {
                        resource.close();
                    }
                }
                return;
            case 2:
                Future future = (PendingFuture) this.target;
                ImageCapture.Defaults defaults = ImageCapture.DEFAULT_CONFIG;
                // cancel(true) lets a task that is already running be interrupted.
                future.cancel(true);
                return;
            case 3:
                ((a2_2) this.target).c.cancel(true);
                return;
            case 4:
                SwipeButton swipeButton = (SwipeButton) this.target;
                // Moves the knob to the right end: with a 300 px background, 60 px knob and
                // marginSize 10, x becomes 300 - 60 - 10 = 230.
                swipeButton.knob.setX((float) (swipeButton.backgroundLayout.getWidth() - swipeButton.knob.getWidth() - SwipeButton.marginSize));
                View view = swipeButton.knob;
                Context context = swipeButton.context;
                Object lock = AppConstants.lock;
                view.setBackground(context.getDrawable(R.drawable.task_tick));
                swipeButton.backgroundLayout.setBackground(swipeButton.context.getDrawable(R.drawable.slide_button_background_green));
                // INVISIBLE, not GONE, so the label keeps its space.
                swipeButton.labelText.setVisibility(View.INVISIBLE);
                swipeButton.completedText.setVisibility(View.VISIBLE);
                swipeButton.commentText.setVisibility(View.VISIBLE);
                return;
            default:
                RegistryActivity registryActivity = (RegistryActivity) this.target;
                // With a country selected the login is country, underscore, username, as "ES" and
                // "ana" give "ES_ana"; with an empty country the username is used alone.
                registryActivity.authenticateUser(!StringUtils.isEmpty(registryActivity.selectedCountry) ? registryActivity.selectedCountry + "_" + registryActivity.username : registryActivity.username, registryActivity.password);
                return;
        }
    }

    public DispatchRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }
}
