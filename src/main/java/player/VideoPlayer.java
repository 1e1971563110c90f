package player;

import android.content.Context;
import android.view.View;
import android.widget.MediaController;

/**
 * The playback controls (play/pause, seek bar, fast forward and rewind) shown over a media
 * document, anchored to the view given, with the document's date as their label.
 */
public class VideoPlayer extends MediaController {
    public final String label;

    public VideoPlayer(Context context, boolean useFastForward, String label) {
        super(context, useFastForward);
        this.label = label;
    }

    /** Anchors the controls to the view, or with null leaves them unanchored (not shown). */
    @Override
    public void setAnchorView(View view) {
        if (view != null) {
            super.setAnchorView(view);
        }
    }
}
