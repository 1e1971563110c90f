/*
 * Shows a list of suggested images for a query and source fetched from the server, and hands the
 * picked one to the host. The constructor wires the close, refresh and attribution icons, sets up
 * the RecyclerView with a WelreTiaAdapter, and calls loadImages. Each load shows the loading
 * overlay and sends a request whose answer returns through onResponse. A failed answer tears down
 * through the host, while a successful GET_RANDOM_EXTERNAL_ASSETS answer replaces the adapter
 * items and shows the dialog after a short delay. Picking an image sends a follow-up request
 * through the host, with the host as callback.
 */
package dialog;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.assets.ui.DialogUtils;
import app.assets.ui.FontManager;
import app.assets.ui.WelreTiaUploader;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;
import app.welretia.WelreTiaAdapter;
import app.welretia.OnAssetClickListener;
import app.model.WelreTia;
import app.network.request.ApiRequest;
import app.network.request.ResponseParser;
import app.subscriptions.Unsubscriber;
import com.bizfit.geppsac.R;

import network.ServerResponse;
import handlers.TypedResponseHandler;
import requests.AchievementsRequest;
import responses.AssetsResponse;

import java.util.ArrayList;

/**
 * Image suggestion picker. The host must be a WelreTiaUploader, because every use casts it. The dialog
 * stays hidden until the first successful image load.
 */
public final class RandomImagesDialog
  extends BaseDialog
  implements OnAssetClickListener
{
  /**
   * Its items list is cleared and refilled on each successful load, so a refresh replaces images
   * rather than appending them.
   */
  public WelreTiaAdapter imageAdapter;

  /**
   * Cast to WelreTiaUploader at each use; a host of any other type throws ClassCastException
   * there.
   */
  public RandomImagesHost host;

  public final String query;

  public final String source;

  public RandomImagesDialog(Context context, final RandomImagesHost imagesHost, String query, String source)
  {
    // Empty title, no gravity change and dimming kept; the base constructors have already inflated
    // the layout, so showLoading can find the overlay.
    super(context, "", null, true);
    showLoading();
    this.query = query;
    this.source = source;
    host = imagesHost;
    final ImageView refreshView = (ImageView)contentView.findViewById(R.id.iv_refresh);
    final Animation rotateAnimation = AnimationUtils.loadAnimation(this.context, R.anim.rotate_anticlockwise_360);
    ((ImageView)contentView.findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        // Closing dismisses the inner dialog, then notifies the host's cancel listener when one is
        // set, then calls finishHost on the host.
        dialog.dismiss();
        WelreTiaUploader.CancelListener listener = ((WelreTiaUploader)imagesHost).cancelListener;
        if (listener != null) {
          listener.onCancelRequested();
        }
        ((WelreTiaUploader)imagesHost).finishHost();
      }
    });
    refreshView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        // The icon spins while a new request goes out; the list is replaced when the answer
        // arrives and a new show timer starts.
        refreshView.performHapticFeedback(16, 2);
        refreshView.startAnimation(rotateAnimation);
        loadImages();
      }
    });
    ((ImageView)contentView.findViewById(R.id.iv_icon_unsplash)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
          // The attribution icon opens a fixed external page through Navigator.openUrl.
          Navigator.openUrl(RandomImagesDialog.this.context, "https://unsplash.com/?utm_source=ExampleApp&utm_medium=referral");
      }
    });
    TextView titleView = (TextView)contentView.findViewById(R.id.tv_title);
    titleView.setText(LocalizedStrings.getLocalizedString(R.string.TR_SUGERENCIAS));
    titleView.setTypeface(FontManager.getInstance().getBold());
    TextView textView = (TextView)contentView.findViewById(R.id.tv_text);
    textView.setText(LocalizedStrings.getLocalizedString(R.string.TR_TE_RECOMENDAMOS_IMAGENES));
    textView.setTypeface(FontManager.getInstance().medium);
    ((TextView)contentView.findViewById(R.id.tv_powered_by)).setTypeface(FontManager.getInstance().medium);
    RecyclerView imagesView = (RecyclerView)contentView.findViewById(R.id.rv_random_images);
    imagesView.setHasFixedSize(true);
    imagesView.setBackgroundColor(-1);
    // Vertical list, orientation 1, not reversed.
    imagesView.setLayoutManager(new LinearLayoutManager(context, 1, false));
    // The adapter reports taps back through onAssetClick.
    imageAdapter = new WelreTiaAdapter(context, this);
    imagesView.setAdapter(imageAdapter);
    loadImages();
  }
  
  @Override
  public final void onAssetClick(String assetId, String assetUrl)
  {
    WelreTiaUploader imagePicker = (WelreTiaUploader)host;
    // The request goes through the host's sendRequest with the host as callback, so the host, not
    // this dialog, handles its result.
    imagePicker.sendRequest(new ApiRequest(assetId, assetUrl), new ResponseParser(2), imagePicker);
  }
  
  @Override
  public final int getLayoutId()
  {
    return R.layout.dialog_random_external_asset;
  }

  @Override
  public final void onRequestError(Unsubscriber error)
  {
    // The base posts the generic error dialog; the loading overlay is hidden here as well.
    super.onRequestError(error);
    hideLoading();
  }

  @Override
  public final void onResponse(final String action, final ServerResponse response)
  {
    // The base runnable, which hides the progress bar and handles maintenance and version errors,
    // is posted first, so it runs before the block below on the same handler.
    super.onResponse(action, response);
    handler.post(new Runnable()
    {
      @Override
      public final void run()
      {
        // A null or unsuccessful response ends the picker with no retry: overlay hidden, host
        // finished, error dialog shown, cancel listener notified, inner dialog dismissed.
        if ((response == null) || (!response.success))
        {
          hideLoading();
          ((WelreTiaUploader)host).finishHost();
          DialogUtils.showErrorDialog(getContext(), LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_INFORMACION));
          WelreTiaUploader.CancelListener listener = ((WelreTiaUploader)host).cancelListener;
          if (listener != null) {
            listener.onCancelRequested();
          }
          dialog.dismiss();
          return;
        }
        // Successful responses for any other action are ignored here.
        if ("GET_RANDOM_EXTERNAL_ASSETS".equals(action))
        {
          // The cast assumes an AssetsResponse for this action; any other type throws
          // ClassCastException.
          ArrayList<WelreTia> assets = ((AssetsResponse)response).assets;
          imageAdapter.items.clear();
          imageAdapter.items.addAll(assets);
          imageAdapter.refresh();
          // Show the dialog shortly after the images are set, unless the activity is closing
          new CountDownTimer(500L, 500L)
          {
            @Override
            public final void onFinish()
            {
              // A non-Activity context always passes this check. Each successful load, refreshes
              // included, starts its own timer, so show and finishHost run once per load.
              if ((!(getContext() instanceof Activity)) || (!((Activity)getContext()).isFinishing()))
              {
                dialog.show();
                hideLoading();
                ((WelreTiaUploader)host).finishHost();
              }
            }

            @Override
            public final void onTick(long millisUntilFinished) {}
          }.start();
        }
      }
    });
  }

  public final void loadImages()
  {
    showLoading();
    // This dialog is the callback, so the answer arrives in onResponse or onRequestError; the
    // arguments 3 and 2 are passed as given.
    sendRequest(new AchievementsRequest(query, source, 3), new TypedResponseHandler(2), this);
  }

  /**
   * Declares no methods; every use casts the host to WelreTiaUploader instead.
   */
  public interface RandomImagesHost {}
}
