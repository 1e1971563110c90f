/*
 * Drives the five-star RatingBar built into a LinearLayout. Tapping a star rates and tapping it
 * again resets; a read-only bar rounds its average and ignores taps.
 */
package app.widgets;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatingBarTest {
    /**
     * A one-element array lets the anonymous listener record the last reported rating; -1 means
     * nothing was reported.
     */
    private final int[] last = {-1};

    @Test
    public void tappingAStarRatesAndTappingItAgainClears() {
        LinearLayout container = new LinearLayout(RuntimeEnvironment.getApplication());
        RatingBar bar = new RatingBar(container, false);
        bar.ratingListener = new RatingBar.OnRatingChangedListener() {
            public void onRatingSelected(int rating) {
                last[0] = rating;
            }

            public void onRatingReset() {
                last[0] = 0;
            }
        };
        assertEquals(5, container.getChildCount());
        // Stars are indexed from 0, so star 3 gives rating 4. A second tap on the same star calls
        // onRatingReset and sets the rating to 0.
        bar.stars[3].performClick();
        assertEquals(4, last[0]);
        assertEquals(4, bar.rating);
        bar.stars[3].performClick();
        assertEquals(0, last[0]);
        assertEquals(0, bar.rating);
    }

    @Test
    public void readOnlyBarRoundsTheAverageAndIgnoresTaps() {
        LinearLayout container = new LinearLayout(RuntimeEnvironment.getApplication());
        RatingBar bar = new RatingBar(container, true);
        // 3.6 rounds to 4, and the tap on star 0 leaves it unchanged.
        bar.setRating(3.6);
        bar.stars[0].performClick();
        assertEquals(4, bar.rating);
    }
}
