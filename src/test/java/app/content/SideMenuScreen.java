package app.content;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.menu.FragmentContainerActivity;
import com.zenmeren.pelriren.menu.HomeScreen;

import org.robolectric.Robolectric;

/** Shared setup for the side menu's screens: ana at the home screen taps an entry of the side menu. */
public abstract class SideMenuScreen extends HomeScreen {
    protected FragmentContainerActivity container;

    /** Taps the side-menu entry with that title and builds the container screen it starts. */
    protected FragmentContainerActivity open(String title) throws Exception {
        for (int i = 0; i < menu.sideMenuItems.getChildCount(); i++) {
            TextView item = (TextView) menu.sideMenuItems.getChildAt(i);
            if (item.getText().toString().equals(title)) {
                item.performClick();
            }
        }
        container = Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        StartFlow.until(() -> !container.getSupportFragmentManager().getFragments().isEmpty());
        return container;
    }
}
