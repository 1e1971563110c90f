/*
 * Shows a non-dismiss-on-outside-touch dialog with an attention title, a caller-given description
 * and a cancel view labeled with caller-given text, all colored with the app color. The cancel
 * action comes only from setCancelListener, which must be called after construction, as the
 * sendRequest methods do.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.assets.ui.LocalizedStrings;
import com.bizfit.geppsac.R;

public final class NetworkErrorDialog
  extends BaseDialog
{
  public View.OnClickListener cancelListener;
  public View cancelView;
  
  public NetworkErrorDialog(Context context, String description, String cancelText)
  {
    super(context, null);
    if (dialog != null) {
      // Outside taps are ignored; back presses still cancel because setCancelable is not changed.
      dialog.setCanceledOnTouchOutside(false);
    }
    TextView localTextView = (TextView)contentView.findViewById(R.id.tv_dialog_download_attention_title);
    localTextView.setTextColor(context.getResources().getColor(R.color.colorApp));
    localTextView.setText(LocalizedStrings.getLocalizedString(R.string.TR_ATENCION));
    localTextView = (TextView)contentView.findViewById(R.id.tv_dialog_download_attention_description);
    localTextView.setTextColor(context.getResources().getColor(R.color.colorApp));
    localTextView.setText(description);
    cancelView = contentView.findViewById(R.id.container_download_docs_attention_cancel_view);
    TextView cancelTextView = (TextView)contentView.findViewById(R.id.tv_download_docs_attention_cancel_view);
    cancelTextView.setText(cancelText);
    cancelTextView.setTextColor(context.getResources().getColor(R.color.colorApp));
    // cancelListener is still null at this point, so the cancel view has no action until
    // setCancelListener runs.
    cancelView.setOnClickListener(cancelListener);
  }
  
  @Override
  public final int getLayoutId()
  {
    return R.layout.dialog_network_connection;
  }
  
  public final void setCancelListener(View.OnClickListener listener)
  {
    // The listener is kept in the field and attached to the cancel view at once.
    cancelListener = listener;
    cancelView.setOnClickListener(listener);
  }
}
