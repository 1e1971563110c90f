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
    /** The controls are anchored to a playing item (until reset). */
    public boolean active;

    public VideoPlayer(Context context, boolean useFastForward, String label) {
        super(context, useFastForward);
        this.label = label;
    }

    /** Anchors the controls to the view, or with null leaves them unanchored (not shown). */
    @Override
    public void setAnchorView(View view) {
        if (view != null) {
            super.setAnchorView(view);
            active = true;
        }
    }

    /** Takes the controls off the item they were shown for: hidden and no longer active. */
    public void reset() {
        hide();
        active = false;
    }

    /** Shows or hides the play/pause button of the controls (View.VISIBLE, GONE...). */
    public void setVisibilityPlayButton(int visibility) {
        int id = getResources().getIdentifier("pause", "id", "android");
        View button = id != 0 ? findViewById(id) : null;
        if (button != null) {
            button.setVisibility(visibility);
        }
    }
}
