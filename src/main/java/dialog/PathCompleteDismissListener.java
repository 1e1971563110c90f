/*
 * Click listener that dismisses the PathCompleteDialog it was given; any failure is printed by
 * BaseDialog.dismiss.
 */
package dialog;

import android.view.View;

public final class PathCompleteDismissListener implements View.OnClickListener
{
  public final PathCompleteDialog dialog;

  public PathCompleteDismissListener(PathCompleteDialog pathCompleteDialog)
  {
    dialog = pathCompleteDialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    dialog.dismiss();
  }
}
