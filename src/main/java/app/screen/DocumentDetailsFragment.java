/*
 * Drives the panel for one document. The constructor picks which of two action bars to show, binds
 * an ActionBarPresenter to it, builds a DocumentDetailsSheet when the layout allows one, and
 * registers updateReceiver for local broadcasts. Bar buttons come back through onDocumentAction,
 * which sends comments and ratings through AppConfig and fetches a share link through ApiCall. The
 * answers arrive as broadcasts, which updateReceiver applies to the document, the comments list or
 * the stats tab. The sheet's listeners reach back into bottomBinding and openTab. Most other
 * interface methods either forward to the DetailHost context or do nothing.
 */
package app.screen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.presenter.DetailHost;
import views.DetailView;
import views.PresenterView;

import com.bizfit.geppsac.R;
import com.bumptech.glide.Glide;
import com.zenmeren.pelriren.PelriRenApplication;

import app.dialogs.MediaDialog;
import types.DocumentType;
import app.progress.ProgressController;
import app.events.DocumentActionListener;
import app.events.DocumentEventBus;
import app.chat.ChatPresenter;
import app.document.ui.ActionBarPresenter;
import app.document.ui.DocumentTestHolder;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;
import app.content.ContentPagerAdapter;
import app.document.view.CommentsAdapter;
import app.document.view.DocumentStatsFragment;
import app.model.Author;
import app.model.CommentItem;
import app.model.ContentItem2;
import app.model.DocumentPath;
import app.model.Folder;
import app.model.Game;
import app.model.SettingsData;
import app.model.ThemeSettings;
import app.model.UserProfile2;
import app.model.UserSession;
import app.model.VisualMode;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponseHandler;
import network.BaseRequest;
import network.ServerResponse;
import android.content.IntentFilter;
import app.quiz.QuizRequest;
import app.quiz.QuizResponseParser;
import app.share.ShareLinkResponse;
import app.subscriptions.Unsubscriber;
import config.AppConfig;

import app.assets.ui.DimensionUtils;

import java.util.ArrayList;

public final class DocumentDetailsFragment implements DetailView, PresenterView, DocumentActionListener, CommentsAdapter.CommentListener, DetailsListener, app.actions.DocumentActionListener {
    /**
     * Static, so every instance shares it. onDocumentChanged stamps it with the wall-clock time of
     * each change.
     */
    public static long lastUpdateMillis;
    /**
     * Shows the test result for user when a broadcast's DOC_ID equals this document's getId(). It
     * expects the intent to carry extras.
     */
    public BroadcastReceiver docReceiver;
    public boolean showSheet;
    public View chatBar;
    public View bottomSheetContainer;
    public ChatPresenter chatController;
    public DocumentTestHolder documentAdapter;
    public ProgressController progressController;
    /**
     * Null when the layout has no coordinator-hosted sheet. INFO and updateMiniDashboard check for
     * null; openTab does not.
     */
    public DocumentDetailsSheet detailsSheet;
    public ActionBarPresenter bottomBinding;
    public View rootView;
    public Context context;
    public UserSession settings;
    public DocumentEventBus eventBus;
    /**
     * Replaced by updateItem and changed in place by updateReceiver and onDocumentChanged.
     */
    public ContentItem2 document;
    public Folder folder;
    public Author author;
    public VisualMode pathInfo;
    public Game user;
    public DetailHost listener;
    public boolean standalone;
    public View detailsContainer;
    public View testBar;
    public View actionBar;

    public DocumentDetailsFragment(View rootView, Context context, ContentItem2 document, Folder folder, VisualMode pathInfo, Game user, Author author, boolean showSheet, boolean standalone) {
        this.docReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                long docId = (intent.getExtras()).getLong("DOC_ID");
                if (DocumentDetailsFragment.this.document.getId().longValue() == docId) {
                    DocumentDetailsFragment.this.documentAdapter.showResult(DocumentDetailsFragment.this.user, Boolean.TRUE);
                }
            }
        };
        this.rootView = rootView;
        this.context = context;
        this.settings = UserSession.getInstance();
        this.eventBus = DocumentEventBus.instance;
        this.document = document;
        this.folder = folder;
        this.author = author;
        this.pathInfo = pathInfo;
        this.user = user;
        this.progressController = null;
        // The context must implement DetailHost or this cast throws. showDialog, onFinish and
        // onRefresh forward to it.
        this.listener = (DetailHost)context;
        this.standalone = standalone;
        this.detailsContainer = rootView.findViewById(R.id.container_bs_details);
        this.testBar = rootView.findViewById(R.id.layout_test_bar);
        DocumentType type = document.getType();
        DocumentType path = DocumentType.PATH;
        (this.actionBar = rootView.findViewById(!type.equals(path) && !showSheet ? R.id.layout_action_bar : R.id.layout_action_bar2)).setVisibility(View.VISIBLE);
        rootView.findViewById(document.getType().equals(path) || showSheet ? R.id.layout_action_bar : R.id.layout_action_bar2).setVisibility(View.GONE);
        this.bottomSheetContainer = rootView.findViewById(R.id.bottom_sheet_container);
        // The action bar's buttons go to the server on the user's realtime channel; the details
        // sheet is built when the layout holds it in its coordinator.
        realtime.ChatSocket.connect();
        this.bottomBinding = new ActionBarPresenter(this.actionBar, context, this, true);
        this.bottomBinding.bind(document);
        // populateDetails throws unless the sheet view has CoordinatorLayout params, so a layout
        // without a coordinator skips the sheet instead.
        if (this.bottomSheetContainer != null && this.bottomSheetContainer.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            this.detailsSheet = new DocumentDetailsSheet(context, this.detailsContainer, this.bottomSheetContainer, this, false);
            this.detailsSheet.populateDetails(document, folder, author);
        }
        // updateReceiver is assigned by a field initializer, and Java runs those before the
        // constructor body, so it already exists when it is registered below.
        IntentFilter updates = new IntentFilter("UPDATE_LIKE");
        updates.addAction("UPDATE_FAVOURITE");
        updates.addAction("UPDATE_COMMENT");
        updates.addAction("DOCUMENT_COMPLETED");
        updates.addAction("UPDATE_DOCUMENT");
        // Unregistered when the screen is destroyed (BaseDocActivity.onDestroy).
        LocalBroadcastManager.getInstance(context).registerReceiver(this.updateReceiver, updates);
    }

    /**
     * The server's answers to the bar's actions keep the document, its comment panel and its numbers
     * current; its answer to a completion tells the points won.
     */
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            ContentItem2 document = DocumentDetailsFragment.this.document;
            // DOC_ID is compared with the document's getCreatorId(). A missing extra reads as -1,
            // and broadcasts for other documents are ignored.
            if (intent.getLongExtra("DOC_ID", -1) != document.getCreatorId()) {
                return;
            }
            if (intent.getAction().equals("UPDATE_LIKE")) {
                document.setLiked(intent.getBooleanExtra("like", false));
            } else if (intent.getAction().equals("UPDATE_FAVOURITE")) {
                document.setAvailable(intent.getBooleanExtra("favourite", false));
            } else if (intent.getAction().equals("DOCUMENT_COMPLETED")) {
                // Passes the POINTS extra, 0 when absent, to onDocumentChanged, which shows the
                // points dialog only above zero.
                onDocumentChanged(document, intent.getLongExtra("POINTS", 0));
            } else if (intent.getAction().equals("UPDATE_DOCUMENT")) {
                // A rating's answer, the document as the server now has it: its average, its count
                // and the user's own rating, which the numbers tab shows again.
                ContentItem2 rated = intent.getParcelableExtra("DOCUMENT");
                document.setProgress(rated.getProgress());
                document.setCreatedTime(rated.getCreatedTime());
                document.setLevel(rated.getLevel());
                // Only the sheet's stats tabs refresh. Without a sheet, the loop runs over an
                // empty list.
                for (Object tab : detailsSheet == null ? new ArrayList<>() : ((ContentPagerAdapter) detailsSheet.viewPager.getAdapter()).fragments) {
                    if (tab instanceof DocumentStatsFragment) {
                        ((DocumentStatsFragment) tab).refresh();
                    }
                }
            } else {
                // The only registered action left is UPDATE_COMMENT.
                CommentItem comment = intent.getParcelableExtra("COMMENT");
                ArrayList<CommentItem> comments = DocumentDetailsFragment.this.bottomBinding.commentsAdapter.comments;
                // Walks backwards so that a removal does not shift the next element past the
                // index. Every copy with the same id is removed.
                for (int i = comments.size() - 1; i >= 0; i--) {
                    if (comments.get(i).getId().equals(comment.getId())) {
                        comments.remove(i);
                    }
                }
                // Any action other than a removal re-adds the comment at the end, so an edit
                // replaces its old copy and a new comment is appended.
                if (!"COMMENT_ACTION_REMOVE".equals(intent.getStringExtra("COMMENT_ACTION"))) {
                    comments.add(comment);
                }
                // The count comes from TOTAL_COMMENTS when it is sent, otherwise from the list
                // size after the change. Example: 4 comments left after a removal gives 4.
                document.setOwnerId(intent.getLongExtra("TOTAL_COMMENTS", comments.size()));
                DocumentDetailsFragment.this.bottomBinding.commentsAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The action bar's buttons (its like and favourite it sends itself): a comment (with its
     * mentions) and a rating go to the server on the realtime channel; the share button asks for the document's link and shares
     * it; information opens the details sheet; the last comment opens the comment panel.
     */
    @Override
    public final void onDocumentAction(String action, ContentItem2 item) {
        AppConfig config = AppConfig.instance;
        Long id = this.document.getCreatorId();
        // The comment text is trimmed before AppConfig sends it with its mentions, and clearReply
        // resets the reply state afterwards.
        if ("MAKE_COMMENT".equals(action)) {
            ActionBarPresenter.MentionEditText input = this.bottomBinding.commentInput;
            config.sendComment(this.context, id, input.getText().toString().trim(), input.mentions);
            this.bottomBinding.clearReply();
        } else if ("RATE".equals(action)) {
            // Math.round turns the bar's float rating into a whole value. Example: 3.5 becomes 4
            // and 3.4 becomes 3.
            config.rate(this.context, id, Math.round(((RatingBar) this.bottomBinding.ratingPanel).getRating()));
        } else if ("SHARE_LINK".equals(action)) {
            // Requests the share link asynchronously. Both callbacks switch to the UI thread
            // through runOnUiThread, so context must be an Activity.
            new ApiCall<>(new QuizResponseParser(1)).execute(new QuizRequest(id, UserSession.getInstance().getUsername(), 30, SessionManager.getInstance().getUserId()), new ApiCallback() {
                @Override
                public void onResponse(String name, ServerResponse response) {
                    // Only a successful ShareLinkResponse opens the chooser. Any other response is
                    // dropped without a message.
                    if (response instanceof ShareLinkResponse && response.success) {
                        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, ((ShareLinkResponse) response).shareUrl);
                        ((Activity) DocumentDetailsFragment.this.context).runOnUiThread(() -> DocumentDetailsFragment.this.context.startActivity(Intent.createChooser(share, DocumentDetailsFragment.this.document.getTitle())));
                    }
                }

                // A failed request shows the generic error toast.
                @Override
                public void onRequestError(Unsubscriber error) {
                    ((Activity) DocumentDetailsFragment.this.context).runOnUiThread(() -> DocumentDetailsFragment.this.showError());
                }
            });
        } else if ("INFO".equals(action) && this.detailsSheet != null) {
            // Tab 0 is the info page, the first fragment the sheet adds.
            openTab(0);
        } else if ("VIEW_LAST_COMMENT".equals(action) && this.bottomBinding.replyPanel.getVisibility() != View.VISIBLE) {
            // Clicks the toggle only while the reply panel is closed, so this action opens the
            // panel and never closes it.
            this.bottomBinding.replyToggle.callOnClick();
        }
    }

    /**
     * Available wins over restricted, so a document that is both gets colorOk. A document that is
     * neither gets the gray.
     */
    public final int getStatusColor(ContentItem2 document) {
        if (document.isAvailable()) {
            return this.context.getResources().getColor(R.color.colorOk);
        }
        if (document.isRestricted()) {
            return this.context.getResources().getColor(R.color.colorSEM);
        }
        return this.context.getResources().getColor(R.color.colorAnotherGray);
    }

    /**
     * Shows or hides the two dashboards independently. pathId goes through DimensionUtils.px to
     * become the sheet's peek height; this step is skipped when there is no sheet or behavior.
     */
    public final void updateMiniDashboard(boolean showDashboard, boolean showWizard, int pathId) {
        (this.rootView.findViewById(R.id.container_mini_dashboard)).setVisibility(showDashboard ? View.VISIBLE : View.GONE);
        (this.rootView.findViewById(R.id.container_mini_dashboard_wizard)).setVisibility(showWizard ? View.VISIBLE : View.GONE);
        DocumentDetailsSheet detailsSheet = this.detailsSheet;
        if (detailsSheet != null && detailsSheet.behavior != null) {
            detailsSheet.behavior.setPeekHeight(DimensionUtils.px(pathId));
        }
    }

    public final void updateDashboardWizard(int pageCount, DocumentPath path) {
        ImageView dot = (ImageView)this.rootView.findViewById(R.id.square);
        final ImageView c1 = (ImageView)this.rootView.findViewById(R.id.circle1);
        final ImageView c2 = (ImageView)this.rootView.findViewById(R.id.circle2);
        final ImageView c3 = (ImageView)this.rootView.findViewById(R.id.circle3);
        final ImageView cStatus = (ImageView)this.rootView.findViewById(R.id.small_circle1);
        final ImageView c2Status = (ImageView)this.rootView.findViewById(R.id.small_circle2);
        final ImageView c3Status = (ImageView)this.rootView.findViewById(R.id.small_circle3);
        final int color = ThemeSettings.getInstance().getAccentColor();
        // Exactly one circle is tinted: 3 or more pages tints the third, 2 the second, and 1, 0 or
        // a negative count the first.
        if (pageCount >= 3) {
            (c3).setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        } else if (pageCount == 2) {
            (c2).setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        } else {
            (c1).setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
        // The next-arrow loads only when the first group has a page at index pageCount and that
        // page is not blocked. Example: pageCount 2 with 3 pages checks the third page. The first
        // group must exist.
        if (pageCount < path.groups.get(0).getChildren().size() && !((ContentItem2)path.groups.get(0).getChildren().get(pageCount)).blocked) {
            final ImageView arrow = (ImageView)this.rootView.findViewById(R.id.dashboard_wizard_right);
            Glide.with(this.context).load(R.drawable.ic_arrow_right2).centerCrop().into(arrow);
        }
        // The status dots follow the first three pages, as many of them as the path has.
        final ArrayList<ContentItem2> pages = path.groups.get(0).getChildren();
        final ImageView[] statuses = {cStatus, c2Status, c3Status};
        // Example: a path with 2 pages colors two dots and leaves the third as it was.
        for (int i = 0; i < Math.min(statuses.length, pages.size()); i++) {
            (statuses[i]).setColorFilter(getStatusColor(pages.get(i)), PorterDuff.Mode.SRC_IN);
        }
        // A finished path tints the square colorOk and hides all three status dots, overriding the
        // colors just set.
        if (path.isDone()) {
            (dot).setColorFilter(this.context.getResources().getColor(R.color.colorOk), PorterDuff.Mode.SRC_IN);
            (cStatus).setVisibility(View.GONE);
            (c2Status).setVisibility(View.GONE);
            (c3Status).setVisibility(View.GONE);
        }
    }

    @Override
    public final void showProgress() {
        // progressController starts null, so progress calls do nothing until one is assigned.
        ProgressController controller = this.progressController;
        if (controller != null) {
            controller.show();
        }
    }

    @Override
    public final void showError() {
        showMessage(LocalizedStrings.getLocalizedString(R.string.TR_ERROR_INESPERADO));
    }

    @Override
    public final void showMessage(String msg) {
        Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
    }

    /** The panel shows one document: an update of that document replaces it. */
    @Override
    public final void updateItem(int itemPosition, ContentItem2 item) {
        // itemPosition is ignored. A null item, or one with another id, leaves the document as it
        // is.
        if (item != null && this.document.getId().equals(item.getId())) {
            this.document = item;
        }
    }

    /** The panel holds no list: there is no row to remove or empty state to show. */
    @Override
    public final void removeItem(int itemPosition) {
    }

    @Override
    public final void showEmptyState() {
    }

    @Override
    public final void hideProgress() {
        ProgressController controller = this.progressController;
        if (controller != null) {
            controller.hide();
        }
    }

    @Override
    public final void showQuestionDetails(CommentItem comment) {
        ActionBarPresenter presenter = this.bottomBinding;
        presenter.replyCommentId = comment.getId();
        presenter.replyHeader.setVisibility(View.VISIBLE);
        presenter.replyHeaderDivider.setVisibility(View.VISIBLE);
        // 0 is View.VISIBLE, so the reply panel is opened only when it is not already showing.
        if (presenter.replyPanel.getVisibility() != 0) {
            presenter.replyToggle.callOnClick();
        }
        presenter.replyAuthorText.setText(comment.getAuthorName());
        // Marks the author as the current user when replying to an own comment
        presenter.replyAuthorText.setText(comment.getAuthorId().equals(Long.valueOf(SessionManager.getInstance().getUserId()))
                ? String.format(LocalizedStrings.getLocalizedString(R.string.TR_X_TU), comment.getAuthorName())
                : comment.getAuthorName());
        // The list is cut down to the comment being answered and is redrawn at the end of the
        // method.
        CommentsAdapter adapter = presenter.commentsAdapter;
        adapter.comments.clear();
        adapter.comments.add(comment);
        // The input starts as "-", and then the author is added as a mention, which
        // onDocumentAction later sends with the comment.
        presenter.commentInput.setText("-");
        UserProfile2 mention = new UserProfile2();
        mention.setUserId(comment.getAuthorId());
        mention.setUserName(comment.getAuthorName());
        presenter.commentInput.addMention(mention);
        presenter.showOptions(false);
        EditText input = presenter.commentInput;
        // Moves the cursor to the end of the text so typing continues after the mention.
        input.setSelection(input.getText().length());
        presenter.commentInput.requestFocus();
        presenter.commentsAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onCommand(String command) {
        // SEND_TO_CHAT is the only command handled. Without a chatController nothing happens; with
        // one, chatBar must be set.
        if (("SEND_TO_CHAT").equals(command)) {
            ChatPresenter controller = this.chatController;
            if (controller != null) {
                controller.openChat(this.document.getId());
                this.chatBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void openTab(int position) {
        DocumentDetailsSheet detailsSheet = this.detailsSheet;
        // 3 is BottomSheetBehavior's expanded state, and SheetStateCallback also shows the
        // container in that state. A sheet must exist, and position must name an existing tab, or
        // getTabAt returns null.
        detailsSheet.behavior.setState(3);
        detailsSheet.containerView.setVisibility(View.VISIBLE);
        detailsSheet.tabLayout.getTabAt(position).select();
    }

    @Override
    public final void onTaskUpdated(SettingsData result) {
    }

    @Override
    public final void showDialog(BaseRequest req, ApiResponseHandler handler) {
        // Forwards to the DetailHost that the context was cast to in the constructor, as onFinish
        // and onRefresh do.
        this.listener.showDialog(req, handler);
    }

    @Override
    public final void onFinish() {
        this.listener.onFinish();
    }

    @Override
    public final void onRefresh() {
        this.listener.onRefresh();
    }

    @Override
    public final void onClear() {
    }

    @Override
    public final void onDocumentSelected(int position, ContentItem2 document) {
    }

    @Override
    public final void onDocumentChanged(ContentItem2 updatedDocument, final long points) {
        // Stamped on every call, even when the changed document is not this one.
        DocumentDetailsFragment.lastUpdateMillis = System.currentTimeMillis();
        // Registers this panel with the event bus each time a change arrives.
        this.eventBus.register(this);
        if (this.document.getId().equals(updatedDocument.getId())) {
            Boolean b = Boolean.TRUE;
            this.document.setVisible(b);
            this.document.setLocked(b);
            this.document.setPageCount(0);
            // The points dialog appears only for non-PATH documents with points above zero. It is
            // posted through runOnUiThread, so context must be an Activity.
            if (!(updatedDocument.getType()).equals(DocumentType.PATH) && points > 0) {
                ((Activity)this.context).runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        MediaDialog.create(DocumentDetailsFragment.this.context, points).show();
                    }
                });
            }
        }
    }

    @Override
    public final void onEmptyState() {
    }

    @Override
    public final void onReload() {
    }

    @Override
    public final void hideChatBar() {
        // chatBar must be assigned before this is called.
        this.chatBar.setVisibility(View.GONE);
    }
}
