/*
 * Runs one of two deferred actions by caseId. Case 0 releases a Surface and then the
 * SurfaceTexture carried in payload. Any other caseId passes the payload Intent to the
 * IntentHandler target.
 */
package app.camera;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import messaging.IntentHandler;

public final class SurfaceCleanupRunnable implements Runnable {
    public final int caseId;
    public final Object target;
    public final Object payload;

    public SurfaceCleanupRunnable(Object obj, Object obj2, int i) {
        this.caseId = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0:
                Surface surface = (Surface) this.target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.payload;
                // The Surface is released before the SurfaceTexture paired with it in payload.
                surface.release();
                surfaceTexture.release();
                return;
            default:
                ((IntentHandler) this.target).handleIntent((Intent) this.payload);
                return;
        }
    }
}
