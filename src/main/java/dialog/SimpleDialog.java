/*
 * Concrete GenericResultDialog that adds nothing beyond passing the context.
 */
package dialog;

import android.content.Context;

public final class SimpleDialog
  extends GenericResultDialog
{
  public SimpleDialog(Context context)
  {
    super(context);
  }
}
