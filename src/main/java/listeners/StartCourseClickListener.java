package listeners;

import android.view.View;

import com.zenmeren.pelriren.document_path.PathDetailActivity;

/**
 * The path's main button before it is started: opens the item to begin with.
 */
public final class StartCourseClickListener implements View.OnClickListener {
    public final PathDetailActivity activity;

    public StartCourseClickListener(PathDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openItem(activity.pathState.getActiveItem(), false);
    }
}
