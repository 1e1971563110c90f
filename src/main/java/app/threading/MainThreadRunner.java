/*
 * Runs releases on the main thread without nesting them: a dispatch made while another release is
 * running is queued on the main looper and runs after the current one returns.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import util.ThreadChecks;

public final class MainThreadRunner {
  public final Handler handler = new Handler(Looper.getMainLooper(), new MainThreadCallback());
  public boolean isDispatching;

  public void dispatch(Releasable<?> dispatch) {
    ThreadChecks.assertMainThread();

    // A release requested while another one runs is posted to the main looper instead
    if (isDispatching) {
      // Message code 1 carries the Releasable; MainThreadCallback matches that code and releases
      // it.
      handler.obtainMessage(1, dispatch).sendToTarget();
    } else {
      isDispatching = true;
      dispatch.release();
      isDispatching = false;
    }
  }

  public static final class MainThreadCallback implements Handler.Callback {
    @Override public boolean handleMessage(Message msg) {
      if (msg.what == 1) {
        Releasable<?> dispatch = (Releasable<?>) msg.obj;
        dispatch.release();
        return true;
      }
      return false;
    }
  }
}
