/*
 * Finishes the game activity it was given when its view is tapped; nothing else happens first.
 */
package game;

import android.view.View;

import com.zenmeren.pelriren.play.IndividualGameActivity;

/** The poll's close button: leaves the poll unanswered. */
public final class CloseClickListener implements View.OnClickListener {
    public final IndividualGameActivity activity;

    public CloseClickListener(IndividualGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
