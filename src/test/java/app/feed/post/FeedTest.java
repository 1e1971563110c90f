/*
 * Tests the documents tab's feed: the list of a folder shown as posts instead of rows. The class
 * extends DocumentsTabScreen and uses its helpers: openFolder, row, shown, received,
 * storedDocument and swipe. Setup turns the list mode to posts while inside Tasks, goes back to
 * Manuals and opens Tasks again, so the folder is built in the new mode. The tests act on posts
 * and cards and check both the views and the documents kept on the server. Server data is read
 * under the lock on server.
 */
package app.feed.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.components.SwipeButton;
import com.zenmeren.pelriren.docs.details.TaskDetailActivity;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.menu.DocumentsTabScreen;

import java.util.ArrayList;
import java.util.List;

import app.document.ui.CommentsDialogFragment;
import app.model.ContentItem2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The documents tab's feed (its list mode turned to posts): a post opens its document, shows its
 * comments (the user's own edited from it) and is liked from it; a task that the user may act on
 * comes as a card, completed from the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends DocumentsTabScreen {
    @Before
    public void showTheTasksAsPosts() throws Exception {
        openFolder("Tasks", 3);
        // The mode is switched while inside Tasks; the next two steps reopen the folder so that it
        // is built as posts.
        page().getView().findViewById(R.id.img_header_fragment_change_list_mode).performClick();
        page().getView().findViewById(R.id.img_header_fragment_doc_back_arrow).performClick();
        // Waiting for Manuals keeps the second openFolder from tapping on the page that is being
        // closed.
        StartFlow.until(() -> "Manuals".equals(page().folderData.getName()));
        openFolder("Tasks", 3);
    }

    @Test
    public void aPostOpensItsDocumentAndItsCommentsAsk() throws Exception {
        View post = row("Visit the warehouse");
        List<String> texts = shown(post, new ArrayList<>());
        // The post shows the comment's author and text, and a link to its one comment.
        assertTrue(texts.containsAll(List.of("Ana", "On my way", "Ver los 1 comentarios")));
        assertTrue(post.findViewById(R.id.button_task).isShown()); // a task's post holds its task button, not a card's swipes
        // A task post has no upload swipe button; findViewById returns null for a view that is not
        // in the layout.
        assertNull(post.findViewById(R.id.swipe_btn_upload_file));
        post.findViewById(R.id.tv_item_document_name).performClick();
        Intent open = StartFlow.next(menu);
        assertEquals(TaskDetailActivity.class.getName(), open.getComponent().getClassName());
        // The document reaches TaskDetailActivity as the Parcelable extra "DOCUMENT".
        assertEquals("Visit the warehouse", ((ContentItem2) open.getParcelableExtra("DOCUMENT")).getTitle());
    }

    @Test
    public void theUsersOwnCommentIsEditedFromThePost() throws Exception {
        View post = row("On my way");
        post.findViewById(R.id.tv_item_comment_edit).performClick();
        // Idling the main looper commits the dialog's fragment transaction, so findFragmentByTag
        // can find it.
        shadowOf(Looper.getMainLooper()).idle();
        CommentsDialogFragment edit = (CommentsDialogFragment) menu.getSupportFragmentManager().findFragmentByTag("CommentsDialogFragment");
        // The dialog opens filled with the existing comment text, ready to be edited.
        assertEquals("On my way", edit.commentInput.getText().toString());
        edit.commentInput.setText("On my way, at ten");
        edit.getView().findViewById(R.id.button_send).performClick();
        // The edit is sent asynchronously; the test waits until the server has logged it.
        StartFlow.until(() -> received().contains("edit_comment_request"));
        synchronized (server) {
            // Document 145 is the post under test; its last_comment holds the new text and is
            // flagged edited.
            JSONObject comment = storedDocument(145).getJSONObject("last_comment");
            assertEquals("On my way, at ten", comment.getString("text"));
            assertTrue(comment.getBoolean("edited"));
        }
        // the post shows the edit as the server tells it back
        StartFlow.until(() -> shown(page().documentRecyclerView, new ArrayList<>()).contains("On my way, at ten"));
        // The post shows the new text only after the server's answer has been bound into the list.
        assertTrue(shown(row("Visit the warehouse"), new ArrayList<>()).contains("On my way, at ten"));
    }

    /** What the stand-in's document holds in its list (likes, favourites) for that user. */
    private boolean storedHolds(long document, String list, long user) throws Exception {
        synchronized (server) {
            JSONArray ids = storedDocument(document).optJSONArray(list);
            // A missing list is treated as empty, so the method returns false instead of failing.
            for (int i = 0; ids != null && i < ids.length(); i++) {
                if (ids.getLong(i) == user) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The likes the post of that title counts. */
    private String likes(String post) {
        // row's checked exception is turned into an AssertionError, so StartFlow.until lambdas can
        // call this method directly.
        try {
            return ((TextView) row(post).findViewById(R.id.tv_item_document_total_likes)).getText().toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aPostIsLikedAndUnlikedFromTheFeed() throws Exception {
        row("Visit the warehouse").findViewById(R.id.container_action_like).performClick();
        // One like from user 42 shows as "1".
        StartFlow.until(() -> likes("Visit the warehouse").equals("1"));
        assertEquals("1", likes("Visit the warehouse"));
        assertTrue(storedHolds(145, "likes", 42));

        row("Visit the warehouse").findViewById(R.id.container_action_like).performClick();
        // With no likes left, the counter shows "--" instead of 0.
        StartFlow.until(() -> likes("Visit the warehouse").equals("--"));
        assertEquals("--", likes("Visit the warehouse"));
        assertFalse(storedHolds(145, "likes", 42));
    }

    @Test
    public void aTaskCardIsCompletedFromTheFeedAndOpensItsTask() throws Exception {
        View card = row("Team picture");
        // The card's linked document arrives after the card itself, hence the wait.
        StartFlow.until(() -> shown(card, new ArrayList<>()).contains("Safety video"));
        assertTrue(shown(card, new ArrayList<>()).containsAll(List.of("All of us at the entrance", "Ask the front desk for the camera", "Safety video")));
        SwipeButton button = card.findViewById(R.id.swipe_btn_no_file);
        // The knob is dragged across the button, as a user's swipe would do, which completes the
        // task.
        swipe(button, button.knob);
        // Completing the card posts to the task's endpoint, 147.
        StartFlow.until(() -> received().contains("POST /api/task/147"));
        assertEquals(View.VISIBLE, button.completedText.getVisibility());

        // Tapping the card's main layout opens its task screen, carrying the task as the
        // "DOCUMENT" extra.
        card.findViewById(R.id.main_layout).performClick();
        Intent open = StartFlow.next(menu);
        assertEquals(TaskDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Team picture", ((ContentItem2) open.getParcelableExtra("DOCUMENT")).getTitle());
    }
}
