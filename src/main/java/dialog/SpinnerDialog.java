/*
 * Shows a borderless spinner dialog that cannot be closed by touching outside it. The constructor
 * makes the overlay and window transparent and reveals the progress container. setMessage later
 * adds text and a window background.
 */
package dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.bizfit.geppsac.R;

public final class SpinnerDialog
  extends BaseDialog
{
  public final TextView messageView;
  
  public SpinnerDialog(Context context)
  {
    super(context, null);
    if (dialog != null) {
      dialog.setCanceledOnTouchOutside(false);
    }
    messageView = ((TextView)contentView.findViewById(R.id.spinner_text));
    // Overwrites the overlay background chosen in BaseDialog; this view id must exist in the
    // layout or this line throws.
    contentView.findViewById(R.id.container_fragment_challenges_progress_loading).setBackgroundColor(context.getResources().getColor(R.color.colorTransparent));
    if (dialog.getWindow() != null) {
      // Color 0 is fully transparent, so only the spinner shows.
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
    // Acts only if both progress views exist in the spinner layout.
    showProgressBar();
  }
  
  @Override
  public final int getLayoutId()
  {
    return R.layout.dialog_spinner;
  }
  
  public final void setMessage(String message)
  {
    messageView.setText(message);
    messageView.setTextColor(ViewCompat.MEASURED_STATE_MASK);
    if (dialog.getWindow() != null) {
      // Replaces the transparent window background from the constructor, so the message sits on a
      // visible backdrop.
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(-1));
    }
    messageView.setVisibility(View.VISIBLE);
  }
}
