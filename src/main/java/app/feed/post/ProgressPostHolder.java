/*
 * Feed holder for progress rows. After the base constructor runs, it looks up the progress image,
 * the completeness ring and the two line views.
 */
package app.feed.post;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.custom.CircularProgressBar;

public final class ProgressPostHolder extends DocumentItemViewHolder {
  public ImageView progressImage;
  public CircularProgressBar completenessProgress;
  public View lineUp;
  public View lineDown2;
  public ProgressPostHolder(Context context, ItemActionListener listener, View itemView) {
    super(context, listener, itemView);
    // Reuses the inherited challengeBadge field for the completeness image.
    challengeBadge = (ImageView) itemView.findViewById(R.id.iv_completeness);
    progressImage = (ImageView) itemView.findViewById(R.id.iv_progress);
    lineUp = itemView.findViewById(R.id.line_up);
    // lineDown2 is looked up by R.id.line_down.
    lineDown2 = itemView.findViewById(R.id.line_down);
    completenessProgress = (CircularProgressBar) itemView.findViewById(R.id.cpimg_completeness);
  }
}
