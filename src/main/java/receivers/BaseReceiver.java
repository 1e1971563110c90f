package receivers;

import android.content.BroadcastReceiver;

/** The app's local broadcast receivers: each screen overrides onReceive. */
public abstract class BaseReceiver extends BroadcastReceiver {
}
