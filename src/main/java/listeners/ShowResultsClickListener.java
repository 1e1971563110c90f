package listeners;

import android.view.View;

import com.zenmeren.pelriren.document_path.PathDetailActivity;

/**
 * The main button of a finished path with a test result: opens the test, which shows the results.
 */
public final class ShowResultsClickListener implements View.OnClickListener {
    public final PathDetailActivity activity;

    public ShowResultsClickListener(PathDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openItem(activity.pathState.testSlot.item, false);
    }
}
