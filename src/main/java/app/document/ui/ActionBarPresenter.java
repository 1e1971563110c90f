package app.document.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;

import java.util.ArrayList;

import app.actions.DocumentActionListener;
import app.document.view.CommentsAdapter;
import app.model.CommentItem;
import app.model.ContentItem2;
import app.model.UserProfile2;
import app.model.UserSession;
import config.AppConfig;
import network.NetworkUtils;
import widgets.ActionPanel;

/**
 * The action bar under a document: comment, like, favourite, share, information and rating buttons, and the
 * comment panel (the comments, a "replying to" header and the input with its mentions). Taps are
 * passed to the listener as the same action strings the info bar uses. An action that needs a
 * connection while offline stays pending (pendingAction) until the attention dialog continues it.
 */
public class ActionBarPresenter implements View.OnClickListener {

    /** Set while an offline reload waits for the connection; shared by all presenters. */
    public static boolean reloadPending;

    public final Context context;
    public final View root;
    public final DocumentActionListener listener;
    /** Whether the comment panel may be opened from this bar. */
    public final boolean commentsEnabled;
    public AppConfig config = AppConfig.instance;
    public ContentItem2 document;

    public int requestCode;
    /** 2: an action to resume, 3: an action to confirm, 12: an offline reload to complete. */
    public int pendingAction;
    public String pendingActionName;

    public View replyToggle;
    public View replyPanel;
    public View replyHeader;
    public View replyHeaderDivider;
    public TextView replyAuthorText;
    public Long replyCommentId;
    public MentionEditText commentInput;
    public View sendButton;
    public View optionsPanel;
    public View ratingPanel;
    public CommentsAdapter commentsAdapter;
    public ActionPanel actionPanel;
    public FragmentRefreshCallback refreshCallback = new FragmentRefreshCallback(this);

    public ActionBarPresenter(View root, Context context, DocumentActionListener listener, boolean commentsEnabled) {
        this.root = root;
        this.context = context;
        this.listener = listener;
        this.commentsEnabled = commentsEnabled;
        replyToggle = root.findViewById(R.id.container_action_comment);
        replyPanel = root.findViewById(R.id.container_comment_panel);
        replyHeader = root.findViewById(R.id.container_reply_header);
        replyHeaderDivider = root.findViewById(R.id.view_reply_header_divider);
        replyAuthorText = root.findViewById(R.id.tv_reply_author);
        commentInput = root.findViewById(R.id.et_comment_input);
        sendButton = root.findViewById(R.id.bt_send_comment);
        optionsPanel = root.findViewById(R.id.container_action_options);
        ratingPanel = root.findViewById(R.id.container_action_rating);
        actionPanel = root.findViewById(R.id.layout_action_panel);
        if (actionPanel != null) {
            actionPanel.setListener(new FragmentListener(this));
        }
        commentsAdapter = new CommentsAdapter(context, false, true);
        RecyclerView comments = root.findViewById(R.id.recycler_comments);
        if (comments != null) {
            comments.setLayoutManager(new LinearLayoutManager(context));
            comments.setAdapter(commentsAdapter);
        }
        for (int id : new int[]{R.id.container_action_comment, R.id.container_action_like,
                R.id.container_action_favourite, R.id.container_action_share, R.id.bt_send_comment, R.id.container_action_info}) {
            View button = root.findViewById(id);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
        // A rating picked in the rating panel is sent as RATE.
        if (ratingPanel instanceof RatingBar) {
            ((RatingBar) ratingPanel).setOnRatingBarChangeListener((bar, rating, fromUser) -> {
                if (fromUser) {
                    handleAction("RATE", document);
                }
            });
        }
    }

    /** Shows the bar for the document; the comment button only when comments are allowed. */
    public void bind(ContentItem2 document) {
        this.document = document;
        UserSession session = UserSession.getCurrent();
        if (replyToggle != null) {
            replyToggle.setVisibility(commentsEnabled && session != null && session.canComment() ? View.VISIBLE : View.GONE);
        }
        if (replyPanel != null) {
            replyPanel.setVisibility(View.GONE);
        }
        if (ratingPanel != null) {
            ratingPanel.setVisibility(View.GONE);
        }
        clearReply();
        // The panel lists the document's comments.
        ArrayList<CommentItem> comments = document.getRelationList(document.columns.hasComment);
        commentsAdapter.comments.clear();
        if (comments != null) {
            commentsAdapter.comments.addAll(comments);
        }
        commentsAdapter.notifyDataSetChanged();
    }

    /** Rebinds the current document, after it changed. */
    public void reload() {
        if (document != null) {
            bind(document);
        }
    }

    /**
     * Runs an action of the bar. The rating ones open the rating panel; the others need a
     * connection, or stay pending while offline: a like or favourite goes to the server through
     * the document manager, the rest to the listener.
     */
    public void handleAction(String action, ContentItem2 item) {
        ContentItem2 target = item != null ? item : document;
        if ("SHOW_RATING_CONTAINER".equals(action) || "SHOW_RATING_CONTAINER_OPEN_DETAILS".equals(action)) {
            if (ratingPanel != null) {
                ratingPanel.setVisibility(ratingPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
            return;
        }
        if (!NetworkUtils.isOnline(context)) {
            pendingAction = 2;
            pendingActionName = action;
            return;
        }
        run(action, target);
    }

    /** The bar's own marks flip the document's (like_request, favourite_request); other actions go to the listener. */
    private void run(String action, ContentItem2 target) {
        if ("LIKE".equals(action)) {
            config.setLike(context, target.getCreatorId(), !Boolean.TRUE.equals(target.getLiked()));
        } else if ("FAVOURITE".equals(action)) {
            config.setFavourite(context, target.getCreatorId(), !Boolean.TRUE.equals(target.getAvailable()));
        } else if (listener != null) {
            listener.onDocumentAction(action, target);
        }
    }

    /** Shows the options row (like, favourite, share) or, with false, leaves only the input. */
    public void showOptions(boolean show) {
        if (optionsPanel != null) {
            optionsPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the options row for an offline reload (requestCode 12). */
    public void showPicker() {
        pendingAction = requestCode;
        showOptions(true);
    }

    public void hidePicker() {
        showOptions(false);
    }

    /** The attention dialog was accepted: the action left pending is run now. */
    public void resumePendingAction() {
        String action = pendingActionName;
        pendingAction = 0;
        pendingActionName = null;
        if (action != null) {
            handleAction(action, document);
        }
    }

    /** The user confirmed the pending action: it goes to the listener whatever the connection. */
    public void confirmPendingAction() {
        String action = pendingActionName;
        pendingAction = 0;
        pendingActionName = null;
        if (action != null) {
            run(action, document);
        }
    }

    /** The offline reload is over: the bar is refreshed. */
    public void completePendingAction() {
        pendingAction = 0;
        reloadPending = false;
        refreshCallback.onRefresh();
    }

    /** Forgets the comment being answered. */
    public void clearReply() {
        replyCommentId = null;
        if (replyHeader != null) {
            replyHeader.setVisibility(View.GONE);
        }
        if (replyHeaderDivider != null) {
            replyHeaderDivider.setVisibility(View.GONE);
        }
        if (commentInput != null) {
            commentInput.setText("");
            commentInput.mentions.clear();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.container_action_comment) {
            if (replyPanel != null) {
                boolean open = replyPanel.getVisibility() == View.VISIBLE;
                replyPanel.setVisibility(open ? View.GONE : View.VISIBLE);
                if (open) {
                    clearReply();
                }
            }
        } else if (id == R.id.container_action_like) {
            handleAction("LIKE", document);
        } else if (id == R.id.container_action_favourite) {
            handleAction("FAVOURITE", document);
        } else if (id == R.id.container_action_share) {
            handleAction("SHARE_LINK", document);
        } else if (id == R.id.container_action_info) {
            handleAction("INFO", document);
        } else if (id == R.id.bt_send_comment) {
            if (commentInput != null && commentInput.getText() != null && commentInput.getText().toString().trim().length() > 0) {
                handleAction("MAKE_COMMENT", document);
            }
        }
    }

    /** The comment input: text plus the users mentioned in it. */
    public static class MentionEditText extends AppCompatEditText {
        public final ArrayList<UserProfile2> mentions = new ArrayList<>();

        public MentionEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /** Adds the user as a mention ("@name ") at the end of the text. */
        public void addMention(UserProfile2 user) {
            mentions.add(user);
            append("@" + user.getUserName() + " ");
        }
    }
}
