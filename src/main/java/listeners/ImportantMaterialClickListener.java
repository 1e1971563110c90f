/*
 * Opens the path's important material through the activity's openItem, reading pathState at tap
 * time, so it opens whatever material the state holds then.
 */
package listeners;

import android.view.View;

import com.zenmeren.pelriren.document_path.PathDetailActivity;

/**
 * The index's important material: opens it.
 */
public final class ImportantMaterialClickListener implements View.OnClickListener {
    public final PathDetailActivity activity;

    public ImportantMaterialClickListener(PathDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openItem(activity.pathState.importantMaterial, false);
    }
}
