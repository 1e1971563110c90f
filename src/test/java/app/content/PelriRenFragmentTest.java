package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.StartFlow;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The PelriRen hub of the side menu: the user's question statistics as the stand-in computes them. */
@RunWith(RobolectricTestRunner.class)
public class PelriRenFragmentTest extends SideMenuScreen {

    @Test
    public void theHubShowsTheUsersStatistics() throws Exception {
        open("PelriRen");
        PelriRenFragment hub = (PelriRenFragment) container.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        StartFlow.until(() -> hub.pendingRatings > 0);
        // ana's suggestions: 2 accepted (20 points each), 1 pending, 1 refused, rated 4 and 5 by others;
        // she has rated one question (5 points) and two of others' are left for her to rate
        assertEquals(List.of("2", "1", "1", "40", "1", "5"), List.of(hub.acceptedView.getText().toString(), hub.pendingView.getText().toString(),
                hub.refusedView.getText().toString(), hub.pointsView.getText().toString(), hub.valuedView.getText().toString(), hub.rightPointsView.getText().toString()));
        assertEquals(4.5, hub.averageRating, 0.001);
        assertEquals(2, hub.pendingRatings);
        assertTrue(hub.rateButton.isEnabled());
    }
}
