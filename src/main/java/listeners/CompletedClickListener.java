package listeners;

import android.view.View;

import com.zenmeren.pelriren.document_path.PathDetailActivity;

/**
 * The main button of a path with a placement test still to do: opens the placement test, or,
 * when the path has none, its game.
 */
public final class CompletedClickListener implements View.OnClickListener {
    public final PathDetailActivity activity;

    public CompletedClickListener(PathDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.pathState.placementTest != null) {
            activity.openItem(activity.pathState.placementTest.item, false);
        } else {
            activity.openItem(activity.pathState.gameSlot.item, false);
        }
    }
}
