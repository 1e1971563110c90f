package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.docs.coco.CreateArticleActivity;
import com.zenmeren.pelriren.login.StartFlow;

import app.model.ContentItem2;
import logging.DateFormatter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "Mis contenidos" of the side menu: the user's drafts and publications, as the stand-in keeps them. */
@RunWith(RobolectricTestRunner.class)
public class MyContentsFragmentTest extends SideMenuScreen {

    @Test
    public void theUsersDraftsAndPublicationsAreListed() throws Exception {
        open("Mis contenidos");
        MyContentsFragment contents = (MyContentsFragment) container.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        StartFlow.until(() -> contents.publicationsFragment.documents != null);

        // ana owns "First steps" and "Team photo" (drafts) and "Welcome guide" (published); luis's documents are not hers
        assertEquals(2, contents.draftsFragment.draftAdapter.getItemCount());
        assertEquals("First steps", ((ContentItem2) contents.draftsFragment.draftAdapter.items.get(0)).getTitle());
        assertEquals(1, contents.publicationsFragment.documents.size());
        assertEquals("Welcome guide", contents.publicationsFragment.documents.get(0).getTitle());
        // a tapped draft (an article) opens in the article editor
        RecyclerView drafts = contents.draftsFragment.rootView.findViewById(R.id.recycler_draft);
        drafts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        drafts.layout(0, 0, 1080, 1920); // the list laid out as on a phone's screen
        // a row shows the draft's title and the day it was made (created_at, in seconds)
        View row = drafts.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(row, new ArrayList<>()).containsAll(List.of("First steps", DateFormatter.formatDate(container, 1700200000000L))));
        assertFalse(row.findViewById(R.id.layout_task).isShown()); // a task's only
        drafts.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(CreateArticleActivity.class.getName(), shadowOf(container).getNextStartedActivity().getComponent().getClassName());
    }
}
