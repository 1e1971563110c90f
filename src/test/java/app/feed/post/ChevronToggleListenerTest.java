/*
 * Checks that ChevronToggleListener, set on a header, shows a hidden content view and turns its
 * chevron down on one click, then hides the content and turns the chevron right on the next.
 */
package app.feed.post;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bizfit.geppsac.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChevronToggleListenerTest {
    @Test
    public void resourcesBlockOpensFromGoneAndClosesAgainWithItsChevron() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout content = new LinearLayout(context);
        ImageView chevron = new ImageView(context);
        content.setVisibility(View.GONE);
        View header = new View(context);
        // The listener is given the content and chevron views and changes both on every click.
        header.setOnClickListener(new ChevronToggleListener(content, chevron, context));

        header.performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        // getCreatedFromResId tells which drawable resource was set on the chevron.
        assertEquals(R.drawable.ico_ux_chevron_down_32, shadowOf(chevron.getDrawable()).getCreatedFromResId());

        header.performClick();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(R.drawable.ico_ux_chevron_right_32, shadowOf(chevron.getDrawable()).getCreatedFromResId());
    }
}
