package com.zenmeren.pelriren.lists;

import app.document.ui.DocumentRepository;
import app.document.ui.ActionHandler;
import documents.AppBase;

import app.home.list.SmartListAdapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;
import com.zenmeren.commons.widget.CircularImageView;

import app.util.StringUtils;

import app.model.ThemeSettings;
import app.model.ContentItem2;
import app.model.ShortcutTarget;

import java.util.ArrayList;
import java.util.List;

import app.camera.FlagUtils;

import app.fragment.MultiActionClickListener;
import app.fragment.ViewActionClickListener;

import app.chat.MultiClickListener2;

import dialog.TypedClickListener;
import dialog.RoutedClickListener;

import shortcut.ShortcutClickListener;

import app.document.launcher.DocumentOpener;

import app.assets.ui.FontManager;

import app.feed.FeedItem;

import logging.DateFormatter;

import images.ImageLoader;
import images.ImageRequest;

import actions.FollowClickListener;

/**
 * Adapter for the notification feed. It is passed as the ActionHandler to
 * DocumentRepository.fetchDocument, so a fetched document comes back through onDocumentLoaded.
 */
public final class NotificationFeedAdapter extends RecyclerView.Adapter<NotificationFeedAdapter.FeedItemViewHolder> implements ActionHandler {

  public Context context;
  public ArrayList<FeedItem> items;
  public String sourceTag;
  /**
   * Only one holder can wait for a fetched document at a time. A second uncached link bound before
   * the first fetch returns replaces the first holder here.
   */
  public FeedItemViewHolder pendingHolder;
  public boolean awaitingPublication;
  private FeedItem pendingItem;

  public NotificationFeedAdapter(Context context) {
    this.context = context;
    this.items = new ArrayList<>();
  }

  @Override
  public void onDocumentLoaded(Long documentId) {
    ContentItem2 d = DocumentRepository.getInstance().getDocument(documentId);
    if (d != null) {
      if (awaitingPublication) {
        if (pendingHolder.item == pendingItem) {
          bindDocumentPreview(d, pendingHolder);
        }
        awaitingPublication = false;
      } else {
        DocumentOpener.checkAndOpen(context, d, -1, 0, 0, false, sourceTag, false, false, false);
      }
    }
  }

  public interface NotificationReadListener {
    void onNotificationRead(long id);
  }

  @Override
  public void onBindViewHolder(@NonNull FeedItemViewHolder holder, int position) {
    FeedItem item = items.get(position);
    holder.item = item;
    holder.position = position;

    // Types not listed below keep this value and get no click listener.
    int iconResId = -1;
    boolean formatBody = false;
    // Holders are recycled, so any document preview from an earlier binding is hidden first. Only
    // an INTERNAL_LINK whose shortcut type has flag 3 shows it again.
    holder.recyclerContainer.setVisibility(View.GONE);
    // An earlier binding's listeners are dropped too; the types below set their own.
    holder.containerView.setOnClickListener(null);
    holder.bodyText.setOnClickListener(null);
    switch (item.type) {
      case "FOLLOWER_NEW":
        iconResId = R.drawable.ic_user_follow_24;
        holder.containerView.setOnClickListener(holder.followClickListener);
        holder.bodyText.setOnClickListener(holder.followClickListener);
        break;
      case "FOLLOWING_PUBLICATION_NEW":
        iconResId = R.drawable.ic_notification_new;
        holder.containerView.setOnClickListener(holder.defaultClickListener);
        holder.bodyText.setOnClickListener(holder.defaultClickListener);
        break;
      case "CHALLENGE_FINISHED":
      case "NEW_CHALLENGE":
        iconResId = R.drawable.ico_challenge_24;
        holder.containerView.setOnClickListener(holder.challengeClickListener);
        holder.bodyText.setOnClickListener(holder.challengeClickListener);
        break;
      case "PUBLICATION_VIEWED":
        iconResId = R.drawable.ic_eye_on;
        holder.containerView.setOnClickListener(holder.defaultClickListener);
        holder.bodyText.setOnClickListener(holder.defaultClickListener);
        break;
      case "PUBLICATION_COMPLETED":
        iconResId = R.drawable.ico_content_completed_black_64;
        holder.containerView.setOnClickListener(holder.defaultClickListener);
        holder.bodyText.setOnClickListener(holder.defaultClickListener);
        break;
      // These types put their listener on the large image only, not on the container or the body
      // text.
      case "IMAGE":
      case "GENERIC_BROADCAST":
      case "GENERIC":
        holder.largeImageView.setOnClickListener(holder.imageClickListener);
        iconResId = R.drawable.ico_ux_speakerphone_24;
        break;
      case "CHAT_NEW_MESSAGE":
        iconResId = R.drawable.ico_user_chat_24;
        holder.containerView.setOnClickListener(holder.chatClickListener);
        holder.bodyText.setOnClickListener(holder.chatClickListener);
        break;
      case "PUBLICATION_LIKED":
        iconResId = R.drawable.ic_heart_empty;
        holder.containerView.setOnClickListener(holder.defaultClickListener);
        holder.bodyText.setOnClickListener(holder.defaultClickListener);
        break;
      case "PUBLICATION_COMMENT_NEW":
        formatBody = true;
        iconResId = R.drawable.ico_action_comment;
        holder.containerView.setOnClickListener(holder.commentClickListener);
        holder.bodyText.setOnClickListener(holder.commentClickListener);
        break;
      case "COMMENT_MENTION":
        formatBody = true;
        iconResId = R.drawable.ico_action_comment;
        holder.containerView.setOnClickListener(holder.commentClickListener);
        holder.bodyText.setOnClickListener(holder.commentClickListener);
        break;
      case "COMMENT_LIKED":
        formatBody = true;
        iconResId = R.drawable.ic_heart_empty;
        holder.containerView.setOnClickListener(holder.commentClickListener);
        holder.bodyText.setOnClickListener(holder.commentClickListener);
        break;
      case "FOLLOWING_PUBLICATION_COMMENT_NEW":
        formatBody = true;
        iconResId = R.drawable.ico_action_comment;
        holder.containerView.setOnClickListener(holder.commentClickListener);
        holder.bodyText.setOnClickListener(holder.commentClickListener);
        break;
      case "FOLLOWING_PUBLICATION_FAVOURITE":
        iconResId = R.drawable.ic_favourite_32;
        holder.containerView.setOnClickListener(holder.defaultClickListener);
        holder.bodyText.setOnClickListener(holder.defaultClickListener);
        break;
      case "FOLLOWING_PUBLICATION_LIKED":
        iconResId = R.drawable.ic_heart_empty;
        holder.containerView.setOnClickListener(holder.defaultClickListener);
        holder.bodyText.setOnClickListener(holder.defaultClickListener);
        break;
      case "FOLLOWING_COMMENT_LIKED":
        formatBody = true;
        iconResId = R.drawable.ic_heart_empty;
        holder.containerView.setOnClickListener(holder.commentClickListener);
        holder.bodyText.setOnClickListener(holder.commentClickListener);
        break;
      case "PUBLICATION_FAVOURITE":
        iconResId = R.drawable.ic_favourite_32;
        holder.containerView.setOnClickListener(holder.defaultClickListener);
        holder.bodyText.setOnClickListener(holder.defaultClickListener);
        break;
      case "INTERNAL_LINK":
        iconResId = R.drawable.ico_ux_speakerphone_24;
        String shortcutType = item.shortcutType;
        String shortcutId = item.shortcutId;
        String shortcutExtra = item.shortcutExtra;

        // A link without both a type and an id gets no shortcut listener.
        if (shortcutType != null && shortcutId != null) {
          ShortcutTarget st = new ShortcutTarget();
          st.setType(shortcutType);
          st.setId(shortcutId);
          st.setExtra(shortcutExtra);

          ShortcutClickListener shortcutClickListener = new ShortcutClickListener(this, item, position, st);
          holder.containerView.setOnClickListener(shortcutClickListener);
          holder.bodyText.setOnClickListener(shortcutClickListener);

          // Links to a document show it inline, loading it first when it is not cached
          if (FlagUtils.hasFlag(st.getType(), 3)) {
            // The id must parse as a long. This parse is outside the try below, so a non-numeric
            // id throws out of the binding.
            ContentItem2 d = DocumentRepository.getInstance().getDocument(Long.parseLong(st.getId()));
            if (d != null) {
              bindDocumentPreview(d, holder);
            } else {
              // The holder and its item are remembered before the fetch starts, so the callback
              // can bind into it while it still shows this item.
              pendingHolder = holder;
              pendingItem = item;
              awaitingPublication = true;
              DocumentRepository.getInstance().fetchDocument(Long.parseLong(st.getId()), this);
            }
          }
        }

        break;
    }

    // Any failure from here on is printed, and the rest of this row's display is skipped. This
    // includes a null date, or a context that does not implement NotificationReadListener.
    try {
      // Hide by default
      holder.avatarView.setVisibility(View.GONE);
      holder.largeImageView.setVisibility(View.GONE);

      // An IMAGE notification shows its picture in the large view. Every other type shows the URL
      // as an avatar.
      if (!StringUtils.isEmpty(item.imageUrl)) {
        if (item.type.equals("IMAGE")) {
          ImageRequest request = ImageLoader.with(context)
                  .load(item.imageUrl)
                  .build();
          request.placeholderResId = R.drawable.ic_placeholder;
          request.into(holder.largeImageView);
          holder.largeImageView.setVisibility(View.VISIBLE);
        } else {
          ImageRequest request = ImageLoader.with(context)
                  .load(item.imageUrl)
                  .build();
          request.placeholderResId = R.drawable.ic_placeholder;
          request.into(holder.avatarView);
          holder.avatarView.setVisibility(View.VISIBLE);
        }
      }

      if (item.read) {
        // INVISIBLE keeps the badge's space, so the row layout does not shift between read and
        // unread items.
        holder.notificationBadge.setVisibility(View.INVISIBLE);
      } else {
        holder.notificationBadge.setVisibility(View.VISIBLE);
        // Broadcast and image notifications are reported as read as soon as they are bound. The
        // badge still shows as unread for this binding.
        if (item.type.equals("GENERIC") || item.type.equals("GENERIC_BROADCAST") || item.type.equals("IMAGE")) {
          ((NotificationReadListener) context).onNotificationRead(item.notificationId);
        }
      }

      holder.iconView.setImageResource(iconResId);

      holder.actionText.setText(item.title);

      // Comment-type bodies are formatted from item.body and its link info. The movement method
      // makes those links clickable. Other types show item.text unformatted.
      if (formatBody) {
        holder.bodyText.setText(AppBase.formatBody(context, item.body, ThemeSettings.getInstance(), item.linkInfo));
        holder.bodyText.setMovementMethod(LinkMovementMethod.getInstance());
        // Visibility follows whichever string is shown, so an empty body or text collapses the
        // view.
        holder.bodyText.setVisibility(StringUtils.isEmpty(item.body) ? View.GONE : View.VISIBLE);
        holder.bodyText.setMaxLines(2);
      } else {
        holder.bodyText.setText(item.text);
        holder.bodyText.setVisibility(StringUtils.isEmpty(item.text) ? View.GONE : View.VISIBLE);
        holder.bodyText.setMaxLines(holder.bodyMaxLines);
      }

      holder.dateText.setText(String.format("%s", DateFormatter.formatDate(context, item.date.getTime())));
      holder.timeText.setText(String.format("%s",DateFormatter.formatTime(context,item.date.getTime())));

      holder.actionText.setMaxLines(100);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  @NonNull
  public FeedItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false);
    return new FeedItemViewHolder(itemView);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Adds only items whose isVisible() is true, appending them after the current items. No change
   * notification is sent here.
   */
  public void addVisibleItems(List<FeedItem> newItems) {
    for (FeedItem item : newItems) {
      if (item.isVisible()) {
        items.add(item);
      }
    }
  }

  /**
   * Looks up its views once and keeps one listener of each kind. onBindViewHolder picks among
   * these listeners per notification type.
   */
  public final class FeedItemViewHolder extends RecyclerView.ViewHolder {

    public final NotificationFeedAdapter adapter = NotificationFeedAdapter.this;

    public View containerView;
    public ImageView notificationBadge;

    public ImageView iconView;
    public ImageView largeImageView;
    public CircularImageView avatarView;
    public TextView actionText;
    public TextView dateText;
    public TextView timeText;
    public TextView bodyText;
    private int bodyMaxLines;

    public View recyclerContainer;
    public RecyclerView recyclerView;
    public SmartListAdapter documentAdapter;
    public RoutedClickListener defaultClickListener;
    public MultiActionClickListener imageClickListener;
    public FollowClickListener followClickListener;
    public MultiClickListener2 challengeClickListener;
    public TypedClickListener chatClickListener;
    public ViewActionClickListener commentClickListener;

    public FeedItem item;
    /**
     * Stays -1 until the holder is first bound.
     */
    public int position = -1;

    public FeedItemViewHolder(@NonNull View itemView) {
      super(itemView);

      containerView = itemView.findViewById(R.id.container_item_feed);
      notificationBadge = itemView.findViewById(R.id.iv_notifications_circle);

      TextView cardsText = itemView.findViewById(R.id.tv_item_doc);
      iconView = itemView.findViewById(R.id.img_item_feed_icon);
      avatarView = itemView.findViewById(R.id.img_item_feed_avatar);
      avatarView.setBorder(false);
      actionText = itemView.findViewById(R.id.tv_item_feed_action);

      recyclerContainer = itemView.findViewById(R.id.container_rv);

      actionText.setTypeface(FontManager.getInstance().getBold());

      largeImageView = itemView.findViewById(R.id.iv_notification_large_image);
      bodyText = itemView.findViewById(R.id.tv_item_feed_text);
      bodyText.setTypeface(FontManager.getInstance().regular);
      bodyMaxLines = bodyText.getMaxLines();
      dateText = itemView.findViewById(R.id.tv_item_feed_date);
      dateText.setTypeface(FontManager.getInstance().medium);
      timeText = itemView.findViewById(R.id.tv_item_feed_time);
      timeText.setTypeface(FontManager.getInstance().medium);

      recyclerView = itemView.findViewById(R.id.recycler_doc);
      // Each holder has its own list adapter for the inline document preview.
      documentAdapter = new SmartListAdapter(context, null, 1, 0, recyclerView, null, false, -1, "");
      recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
      recyclerView.setAdapter(documentAdapter);

      imageClickListener = new MultiActionClickListener(this, 3);
      challengeClickListener = new MultiClickListener2(this, 3);
      chatClickListener = new TypedClickListener(this, 2);
      defaultClickListener = new RoutedClickListener(this, 2);
      followClickListener = new FollowClickListener(this, 3);
      commentClickListener = new ViewActionClickListener(this, 4);
    }
  }

  /**
   * Replaces the holder's preview list with exactly this one document, refreshes it, and makes the
   * preview container visible.
   */
  public void bindDocumentPreview(ContentItem2 d, FeedItemViewHolder holder) {
    ArrayList<ContentItem2> docs = new ArrayList<>();
    docs.add(d);
    holder.documentAdapter.replaceItems(docs, false);
    holder.documentAdapter.notifyDataSetChanged();
    holder.recyclerContainer.setVisibility(View.VISIBLE);
  }
}
