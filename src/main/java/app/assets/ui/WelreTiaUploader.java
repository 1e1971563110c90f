/*
 * Links an image picker, two dialogs and API calls for one host. The constructor registers two
 * local broadcast receivers and creates the picker and a Handler on the calling thread. Picker
 * results and server responses are posted to that handler before they reach the host or dismiss
 * dialogs. An upload broadcast becomes a request only when its IS_ARTICLE flag matches the kind of
 * host. Its reply, like the one for startUpload, comes back through onResponse, which tells the
 * two request types apart by their type string.
 */
package app.assets.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import network.ApiCall;
import network.ApiCallback;
import network.ApiResponseHandler;
import network.BaseRequest;
import network.ServerResponse;
import broadcast.LocalBroadcast;
import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.docs.coco.CreateArticleActivity;
import dialog.WelreTiaDialog;
import dialog.NetworkErrorDialog;
import dialog.RandomImagesDialog;
import app.createdoc.FolderRepository;
import app.subscriptions.Unsubscriber;
import app.threading.IntentFilters;
import network.NetworkUtils;
import parsers.RandomAssetsParser;
import requests.AchievementsRequest;
import responses.AssetsResponse;
import messages.StringResponse;
import app.network.request.ApiRequest;
import app.network.request.ResponseParser;

/**
 * Handles choosing or uploading an external asset and reports the results to the UploadHost. From
 * construction until release() it listens for upload and cancel requests on the local broadcast
 * channel.
 */
public final class WelreTiaUploader
        implements
        WelreTiaDialog.SourceListener,
        RandomImagesDialog.RandomImagesHost,
        ApiCallback
{
    /**
     * onAssetChosen receives a picked path, and onAssetUploaded receives the URL from a successful
     * response. onUploadCancel follows a cancelled progress dialog, and onFinish comes only from
     * finishHost. This class has no caller for onUploadStart.
     */
    public interface UploadHost {
        void onUploadStart();
        void onUploadCancel();
        void onFinish();
        void onAssetUploaded(String uri);
        void onAssetChosen(String uri);
    }

    /**
     * Must be an Activity, because the constructor casts it when it creates the picker.
     */
    public Context context;
    /** What the asset is for: "DOCUMENT" or "ARTICLE". */
    public final String mode;
    public String assetUrl;
    public final WelreTiaUploader.UploadHost host;
    public ImagePicker mediaPicker;
    /**
     * Created in the constructor without a Looper, so it posts to the thread that built the
     * uploader; the callbacks use it to reach the host and the dialogs there.
     */
    public Handler mainHandler;
    public WelreTiaUploader.CancelListener cancelListener;
    public WelreTiaUploader.UploadReceiver uploadReceiver = new WelreTiaUploader.UploadReceiver();
    public WelreTiaUploader.CancelReceiver cancelReceiver = new WelreTiaUploader.CancelReceiver();
    public final boolean canCancel;
    public WelreTiaDialog progressDialog;
    public RandomImagesDialog uploadDialog;

    public WelreTiaUploader(
            Context context, WelreTiaUploader.UploadHost host, Bundle args,
            String mode, String assetUrl,
            boolean canCancel)
    {
        this.context = context;
        this.mode = mode;
        this.assetUrl = assetUrl;
        this.host = host;
        // Each uploader built here needs a matching release(), which unregisters these same two
        // receiver objects.
        LocalBroadcast.getInstance(context).registerReceiver(this.uploadReceiver,  IntentFilters.forAction("UPLOAD_EXTERNAL_ASSET"));
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("CANCEL_UPLOAD_EXTERNAL_ASSET");
        LocalBroadcast.getInstance(context).registerReceiver(this.cancelReceiver, localIntentFilter);
        this.mediaPicker = new ImagePicker((Activity)context, new ImageCallback(this), args);
        this.mainHandler = new Handler();
        this.canCancel = canCancel;
    }

    /** Stops listening for upload and cancel requests: the host calls it when it is destroyed. */
    public final void release() {
        LocalBroadcast.getInstance(context).unregisterReceiver(this.uploadReceiver);
        LocalBroadcast.getInstance(context).unregisterReceiver(this.cancelReceiver);
    }

    /**
     * The request, handler and callback go straight to a new ApiCall, so replies reach
     * paramApiCallback, which is this uploader for every caller in this class.
     */
    public final <E>void sendRequest(BaseRequest paramBaseRequest, ApiResponseHandler<E> paramApiResponseHandler, ApiCallback paramApiCallback) {
        // With no connection, a request not marked offlineAllowed shows an error dialog instead. It
        // is never sent, and the callback is never invoked.
        if(!NetworkUtils.isConnected(this.context) && !paramBaseRequest.offlineAllowed) {
            NetworkErrorDialog localNetworkErrorDialog = new NetworkErrorDialog(this.context, LocalizedStrings.getLocalizedString(R.string.TR_ESTA_APLICACION_REQUIERE_CONEXION_A_INTERENET_PARA_SU_CORRECTO_FUNCIONAMIENTO), LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
            localNetworkErrorDialog.setCancelListener(new WelreTiaUploader.DismissListener(localNetworkErrorDialog));
            localNetworkErrorDialog.show();
        } else {
            new ApiCall<>(paramApiResponseHandler).execute(paramBaseRequest, paramApiCallback);
        }
    }

    public final void showUploadDialog() {
        // Kept in a field so that ImageCallback can dismiss it after an image is picked;
        // cancelling it reports onUploadCancel to the host.
        progressDialog = new WelreTiaDialog(context, this);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                host.onUploadCancel();
            }
        });
        progressDialog.show();
    }

    public final void startUpload() {
        // Requests the asset described by mode and assetUrl. The reply arrives through onResponse;
        // with no connection, only the network error dialog appears.
        AchievementsRequest localAchievementsRequest = new AchievementsRequest(this.mode, this.assetUrl, 1);
        RandomAssetsParser localAgeVerificationResponseHandler = new RandomAssetsParser(2);
        sendRequest(localAchievementsRequest, localAgeVerificationResponseHandler, this);
    }

    public final void finishHost() {
        host.onFinish();
    }

    /**
     * A request failure shows the same general message as an unsuccessful response, posted to
     * mainHandler; the error object is not read.
     */
    @Override
    public final void onRequestError(Unsubscriber error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_INFORMACION));
            }
        });
    }

    @Override
    public final void onResponse(final String requestType, final ServerResponse response) throws Exception {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null or unsuccessful response shows the error message. A successful one is
                // cast by requestType, so the parser behind each type must produce a
                // StringResponse or an AssetsResponse. Successful responses of any other type are
                // ignored.
                if(response != null && response.success) {
                    if ("UPLOAD_EXTERNAL_ASSET".equals(requestType)) {
                        StringResponse uploadAssetsResponse = (StringResponse) response;
                        host.onAssetUploaded(uploadAssetsResponse.value);
                        if(uploadDialog != null) {
                            uploadDialog.dismiss();
                        }
                    } else if("GET_RANDOM_EXTERNAL_ASSETS".equals(requestType)) {
                        AssetsResponse ee = (AssetsResponse) response;
                        // The first returned asset's imageUrl goes to the host through the same
                        // uploaded callback that the upload branch uses.
                        String threeDurl = ee.assets.get(0).imageUrl;
                        host.onAssetUploaded(threeDurl);
                        if(uploadDialog != null) {
                            uploadDialog.dismiss();
                        }
                    }
                } else {
                    DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_INFORMACION));
                }
            }
        });
    }

    public final class DismissListener implements View.OnClickListener {
        public final NetworkErrorDialog dialog;

        public DismissListener(NetworkErrorDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View arg0) {
            this.dialog.dismiss();
        }
    }

    /**
     * IS_ARTICLE defaults to false when absent, so such a broadcast is acted on only by a
     * FolderRepository host.
     */
    private final class UploadReceiver extends BroadcastReceiver {
        private UploadReceiver() {
        }

        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            Bundle extras = paramIntent.getExtras();
            boolean bool = extras.getBoolean("IS_ARTICLE");
            // Example: IS_ARTICLE true with a CreateArticleActivity host sends the request;
            // IS_ARTICLE true with a FolderRepository host, or with a host of neither type, does
            // nothing.
            if ((bool && (WelreTiaUploader.this.host instanceof CreateArticleActivity))
                    || (!bool && (WelreTiaUploader.this.host instanceof FolderRepository))) {
                String url = extras.getString("EXTERNAL_ASSET_URL");
                String assetId = extras.getString("EXTERNAL_ASSET_ID");
                sendRequest(new ApiRequest(assetId, url),
                        new ResponseParser(2), WelreTiaUploader.this);
            }
        }
    }

    /**
     * Passes a cancel broadcast on to cancelListener when one is set; otherwise the broadcast is
     * dropped.
     */
    private final class CancelReceiver extends BroadcastReceiver {
        private CancelReceiver() {
        }

        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            Bundle extras = paramIntent.getExtras();
            if(cancelListener != null) {
                cancelListener.onCancelRequested();
            }
        }
    }

    public interface CancelListener {
        void onCancelRequested();
    }
}
