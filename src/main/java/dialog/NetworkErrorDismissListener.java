/*
 * Click listener that dismisses the NetworkErrorDialog it was given, through BaseDialog.dismiss.
 */
package dialog;

import android.view.View;

public final class NetworkErrorDismissListener
  implements View.OnClickListener
{
  public final NetworkErrorDialog dialog;

  public NetworkErrorDismissListener(NetworkErrorDialog networkErrorDialog)
  {
    dialog = networkErrorDialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    dialog.dismiss();
  }
}
