package listeners;

import android.view.View;

import com.zenmeren.pelriren.document_path.PathDetailActivity;

/**
 * The main button of a finished path without final test: watches the path again from its first item.
 */
public final class BackToViewClickListener implements View.OnClickListener {
    public final PathDetailActivity activity;

    public BackToViewClickListener(PathDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openItem(activity.pathState.contents.get(0).getDocuments().get(0), true);
    }
}
