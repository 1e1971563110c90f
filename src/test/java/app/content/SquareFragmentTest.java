package app.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.StartFlow;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The square from the side menu: the user's stats chart in a square web view. */
@RunWith(RobolectricTestRunner.class)
public class SquareFragmentTest extends SideMenuScreen {
    @Test
    public void theSquareShowsTheUsersChartAtItsSize() throws Exception {
        open("Plaza");
        SquareFragment square = (SquareFragment) container.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        StartFlow.until(() -> shadowOf(square.squareView).getLastLoadedUrl() != null);

        Uri chart = Uri.parse(shadowOf(square.squareView).getLastLoadedUrl());
        String token;
        synchronized (server) { // the chart token the stand-in has just given ana
            token = server.data().getJSONArray("users").getJSONObject(0).getString("chart_token");
        }
        // the chart page of ana's stats, at the side the square was given
        assertEquals(List.of("/chart/full", token, "42", String.valueOf(square.squareSize)),
                List.of(chart.getPath(), chart.getQueryParameter("token"), chart.getQueryParameter("user_id"), chart.getQueryParameter("size")));
    }
}
