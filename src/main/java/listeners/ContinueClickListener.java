package listeners;

import android.view.View;

import com.zenmeren.pelriren.document_path.PathDetailActivity;

import app.model.ContentItem2;

/**
 * The main button of a path in progress: opens the item the user is on.
 */
public final class ContinueClickListener implements View.OnClickListener {
    public final PathDetailActivity activity;
    public final ContentItem2 item;

    public ContinueClickListener(PathDetailActivity activity, ContentItem2 item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.openItem(item, false);
    }
}
