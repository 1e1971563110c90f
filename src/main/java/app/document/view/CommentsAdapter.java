package app.document.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;
import com.zenmeren.commons.widget.CircularImageView;

import java.util.ArrayList;
import java.util.Date;

import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;
import app.fragment.ViewActionClickListener;
import app.model.CommentItem;
import app.util.StringUtils;
import dialog.RoutedClickListener;
import dialog.TypedClickListener;
import images.ImageLoader;
import images.ImageRequest;
import logging.DateFormatter;

/**
 * The comments under a document (the action bar's panel, a feed post's latest comment). Each row
 * shows the author's avatar and name, the text and the date. A tap on the avatar opens the author's
 * profile (ViewActionClickListener 3); with actions enabled, "reply" goes to the context as a
 * CommentListener (TypedClickListener 1) and the user's own comments can be edited
 * (RoutedClickListener 1, CommentDialog). The callers fill comments and notify.
 */
public final class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentViewHolder> {
    public final ArrayList<CommentItem> comments = new ArrayList<>();
    public final Context context;
    /** False cuts each comment to two lines. */
    public final boolean fullText;
    /** Shows the reply and edit actions under each comment. */
    public final boolean actionsEnabled;

    public CommentsAdapter(Context context, boolean fullText, boolean actionsEnabled) {
        this.context = context;
        this.fullText = fullText;
        this.actionsEnabled = actionsEnabled;
    }

    /** Told when the user picks a comment to answer. */
    public interface CommentListener {
        void showQuestionDetails(CommentItem comment);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new CommentViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        holder.bind(comments.get(position));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public static final class CommentViewHolder extends RecyclerView.ViewHolder {
        public final CommentsAdapter adapter;
        public CommentItem comment;
        public CircularImageView avatarView;
        public TextView authorView;
        public TextView textView;
        public TextView dateView;
        public TextView replyView;
        public TextView editView;

        public CommentViewHolder(View view, CommentsAdapter adapter) {
            super(view);
            this.adapter = adapter;
            avatarView = view.findViewById(R.id.img_item_comment_avatar);
            avatarView.setBorder(false);
            authorView = view.findViewById(R.id.tv_item_comment_author);
            authorView.setTypeface(FontManager.getInstance().getTitleTypeface());
            textView = view.findViewById(R.id.tv_item_comment_text);
            textView.setTypeface(FontManager.getInstance().textTypeface);
            dateView = view.findViewById(R.id.tv_item_comment_date);
            dateView.setTypeface(FontManager.getInstance().secondaryTypeface);
            replyView = view.findViewById(R.id.tv_item_comment_reply);
            replyView.setText(LocalizedStrings.getLocalizedString(R.string.TR_RESPONDER));
            editView = view.findViewById(R.id.tv_item_comment_edit);
            editView.setText(LocalizedStrings.getLocalizedString(R.string.TR_EDITAR));
            avatarView.setOnClickListener(new ViewActionClickListener(this, 3));
            replyView.setOnClickListener(new TypedClickListener(this, 1));
            editView.setOnClickListener(new RoutedClickListener(this, 1));
        }

        public void bind(CommentItem comment) {
            this.comment = comment;
            authorView.setText(comment.getAuthorName());
            textView.setText(comment.getText());
            if (!adapter.fullText) {
                textView.setMaxLines(2);
            }
            ImageRequest request = ImageLoader.with(adapter.context).loadUrl((String) comment.values.get(comment.columns.authorImage)).build();
            request.placeholderResId = R.drawable.ic_placeholder;
            request.into(avatarView);
            Date date = (Date) comment.values.get(comment.columns.date);
            dateView.setText(date != null ? DateFormatter.format(adapter.context, date.getTime()) : "");
            dateView.setVisibility(date != null ? View.VISIBLE : View.GONE);
            // Replies are offered only when the context listens for them; edits only on the
            // user's own comments.
            replyView.setVisibility(adapter.actionsEnabled && adapter.context instanceof CommentListener ? View.VISIBLE : View.GONE);
            Long userId = SessionManager.getInstance().getUserId();
            boolean own = userId != null && userId.equals(comment.getAuthorId());
            editView.setVisibility(adapter.actionsEnabled && own && !StringUtils.isEmpty(comment.getText()) ? View.VISIBLE : View.GONE);
        }
    }
}
