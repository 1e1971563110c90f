/*
 * Exercises a document's actions on the Library folder's article with id 1501: favourite, like,
 * comments, share, the details sheet and rating. Each test acts through the UI, or through the
 * swipe menu's callback, and then checks the server's stored copy of the document through stored
 * and storedHolds. Most checks go through the local until, which waits and then asserts, so a wait
 * that ends without the condition fails at that point. The server's data is read only under its
 * lock, and stored parses a fresh copy so later writes by the app cannot change what a check sees.
 */
package app.document.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;
import com.google.android.material.tabs.TabLayout;
import com.zenmeren.pelriren.docs.details.ArticleDetailActivity;
import com.zenmeren.pelriren.login.StartFlow;
import com.zenmeren.pelriren.menu.UserListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.content.ContentPagerAdapter;
import app.document.view.DocumentStatsFragment;
import app.document.view.FeedFragment;
import app.model.UserProfile2;
import logging.DateFormatter;
import network.ApiConstants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

/** A document's action bar and details sheet, on the Intro article of the Library folder. */
@RunWith(RobolectricTestRunner.class)
public class DocumentActionsTest extends DocumentsScreen {
    /**
     * Every test starts inside the Library folder, whose rows include the article.
     */
    @Before
    public void openTheLibrary() throws Exception {
        openLibrary();
    }

    /** The stand-in's Intro article, as it keeps it. */
    private JSONObject stored() throws Exception {
        synchronized (server) {
            // Going through toString and a new JSONArray gives a detached copy taken while the
            // lock is held.
            return find(new JSONArray(server.data().getJSONArray("documents").toString()));
        }
    }

    /**
     * Finds the document with id 1501. If no such document exists, the test fails with an
     * AssertionError instead of a null.
     */
    private static JSONObject find(JSONArray documents) throws Exception {
        for (int i = 0; i < documents.length(); i++) {
            if (documents.getJSONObject(i).getLong("id") == 1501) {
                return documents.getJSONObject(i);
            }
        }
        throw new AssertionError("no Intro article");
    }

    private boolean storedHolds(String list, long id) {
        try {
            // optJSONArray gives null when the document has no such list yet, and that counts as
            // not holding the id.
            JSONArray ids = stored().optJSONArray(list);
            for (int i = 0; ids != null && i < ids.length(); i++) {
                if (ids.getLong(i) == id) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // Checked exceptions are wrapped so this can be used inside a BooleanSupplier.
            throw new AssertionError(e);
        }
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        StartFlow.until(condition);
        // Rechecking after the wait turns a wait that gave up into a test failure.
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the action of the row's swipe menu that has that title. */
    private void swipeAction(String row, String action) throws Exception {
        RecyclerView list = page().documentRecyclerView;
        // If there are several ItemTouchHelper decorations, the last one found wins. If there is
        // none, swipe stays null.
        ItemTouchHelper swipe = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            swipe = list.getItemDecorationAt(i) instanceof ItemTouchHelper ? (ItemTouchHelper) list.getItemDecorationAt(i) : swipe;
        }
        // The callback is a private field of ItemTouchHelper, read by reflection, so the swipe can
        // be fired without a touch gesture.
        ItemTouchHelper.Callback actions = ReflectionHelpers.getField(swipe, "mCallback");
        actions.onSwiped(list.getChildViewHolder(row(row)), ItemTouchHelper.LEFT);
        // A left swipe on the row opens a popup menu, and the newest one is taken.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (menu.getMenu().getItem(i).getTitle().toString().equals(action)) {
                // performIdentifierAction runs the item's action as a tap would, with no flags.
                menu.getMenu().performIdentifierAction(menu.getMenu().getItem(i).getItemId(), 0);
                return;
            }
        }
        throw new AssertionError("no " + action);
    }

    @Test
    public void aFavouriteFromTheListAndALikeFromTheScreenAreKept() throws Exception {
        swipeAction("Intro article", "Favorito");
        // A favourite made from the list is stored against the signed-in user's id, 42.
        until(() -> storedHolds("favourites", 42));

        ArticleDetailActivity article = open("Intro article", ArticleDetailActivity.class);
        assertTrue(article.document.getAvailable()); // the list's row took the server's answer
        article.findViewById(R.id.container_action_like).performClick();
        // A like toggles: the first click adds 42 to the stored likes and marks the document
        // liked, and the second click takes both back.
        until(() -> storedHolds("likes", 42) && article.document.getLiked());
        article.findViewById(R.id.container_action_like).performClick();
        until(() -> !storedHolds("likes", 42) && !article.document.getLiked());
        assertTrue(storedHolds("likes", 43)); // Luis's like stays
    }

    @Test
    public void aClosedDocumentScreenNoLongerFollowsItsDocument() throws Exception {
        tap("Intro article");
        // A first screen for the article is opened and then fully destroyed. The comment sent from
        // the second screen must not reach the destroyed screen's adapter, which keeps the single
        // comment it had.
        ActivityController<ArticleDetailActivity> closed = Robolectric.buildActivity(ArticleDetailActivity.class, StartFlow.next(menu)).setup();
        closed.pause().stop().destroy();
        ArticleDetailActivity article = open("Intro article", ArticleDetailActivity.class);
        article.challengeDialogShown.bottomBinding.commentInput.setText("Read it");
        article.findViewById(R.id.bt_send_comment).performClick();
        until(() -> article.challengeDialogShown.bottomBinding.commentsAdapter.getItemCount() == 2);
        assertEquals(1, closed.get().challengeDialogShown.bottomBinding.commentsAdapter.getItemCount());
    }

    @Test
    public void commentsAreSentWithTheirMentionsEditedAndRemoved() throws Exception {
        // the list's "Comentar" opens the document with its comment panel
        swipeAction("Intro article", "Comentar");
        // "Comentar" starts the article screen, built here from the intent that followed.
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, StartFlow.next(menu)).setup().get();
        ActionBarPresenter bar = article.challengeDialogShown.bottomBinding;
        assertTrue(bar.replyPanel.isShown());
        assertEquals("Nice intro", bar.commentsAdapter.comments.get(0).getText());

        // a comment with no text is not sent
        article.findViewById(R.id.bt_send_comment).performClick();
        // Empty input makes no request at all. settle lets any request go out before the check.
        StartFlow.settle();
        assertFalse(received().contains("comment_request"));

        UserProfile2 luis = new UserProfile2();
        luis.setUserId(43L);
        luis.setUserName("luis");
        bar.commentInput.setText("Read this ");
        // A mention of user 43 adds "@luis" to the text and puts 43 in the comment's mentions
        // list.
        bar.commentInput.addMention(luis);
        article.findViewById(R.id.bt_send_comment).performClick();
        until(() -> bar.commentsAdapter.getItemCount() == 2);
        // Index 1 is the new comment, after the one the document already had.
        JSONObject sent = stored().getJSONArray("comments").getJSONObject(1);
        assertEquals("Read this @luis", sent.getString("text"));
        assertEquals(43, sent.getJSONArray("mentions").getLong(0));
        // The input is cleared once the comment is sent.
        assertEquals("", bar.commentInput.getText().toString());

        // the user's own comment is edited, then edited to nothing: removed
        for (String text : new String[]{"Read this first", ""}) {
            RecyclerView comments = article.findViewById(R.id.recycler_comments);
            // The list is rebound after each change, so its two rows are awaited again before the
            // second row's edit button is used.
            StartFlow.until(() -> comments.getChildCount() == 2);
            comments.getChildAt(1).findViewById(R.id.tv_item_comment_edit).performClick();
            StartFlow.settle();
            CommentsDialogFragment edit = (CommentsDialogFragment) article.getSupportFragmentManager().findFragmentByTag("CommentsDialogFragment");
            edit.commentInput.setText(text);
            edit.getView().findViewById(R.id.button_send).performClick();
            // The empty edit is not awaited here; the removal is checked after the loop.
            if (!text.isEmpty()) {
                until(() -> bar.commentsAdapter.comments.get(1).getText().equals("Read this first"));
            }
        }
        until(() -> bar.commentsAdapter.getItemCount() == 1);
        assertEquals(1, stored().getJSONArray("comments").length());
    }

    @Test
    public void aCommentIsAnsweredMentioningItsAuthor() throws Exception {
        swipeAction("Intro article", "Comentar");
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, StartFlow.next(menu)).setup().get();
        ActionBarPresenter bar = article.challengeDialogShown.bottomBinding;
        RecyclerView comments = article.findViewById(R.id.recycler_comments);
        StartFlow.until(() -> comments.getChildCount() == 1);
        // Replying to the only comment shows a header with that comment's author.
        comments.getChildAt(0).findViewById(R.id.tv_item_comment_reply).performClick();
        assertTrue(bar.replyHeader.isShown());
        assertEquals("Luis", bar.replyAuthorText.getText().toString());
        bar.commentInput.append("welcome!");
        article.findViewById(R.id.bt_send_comment).performClick();
        until(() -> bar.commentsAdapter.getItemCount() == 2);
        JSONObject reply = stored().getJSONArray("comments").getJSONObject(1);
        // A reply is stored as "-@", the author's name and the typed text, with the author's id 43
        // as its mention; the header hides once sent.
        assertEquals("-@Luis welcome!", reply.getString("text"));
        assertEquals(43, reply.getJSONArray("mentions").getLong(0));
        assertFalse(bar.replyHeader.isShown());
    }

    @Test
    public void theShareButtonSharesANewLinkToTheDocument() throws Exception {
        ArticleDetailActivity article = open("Intro article", ArticleDetailActivity.class);
        article.findViewById(R.id.container_action_share).performClick();
        Intent chooser = StartFlow.next(article);
        // Sharing goes through a chooser, whose EXTRA_INTENT carries the ACTION_SEND intent with
        // the link as text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String link = share.getStringExtra(Intent.EXTRA_TEXT);
        // The link is BASE_URL plus "share/" plus the token of the first share link stored for the
        // document, which the click has just created.
        assertEquals(ApiConstants.BASE_URL + "share/" + stored().getJSONArray("share_links").getJSONObject(0).getString("token"), link);
    }

    @Test
    public void theDetailsSheetShowsInformationNumbersAndActivity() throws Exception {
        ArticleDetailActivity article = open("Intro article", ArticleDetailActivity.class);
        // Liking first gives the activity tab a third entry: the earlier comment and like from
        // user 43, then this like.
        article.findViewById(R.id.container_action_like).performClick();
        until(() -> storedHolds("likes", 42));
        article.findViewById(R.id.container_action_info).performClick();
        StartFlow.settle();
        assertTrue(article.findViewById(R.id.container_bs_details).isShown());
        TabLayout tabs = article.findViewById(R.id.tablayout_doc_info);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(List.of("Informacion", "Estadísticas", "Actividad"), titles);

        // the activity: Luis's comment and like, then ana's like, named and dated today
        tabs.getTabAt(2).select();
        // The sheet's pager holds the tabs' fragments in tab order: 1 is the numbers and 2 the
        // activity feed.
        ContentPagerAdapter pages = (ContentPagerAdapter) article.challengeDialogShown.detailsSheet.viewPager.getAdapter();
        FeedFragment feed = (FeedFragment) pages.fragments.get(2);
        until(() -> feed.adapter != null && feed.adapter.getItemCount() == 3);
        // The feed asks for its first page: offset 0, limit 10.
        assertTrue(received().contains("GET /api/feed/1501?offset=0&limit=10"));
        // Row 2 may not be bound yet, so the list is scrolled to it and its holder awaited.
        feed.recyclerView.scrollToPosition(2);
        StartFlow.until(() -> feed.recyclerView.findViewHolderForAdapterPosition(2) != null);
        List<String> row = texts(feed.recyclerView.findViewHolderForAdapterPosition(2).itemView, new ArrayList<>());
        assertTrue(row.toString(), row.containsAll(List.of("A Ana le ha gustado", DateFormatter.formatDate(article, System.currentTimeMillis()))));

        // the numbers: the users who liked it
        tabs.getTabAt(1).select();
        StartFlow.settle();
        View likes = ((DocumentStatsFragment) pages.fragments.get(1)).getView().findViewById(R.id.doc_info_bar_view_likes);
        likes.performClick();
        UserListActivity users = Robolectric.buildActivity(UserListActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        // Two users have liked it: user 43 first, then the signed-in user.
        until(() -> users.users.size() == 2);
        assertEquals("Luis", users.users.get(0).getName());
    }

    @Test
    public void aRatingPickedInItsPanelIsKeptAndTheAverageShown() throws Exception {
        synchronized (server) { // Luis has rated it 2
            // Ratings are stored as a map from user id, as a string, to stars.
            find(server.data().getJSONArray("documents")).put("ratings", new JSONObject().put("43", 2));
        }
        ArticleDetailActivity article = open("Intro article", ArticleDetailActivity.class);
        // the numbers tab's rating row opens the rating panel
        article.findViewById(R.id.container_action_info).performClick();
        StartFlow.settle();
        ContentPagerAdapter pages = (ContentPagerAdapter) article.challengeDialogShown.detailsSheet.viewPager.getAdapter();
        DocumentStatsFragment numbers = (DocumentStatsFragment) pages.fragments.get(1);
        // The rating panel is opened through the stats fragment's action callback with
        // "SHOW_RATING_CONTAINER", the same route as its rating row.
        numbers.onDocumentAction("SHOW_RATING_CONTAINER", article.document);
        RatingBar rating = article.findViewById(R.id.container_action_rating);
        assertTrue(rating.isShown());
        rating.setRating(4);
        // setRating alone is not treated as a user's pick, so the listener is called with fromUser
        // true.
        rating.getOnRatingBarChangeListener().onRatingChanged(rating, 4, true);
        until(() -> {
            try {
                return stored().optJSONObject("ratings") != null && stored().getJSONObject("ratings").optInt("42") == 4;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // the numbers tab shows the new average of both ratings
        TextView average = numbers.getView().findViewById(R.id.tv_item_document_rating);
        // The average of the two ratings is (2 + 4) / 2 = 3.
        until(() -> average.getText().toString().equals("3"));
    }
}
