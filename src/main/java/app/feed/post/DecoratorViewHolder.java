/*
 * Holds the views of a decorator row in the feed list: its title text, title background and
 * extended divider. It also keeps the item listener passed in by whoever creates it.
 */
package app.feed.post;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

public final class DecoratorViewHolder extends RecyclerView.ViewHolder {
  public TextView decoratorText;
  public View decoratorBackground;
  public View extendedDivider;
  /**
   * Stored but never called in this holder; code that binds the row reads it from here.
   */
  public DocumentItemViewHolder.ItemActionListener listener;

  public DecoratorViewHolder(View itemView, DocumentItemViewHolder.ItemActionListener listener) {
    super(itemView);
    decoratorText = (TextView) itemView.findViewById(R.id.tv_item_decorator_text);
    decoratorBackground = itemView.findViewById(R.id.bg_decorator_title);
    extendedDivider = itemView.findViewById(R.id.view_extended_divider);
    this.listener = listener;
  }
}
