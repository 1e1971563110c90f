package listeners;

import android.view.View;

import com.zenmeren.pelriren.document_path.PathDetailActivity;

/**
 * The main button of a finished path whose final test was not passed: opens the test again.
 */
public final class RetryTestClickListener implements View.OnClickListener {
    public final PathDetailActivity activity;

    public RetryTestClickListener(PathDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openItem(activity.pathState.testSlot.item, false);
    }
}
