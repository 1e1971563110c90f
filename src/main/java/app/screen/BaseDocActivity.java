package app.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bizfit.geppsac.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import app.base.BaseActivity;
import app.presenter.DetailHost;
import app.document.view.CommentsAdapter;
import app.model.Author;
import app.model.CommentItem;
import app.model.ContentItem2;
import app.model.DocumentPath;
import app.model.Folder;
import app.model.Game;
import model.GameResult;
import app.model.ThemeSettings;
import app.model.VisualMode;
import network.ApiResponseHandler;
import network.BaseRequest;
import network.NetworkUtils;

/**
 * Base of the document detail screens. It reads the extras every opener sends (DOCUMENT,
 * PATH_ITEM_ID, FOLDER, VISUAL_MODE, DOCUMENT_GAME, DOCUMENT_AUTHOR, EVENT_ADVANCED_VIEW...),
 * builds the views, loads the content once the document is there and keeps it current from the
 * UPDATE_DOCUMENT broadcasts. The top panel peeks in on a touch of the content (getTouchArea) and
 * CompletionAnimator plays the "+points" animation over it.
 */
public abstract class BaseDocActivity extends BaseActivity implements View.OnClickListener, DetailHost, app.actions.DocumentActionListener, CommentsAdapter.CommentListener {

    /** The document shown. */
    public ContentItem2 document;
    /** Id of the path item the document was opened from (PATH_ITEM_ID), or null. */
    public String headerView;
    /** IS_PATH_CONTENT: the document was opened from a learning path. */
    public boolean notificationsButton;
    /** HAS_KEEP_THE_LOOP: the document is played in a loop from its path. */
    public boolean keepTheLoop;
    public String sectionName;
    public Folder folderNode;
    public VisualMode visualMode;
    public Game game;
    public Author author;
    public String eventAdvancedView;
    /** The user's last play of the document (the own game's or own poll's game, DOCUMENT_GAME), when there is one. */
    public GameResult gameResult;
    /** Content that the user may not open: the screens then hide it and report nothing. */
    public boolean contentLocked;
    public ThemeSettings branding;
    public ThemeSettings palette;
    /** The document's dashboard: its details sheet, mini dashboard and action bar. */
    public DocumentDetailsFragment challengeDialogShown;
    public View exitToast;
    public View contentContainer;
    public ProgressWheel statusBar;
    public android.widget.ImageView backgroundView;
    public View overlayView;
    public View topPanel;
    public View completeView;
    public android.widget.ImageView completenessIndicator;
    /** While the completion animation runs the top panel stays shown. */
    public boolean animating;
    public int pendingAction;
    public DocumentUpdateReceiver documentUpdateReceiver;
    /** Set by a screen before onCreate when its own footer takes the place of the quiz bar. */
    public boolean changeQuizContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        readIntentExtras();
        branding = ThemeSettings.getInstance();
        palette = branding;
        super.onCreate(savedInstanceState);
        contentContainer = findViewById(getRootViewId());
        statusBar = findViewById(R.id.progress_view_fragment_challenge);
        overlayView = findViewById(R.id.layout_top_panel);
        topPanel = overlayView;
        exitToast = findViewById(R.id.view_bottom_bar);
        backgroundView = findViewById(R.id.iv_background);
        View backButton = findViewById(R.id.iv_back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        setupViews();
        setupDashboard();
        if (changeQuizContainer) {
            setupFooter();
        }
        setupDocument();
        if (getTouchArea() != null && topPanel != null) {
            getTouchArea().setOnTouchListener(new PeekOnTouchListener(this));
        }
        documentUpdateReceiver = new DocumentUpdateReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(documentUpdateReceiver, new IntentFilter("UPDATE_DOCUMENT"));
        // A document that comes from a path item is loaded from that item; the screens load the
        // others themselves (onCreate, onResume).
        if (document != null && headerView != null) {
            loadContent(headerView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(documentUpdateReceiver);
        if (challengeDialogShown != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(challengeDialogShown.updateReceiver);
        }
    }

    /** Reads the extras the openers send. Subclasses read theirs after calling this. */
    public void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("DOCUMENT")) {
            document = intent.getParcelableExtra("DOCUMENT");
        }
        headerView = intent.getStringExtra("PATH_ITEM_ID");
        keepTheLoop = intent.getBooleanExtra("HAS_KEEP_THE_LOOP", false);
        notificationsButton = intent.getBooleanExtra("IS_PATH_CONTENT", false);
        sectionName = intent.getStringExtra("SECTION_NAME");
        folderNode = intent.getParcelableExtra("FOLDER");
        visualMode = intent.getParcelableExtra("VISUAL_MODE");
        game = intent.getParcelableExtra("DOCUMENT_GAME");
        author = intent.getParcelableExtra("DOCUMENT_AUTHOR");
        eventAdvancedView = intent.getStringExtra("EVENT_ADVANCED_VIEW");
        gameResult = intent.getParcelableExtra("DOCUMENT_GAME");
        // A document the user has no access to (a restricted one) is shown locked.
        contentLocked = document != null && document.isRestricted();
    }

    /** Finds and themes the views. Subclasses find theirs after calling this. */
    public void setupViews() {
    }

    /**
     * Binds the document's dashboard (action bars, mini dashboard, details sheet) when the layout
     * holds its action bars; screens without them have none.
     */
    public void setupDashboard() {
        View root = findViewById(android.R.id.content);
        if (document != null && root != null && root.findViewById(R.id.layout_action_bar) != null
                && root.findViewById(R.id.layout_action_bar2) != null) {
            challengeDialogShown = new DocumentDetailsFragment(root, this, document, folderNode, visualMode, game, author, false, false);
            // Opened from a list's action: its comments, its rating or its link come up at once.
            if (eventAdvancedView != null) {
                onDocumentAction(eventAdvancedView.equals("MAKE_COMMENT") ? "VIEW_LAST_COMMENT"
                        : eventAdvancedView.equals("SHARE_LINK_OPEN_DETAILS") ? "SHARE_LINK" : eventAdvancedView, document);
            }
        }
    }

    /** An action tapped in the details sheet's tabs (or a list's) goes to the dashboard's action bar. */
    @Override
    public void onDocumentAction(String action, ContentItem2 item) {
        if (challengeDialogShown != null) {
            challengeDialogShown.bottomBinding.handleAction(action, item);
        }
    }

    /** A comment's reply (the comment panel's rows) is written in the dashboard's comment panel. */
    @Override
    public void showQuestionDetails(CommentItem comment) {
        if (challengeDialogShown != null) {
            challengeDialogShown.showQuestionDetails(comment);
        }
    }

    /** The dashboard sends its requests through the screen. */
    @Override
    public void showDialog(BaseRequest request, ApiResponseHandler handler) {
        executeRequest(request, handler);
    }

    /** The dashboard closed the document. */
    @Override
    public void onFinish() {
        finish();
    }

    /** The dashboard asks for the content again. */
    @Override
    public void onRefresh() {
        loadContent();
    }

    /** Shows the document's title in the action bar. */
    public void setupDocument() {
        if (document != null && document.getTitle() != null) {
            setActionBarTitle(document.getTitle());
        }
    }

    /** Loads the path item first, then the document's content through loadContent(). */
    public void loadContent(String pathItemId) {
        if (document != null && (NetworkUtils.isConnected(this) || document.isDownloaded())) {
            onDocumentsLoaded(null, document, null);
            updateButtons();
            loadContent();
        } else {
            onRetry();
        }
    }

    /**
     * The path item is there: the item shown and its neighbours in the path (null where the
     * screen finds them itself).
     */
    public void onDocumentsLoaded(ContentItem2 previous, ContentItem2 current, ContentItem2 next) {
    }

    /** The screen's own footer, built instead of the quiz bar (changeQuizContainer). */
    public void setupFooter() {
    }

    /** Brings the screen's buttons in line with the path item's state (blocked, available). */
    public void updateButtons() {
    }

    /** The view that peeks the top panel in when touched. */
    public View getTouchArea() {
        return getContentView();
    }

    /** Replays a touch on the view, so a panel hidden by the animation can show again. */
    public void dispatchTouchEvent(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Hides the status and navigation bars, for content shown full screen. */
    public void setupFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Lets the layout draw under a transparent status bar; called before the content is set. */
    public void configureWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** Nothing to show: the content view is left empty. */
    public void showEmptyState() {
        View content = getContentView();
        if (content != null) {
            content.setVisibility(View.INVISIBLE);
        }
    }

    /** Sends a request with the connection check, answering to this screen. */
    public <E> void executeRequest(BaseRequest request, ApiResponseHandler<E> handler) {
        requestWithConnectionCheck(request, handler, this);
    }

    @Override
    public void onClick(View v) {
    }

    /** The content view (the image, the player, the web view...). */
    public View getContentView() {
        return null;
    }

    /** Id of the layout's root view. */
    public int getRootViewId() {
        return 0;
    }

    /** The learning path the document belongs to, when the screen shows one. */
    public DocumentPath getDocumentPath() {
        return null;
    }

    /** Called when a document shown here is updated (completed) elsewhere, with its points. */
    public void onDocumentClick(ContentItem2 document, long points) {
    }

    /** Shows the content once the document is there. */
    public void loadContent() {
    }

    /** Called when the content could not be loaded (no connection and not downloaded). */
    public void onRetry() {
    }

    /** The content is in view again: playing content may go on. */
    public void onContentShown() {
    }

    /** The content is covered: playing content stops. */
    public void onContentHidden() {
    }

    /** Keeps the screen's document current when it is changed elsewhere (UPDATE_DOCUMENT). */
    public class DocumentUpdateReceiver extends BroadcastReceiver {
        public final BaseDocActivity outer = BaseDocActivity.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            ContentItem2 updated = intent.getParcelableExtra("DOCUMENT");
            if (updated == null || document == null || !updated.getId().equals(document.getId())) {
                return;
            }
            document = updated;
            setupDocument();
            onDocumentClick(updated, intent.getLongExtra("POINTS", 0));
        }
    }
}
