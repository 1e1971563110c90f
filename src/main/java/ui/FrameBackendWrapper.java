package ui;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;

/**
 * The splash animation's frames (Fresco's backend) played once: the splash waits one loop of it
 * (plus 500 ms) before it moves on, so the animation stops on its last frame.
 */
public class FrameBackendWrapper extends AnimationBackendDelegate<AnimationBackend> {

    public FrameBackendWrapper(AnimationBackend backend) {
        super(backend);
    }

    @Override
    public int getLoopCount() {
        return 1;
    }
}
