package listeners;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zenmeren.pelriren.document_path.PathDetailActivity;

/**
 * The path's index drawer: while it is open the main button is hidden, so that only the index
 * takes taps.
 */
public final class DrawerStateListener extends DrawerLayout.SimpleDrawerListener {
    public final PathDetailActivity activity;

    public DrawerStateListener(PathDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        if (activity.accessCourseView != null) {
            activity.accessCourseView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (activity.accessCourseView != null) {
            activity.accessCourseView.setVisibility(View.VISIBLE);
        }
    }
}
