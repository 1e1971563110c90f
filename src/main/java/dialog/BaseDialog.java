/*
 * Base for dialogs that inflate a layout chosen by the subclass through getLayoutId and wrap it in
 * a separately built AlertDialog held in the dialog field; show and dismiss act on that inner
 * dialog. The constructor looks up optional loading and progress views by fixed ids. Each show or
 * hide helper acts only when both of its views were found, so layouts without them are left alone.
 * sendRequest either sends the request through ApiCall or, when offline, opens a
 * NetworkErrorDialog. Server answers come back through onResponse and onRequestError, which post
 * their UI work to the handler created at construction.
 */
package dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import app.assets.ui.DialogUtils;
import app.assets.ui.LocalizedStrings;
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
import logging.DateFormatter;

/**
 * The class is itself an AlertDialog but also holds the inner dialog built in the constructor;
 * visible behavior goes through that inner dialog.
 */
public abstract class BaseDialog
  extends AlertDialog
  implements ApiCallback
{
  public Context context;
  public final AlertDialog dialog;
  public Handler handler;
  public DialogCallback presenter;
  public ProgressBar progressBar;
  public ViewGroup progressContainer;
  public View contentView;
  public String title;
  public final ProgressWheel progressWheel;
  public final ViewGroup loadingContainer;
  
  /**
   * A null gravity keeps the window default, and dimBehind true leaves dimming on, so passing null
   * and true changes nothing beyond the two-argument constructor.
   */
  public BaseDialog(Context context, String title, Integer gravity, boolean dimBehind)
  {
    this(context, title);
    Window window = dialog.getWindow();
    WindowManager.LayoutParams attributes = window.getAttributes();
    if (gravity != null) {
      attributes.gravity = gravity.intValue();
    }
    if (!dimBehind)
    {
      // clear FLAG_DIM_BEHIND
      attributes.flags &= 0xFFFFFFFD;
      window.clearFlags(2);
    }
    window.setAttributes(attributes);
  }
  
  @Override
  public final void dismiss()
  {
    try
    {
      dialog.dismiss();
      return;
    }
    catch (Exception e)
    {
      // A failure while dismissing is printed and swallowed, so callers never see an exception
      // from dismiss.
      e.printStackTrace();
    }
  }
  
  public final void hideLoading()
  {
    // Both views must exist; hideLoading only changes the container's visibility and does not stop
    // the wheel.
    if ((loadingContainer != null) && (progressWheel != null)) {
      loadingContainer.setVisibility(View.GONE);
    }
  }
  
  /**
   * Offline requests are dropped unless request.offlineAllowed is set. The callback then gets
   * neither onResponse nor onError, so callers must not wait for it.
   */
  public final <E> void sendRequest(BaseRequest request, ApiResponseHandler<E> responseHandler, ApiCallback callback)
  {
    // Without a connection, show the network error dialog instead of sending
    if ((!NetworkUtils.isConnected(context)) && (!request.offlineAllowed))
    {
      // Only the determinate progress bar container is hidden on this path; the loading overlay
      // keeps its current state.
      if ((progressContainer != null) && (progressBar != null)) {
        progressContainer.setVisibility(View.GONE);
      }
      NetworkErrorDialog errorDialog = new NetworkErrorDialog(context, 
              LocalizedStrings.getLocalizedString(R.string.TR_ESTA_APLICACION_REQUIERE_CONEXION_A_INTERENET_PARA_SU_CORRECTO_FUNCIONAMIENTO),
              LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
      // The error dialog's cancel view dismisses that error dialog itself, not this one.
      errorDialog.setCancelListener(new DismissListener(errorDialog));
      errorDialog.show();
      return;
    }
    // The callback passed in, not necessarily this dialog, receives onResponse or onRequestError.
    new ApiCall<>(responseHandler).execute(request, callback);
  }
  
  public final void showProgressBar()
  {
    if ((progressContainer != null) && (progressBar != null)) {
      progressContainer.setVisibility(View.VISIBLE);
    }
  }
  
  public final void showLoading()
  {
    if ((loadingContainer != null) && (progressWheel != null)) {
      loadingContainer.setVisibility(View.VISIBLE);
    }
  }
  
  @Override
  public final void show()
  {
    try
    {
      dialog.show();
      showLoading();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * getLayoutId is called here, before any subclass field is initialized, so implementations must
   * return a constant.
   */
  public BaseDialog(Context context, String title)
  {
    super(context, 0);
    this.context = context;
    // The Handler is bound to the looper of the constructing thread, so posted callbacks run
    // there; constructing on the main thread keeps view updates on it.
    handler = new Handler();
    this.title = title;
    contentView = LayoutInflater.from(this.context).inflate(getLayoutId(), null);
    ThemeSettings themeSettings = ThemeSettings.getInstance();
    loadingContainer = ((ViewGroup)contentView.findViewById(R.id.container_fragment_challenges_progress_loading));
    if ((loadingContainer != null) && (themeSettings != null)) {
      // With a theme present, the overlay background is set to color 0, which is fully
      // transparent.
      loadingContainer.setBackgroundColor(0);
    }
    progressWheel = ((ProgressWheel)contentView.findViewById(R.id.progress_view_fragment_challenge));
    if ((progressWheel != null) && (themeSettings != null)) {
      progressWheel.setBarColor(themeSettings.getAccentColor());
    }
    progressContainer = ((ViewGroup)contentView.findViewById(R.id.container_progress_bar_loading));
    progressBar = ((ProgressBar)contentView.findViewById(R.id.determinateBar));
    // Dialogs from this class use the AlertDialogThemeDocs style, while BasicDialog uses
    // AlertDialogTheme.
    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogThemeDocs);
    builder.setView(contentView);
    dialog = builder.create();
  }
  
  @Override
  public void onRequestError(Unsubscriber error)
  {
    handler.post(new Runnable()
    {
      @Override
      public final void run()
      {
        // Every request error shows the same generic error dialog, whatever the error holds.
        DialogUtils.showErrorDialog(context, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_INFORMACION));
      }
    });
  }
  
  public abstract int getLayoutId();
  
  @Override
  public void onResponse(final String action, final ServerResponse response)
  {
    handler.post(new Runnable()
    {
      @Override
      public final void run()
      {
        if ((progressContainer != null) && (progressBar != null)) {
          progressContainer.setVisibility(View.GONE);
        }
        // Maintenance is checked first and returns, so a response flagged for both shows only the
        // maintenance dialog; a null response only hides the progress bar.
        if ((response != null) && (response.maintenance))
        {
          DateFormatter.log("[RoundBaseDialog] appInMaintenance");
          DialogUtils.showMaintenanceDialog(context);
          return;
        }
        if ((response != null) && (response.versionError))
        {
          DateFormatter.logWithValue("[RoundBaseDialog] received version_error: ", Boolean.toString(response.versionError));
          DialogUtils.showVersionErrorDialog(context);
        }
      }
    });
  }

  /**
   * Dismisses the NetworkErrorDialog it was built with when the view it is attached to is clicked.
   */
  public static final class DismissListener
          implements View.OnClickListener
  {
    public final NetworkErrorDialog dialog;

    public DismissListener(NetworkErrorDialog networkErrorDialog)
    {
      dialog = networkErrorDialog;
    }

    @Override
    public final void onClick(View view)
    {
      dialog.dismiss();
    }
  }
}
