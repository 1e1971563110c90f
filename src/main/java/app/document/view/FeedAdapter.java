/*
 * Binds activity-feed entries into rows that show an avatar, an action icon, a localized action
 * sentence, a date, a time and optional text. Each FeedItem keeps its data in a values map looked
 * up through the item's keys, so type, avatar, date and actor name are read by key and cast. items
 * is filled by the caller, which appends pages and calls notifyDataSetChanged; the adapter only
 * reads it.
 */
package app.document.view;

import ui.FeedTextFormatter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;
import com.zenmeren.commons.widget.CircularImageView;

import app.model.ThemeSettings;
import app.model.FeedItem;

import java.util.ArrayList;
import java.util.Date;

import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.util.StringUtils;
import logging.DateFormatter;
import images.ImageLoader;
import images.ImageRequest;

public final class FeedAdapter extends RecyclerView.Adapter {
   /**
    * A raw list whose elements are cast to FeedItem when bound; rows follow its order.
    */
   public ArrayList items;
   public Context context;

   public FeedAdapter(Context context) {
      this.context = context;
      this.items = new ArrayList<>();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      FeedAdapter.FeedViewHolder feedViewHolder = (FeedAdapter.FeedViewHolder)holder;
      FeedItem feedItem = (FeedItem)this.items.get(position);
      int resId = -1;
      boolean isComment = false;
      int actionString = -1;
      // The type value picks the icon and the sentence template, and comment_created also turns
      // the text into a formatted, clickable two-line form. An unknown type leaves both at -1.
      switch((String)feedItem.values.get(feedItem.keys.typeKey)) {
      case "seen":
         resId = R.drawable.ic_eye_on;
         actionString = R.string.TR_X_HA_VISTO;
         break;
      case "comment_created":
         resId = R.drawable.ico_action_comment;
         actionString = R.string.TR_X_HA_COMENTADO;
         isComment = true;
         break;
      case "like":
         resId = R.drawable.ic_heart_empty;
         actionString = R.string.TR_A_X_LE_HA_GUSTADO;
         break;
      case "favorite":
         resId = R.drawable.ic_favourite_32;
         actionString = R.string.TR_X_HA_MARCADO_COMO_FAVORITO;
         break;
      case "completed":
         resId = R.drawable.ico_content_completed_black_64;
         actionString = R.string.TR_X_HA_COMPLETADO;
      }

      // Rows are recycled, so the plain branch resets the movement method and max lines; otherwise
      // a reused comment row's link handling and two-line limit would carry over.
      if(isComment) {
         if(feedItem.deleted) {
            feedViewHolder.textView.setText(LocalizedStrings.getLocalizedString(R.string.TR_ELIMINADO));
         } else {
            // The formatter receives the theme accent color and the actor along with the raw text,
            // and LinkMovementMethod makes any links in the result clickable.
            feedViewHolder.textView.setText(FeedTextFormatter.format(this.context, feedItem.getText(), ThemeSettings.getInstance().getAccentColor(), feedItem.actor));
            feedViewHolder.textView.setMovementMethod(LinkMovementMethod.getInstance());
         }

         feedViewHolder.textView.setMaxLines(2);
      } else {
         feedViewHolder.textView.setText(feedItem.getText());
         feedViewHolder.textView.setMovementMethod(null);
         feedViewHolder.textView.setMaxLines(Integer.MAX_VALUE);
      }

      // The avatar URL is read from the values map; the placeholder shows until the image arrives.
      ImageRequest request = ImageLoader.with(this.context).loadUrl((String)feedItem.values.get(feedItem.keys.avatarKey)).build();
      request.placeholderResId = R.drawable.ic_placeholder;
      request.into(feedViewHolder.avatarView);
      feedViewHolder.iconView.setImageResource(resId);
      feedViewHolder.textView.setVisibility(StringUtils.isEmpty(feedItem.getText())?View.GONE:View.VISIBLE);
      // The same stored Date feeds both the date and time lines, each formatted separately by
      // DateFormatter.
      feedViewHolder.dateView.setText(String.format("%s", new Object[]{DateFormatter.formatDate(this.context, ((Date)feedItem.values.get(feedItem.keys.dateKey)).getTime())}));
      feedViewHolder.timeView.setText(String.format("%s", new Object[]{DateFormatter.formatTime(this.context, ((Date)feedItem.values.get(feedItem.keys.dateKey)).getTime())}));

      // The template receives the textKey value as its single argument. If the lookup or the
      // format throws, the raw value is shown instead.
      try {
         feedViewHolder.actionView.setText(String.format(LocalizedStrings.getLocalizedString(actionString), new Object[]{(String)feedItem.values.get(feedItem.keys.textKey)}));
      } catch (Exception e) {
         feedViewHolder.actionView.setText((String)feedItem.values.get(feedItem.keys.textKey));
      }

   }

   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false);
      return new FeedAdapter.FeedViewHolder(rootView);
   }

   /**
    * Finds the six row views once per inflated row and sets their typefaces, so binding only sets
    * content.
    */
   public static final class FeedViewHolder extends RecyclerView.ViewHolder {
      public CircularImageView avatarView;
      public ImageView iconView;
      public TextView actionView;
      public TextView dateView;
      public TextView timeView;
      public TextView textView;

      public FeedViewHolder(View view) {
         super(view);
         view.findViewById(R.id.container_item_feed);
         this.iconView = (ImageView)view.findViewById(R.id.img_item_feed_icon);
         this.avatarView = (CircularImageView)view.findViewById(R.id.img_item_feed_avatar);
         this.avatarView.setBorder(false);
         this.actionView = (TextView)view.findViewById(R.id.tv_item_feed_action);
         this.actionView.setTypeface(FontManager.getInstance().getTitleTypeface());
         this.textView = (TextView)view.findViewById(R.id.tv_item_feed_text);
         this.textView.setTypeface(FontManager.getInstance().textTypeface);
         this.dateView = (TextView)view.findViewById(R.id.tv_item_feed_date);
         this.dateView.setTypeface(FontManager.getInstance().secondaryTypeface);
         this.timeView = (TextView)view.findViewById(R.id.tv_item_feed_time);
         this.timeView.setTypeface(FontManager.getInstance().secondaryTypeface);
      }
   }
}
