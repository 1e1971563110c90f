/*
 * Defers one of two release steps, chosen by which constructor built the runnable. The
 * CaptureSession constructor sets caseId 0 and keeps the caller's flag, so run() calls finishClose
 * with that flag while holding the session's lock. The MediaCodec constructor sets caseId 1 and
 * release to true, so run() releases the codec.
 */
package app.camera;

import android.media.MediaCodec;

import androidx.camera.core.VideoCapture;

public final class CodecReleaseRunnable implements Runnable {
    public final int caseId;
    public final boolean release;
    public final Object target;

    public CodecReleaseRunnable(CaptureSession captureSession, boolean shouldRelease) {
        this.caseId = 0;
        this.target = captureSession;
        this.release = shouldRelease;
    }

    @Override
    public final void run() {
        if (this.caseId != 0) {
            boolean shouldRelease = this.release;
            MediaCodec mediaCodec = (MediaCodec) this.target;
            VideoCapture.Defaults defaults = VideoCapture.DEFAULT_CONFIG;
            // A null codec is skipped, so run() does nothing when there is no codec to release.
            if (shouldRelease && mediaCodec != null) {
                mediaCodec.release();
            }
            return;
        }
        CaptureSession captureSession = (CaptureSession) this.target;
        boolean shouldRelease = this.release;
        // finishClose runs under captureSession.lock, the same lock that SessionOpenFunction and
        // ViewUpdateRunnable take around session state.
        synchronized (captureSession.lock) {
            captureSession.finishClose(shouldRelease);
        }
    }

    public CodecReleaseRunnable(MediaCodec mediaCodec) {
        this.caseId = 1;
        this.release = true;
        this.target = mediaCodec;
    }
}
