package listeners;

import android.view.View;

import com.zenmeren.pelriren.document_path.PathDetailActivity;

/**
 * The main button of a finished path whose final test can be taken: opens the test.
 */
public final class StartTestClickListener implements View.OnClickListener {
    public final PathDetailActivity activity;

    public StartTestClickListener(PathDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openItem(activity.pathState.testSlot.item, false);
    }
}
