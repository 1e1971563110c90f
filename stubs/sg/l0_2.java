// Stands in for Firebase Messaging's WithinAppServiceConnection (shrunk to sg.l0_2): its bind
// request a_2, whose timeout warning the app's shared runnable app.chat.TaskRunnable (default
// action) logs before finishing the request. Only the intent and the finish call it uses.
package sg;

import android.content.Intent;

public final class l0_2 {
    public static final class a_2 {
        public final Intent a;
        public boolean finished;

        public a_2(Intent intent) {
            this.a = intent;
        }

        /** Finishes the request. */
        public void a() {
            finished = true;
        }
    }
}
