package app.feed.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.components.SwipeButton;
import com.zenmeren.pelriren.docs.details.TaskDetailActivity;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.menu.DocumentsTabScreen;

import java.util.ArrayList;
import java.util.List;

import app.document.ui.CommentsDialogFragment;
import app.model.ContentItem2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The documents tab's feed (its list mode turned to posts): a post opens its document and shows its
 * comments; a task that the user may act on comes as a card, completed from the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends DocumentsTabScreen {
    @Before
    public void showTheTasksAsPosts() throws Exception {
        openFolder("Tasks", 3);
        page().getView().findViewById(R.id.img_header_fragment_change_list_mode).performClick();
        page().getView().findViewById(R.id.img_header_fragment_doc_back_arrow).performClick();
        StartFlow.until(() -> "Manuals".equals(page().folderData.getName()));
        openFolder("Tasks", 3);
    }

    @Test
    public void aPostOpensItsDocumentAndItsCommentsAsk() throws Exception {
        View post = row("Visit the warehouse");
        assertTrue(shown(post, new ArrayList<>()).containsAll(List.of("Ana", "On my way", "Ver los 1 comentarios")));
        post.findViewById(R.id.tv_item_document_name).performClick();
        Intent open = StartFlow.next(menu);
        assertEquals(TaskDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Visit the warehouse", ((ContentItem2) open.getParcelableExtra("DOCUMENT")).getTitle());
    }

    @Test
    public void theUsersOwnCommentIsEditedFromThePost() throws Exception {
        View post = row("On my way");
        post.findViewById(R.id.tv_item_comment_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommentsDialogFragment edit = (CommentsDialogFragment) menu.getSupportFragmentManager().findFragmentByTag("CommentsDialogFragment");
        assertEquals("On my way", edit.commentInput.getText().toString());
        edit.commentInput.setText("On my way, at ten");
        edit.getView().findViewById(R.id.button_send).performClick();
        StartFlow.until(() -> received().contains("edit_comment_request"));
        synchronized (server) {
            JSONObject comment = storedDocument(145).getJSONObject("last_comment");
            assertEquals("On my way, at ten", comment.getString("text"));
            assertTrue(comment.getBoolean("edited"));
        }
    }

    @Test
    public void aTaskCardIsCompletedFromTheFeedAndOpensItsTask() throws Exception {
        View card = row("Team picture");
        StartFlow.until(() -> shown(card, new ArrayList<>()).contains("Safety video"));
        assertTrue(shown(card, new ArrayList<>()).containsAll(List.of("All of us at the entrance", "Ask the front desk for the camera", "Safety video")));
        SwipeButton button = card.findViewById(R.id.swipe_btn_no_file);
        swipe(button, button.knob);
        StartFlow.until(() -> received().contains("POST /api/task/147"));
        assertEquals(View.VISIBLE, button.completedText.getVisibility());

        card.findViewById(R.id.main_layout).performClick();
        Intent open = StartFlow.next(menu);
        assertEquals(TaskDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Team picture", ((ContentItem2) open.getParcelableExtra("DOCUMENT")).getTitle());
    }
}
