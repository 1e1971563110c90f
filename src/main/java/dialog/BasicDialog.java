/*
 * Base for dialogs that are not themselves Android dialogs but own an AlertDialog built around a
 * layout chosen through getLayoutId. The constructor inflates the layout, finds the optional
 * loading overlay and progress wheel, and builds the dialog. showDialog and dismissDialog drive
 * it. showLoading and hideLoading toggle the overlay and spin or stop the wheel together. Request
 * sending matches BaseDialog, while responses and errors are handed to runnables posted on the
 * handler.
 */
package dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import app.assets.ui.LocalizedStrings;
import app.camera.ActivityTaskRunnable;
import app.camera.MultiActionRunnable;
import app.errors.DialogCallback;
import app.model.ThemeSettings;
import app.subscriptions.Unsubscriber;
import com.bizfit.geppsac.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import network.ApiCall;
import network.ApiCallback;
import network.ApiResponseHandler;
import network.BaseRequest;
import network.ServerResponse;
import network.NetworkUtils;

public abstract class BasicDialog
  implements ApiCallback
{
  public Context context;
  public AlertDialog dialog;
  public Handler handler;
  public DialogCallback listener;
  public View contentView;
  public ProgressWheel progressWheel;
  public ViewGroup loadingContainer;
  
  public BasicDialog(Context context)
  {
    this.context = context;
    handler = new Handler();
    // getLayoutId is called before subclass fields are initialized, so it must return a constant.
    contentView = LayoutInflater.from(this.context).inflate(getLayoutId(), null);
    loadingContainer = ((ViewGroup)contentView.findViewById(R.id.container_fragment_challenges_progress_loading));
    if ((loadingContainer != null) && (ThemeSettings.getInstance() != null)) {
      // The theme's background color, not a transparent one as in BaseDialog, fills the loading
      // overlay.
      loadingContainer.setBackgroundColor(ThemeSettings.getInstance().getBackgroundColor());
    }
    progressWheel = ((ProgressWheel)contentView.findViewById(R.id.progress_view_fragment_challenge));
    if (progressWheel != null) {
      progressWheel.setBarColor(-1);
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
    View view = contentView;
    builder.setView(view);
    dialog = builder.create();
  }
  
  public final void dismissDialog()
  {
    try
    {
      // Any exception from dismissing is printed and swallowed.
      dialog.dismiss();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public abstract int getLayoutId();
  
  public final void hideLoading()
  {
    if ((loadingContainer != null) && (progressWheel != null))
    {
      loadingContainer.setVisibility(View.GONE);
      progressWheel.stopSpinning();
    }
  }
  
  @Override
  public void onRequestError(Unsubscriber error)
  {
    // The error handling is delegated to a runnable posted on the handler, so it runs on the
    // constructing thread's looper.
    handler.post(new ActivityTaskRunnable(this, 4));
  }
  
  @Override
  public void onResponse(String action, ServerResponse response)
  {
    // The response travels inside the posted runnable; the action string is not passed on.
    handler.post(new MultiActionRunnable(this, response, 2));
  }
  
  public final <E> void sendRequest(BaseRequest request, ApiResponseHandler<E> responseHandler, ApiCallback callback)
  {
    // Without a connection, show the network error dialog instead of sending
    if ((!NetworkUtils.isConnected(context)) && (!request.offlineAllowed))
    {
      // Unlike BaseDialog, the offline path hides the loading overlay and stops the wheel.
      hideLoading();
      NetworkErrorDialog errorDialog = new NetworkErrorDialog(context,
              LocalizedStrings.getLocalizedString(R.string.TR_ESTA_APLICACION_REQUIERE_CONEXION_A_INTERENET_PARA_SU_CORRECTO_FUNCIONAMIENTO),
              LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
      errorDialog.setCancelListener(new NetworkErrorDismissListener(errorDialog));
      errorDialog.show();
      return;
    }
    new ApiCall<>(responseHandler).execute(request, callback);
  }
  
  /**
   * Only shows the dialog; unlike BaseDialog.show it leaves the loading overlay untouched.
   */
  public final void showDialog()
  {
    try
    {
      dialog.show();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public final void showLoading()
  {
    if ((loadingContainer != null) && (progressWheel != null))
    {
      loadingContainer.setVisibility(View.VISIBLE);
      // Alpha is reset to 1 so the overlay is fully visible even if it was faded earlier.
      loadingContainer.setAlpha(1.0F);
      progressWheel.spin();
    }
  }
}
