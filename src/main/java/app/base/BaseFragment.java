/*
 * Base fragment that inflates a subclass layout, themes its loading overlay, and sends API
 * requests after checking connectivity through the host activity. Responses come back through
 * onResponse, which handles maintenance, version errors, expired sessions and login redirects,
 * while onRequestError shows a generic error dialog. The offline warning is throttled by a counter
 * shared by every instance.
 */
package app.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bizfit.geppsac.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import androidx.fragment.app.Fragment;

import app.model.ThemeSettings;
import app.model.UserSession;

import app.assets.ui.DialogUtils;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;
import app.assets.ui.SessionManager;
import app.subscriptions.Unsubscriber;

import dialog.NetworkErrorDialog;
import network.NetworkUtils;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponseHandler;
import network.BaseRequest;
import network.ServerResponse;
import logging.DateFormatter;

public abstract class BaseFragment extends Fragment implements ApiCallback {

    public ThemeSettings theme;

    public UserSession session;
    public RelativeLayout loadingContainer;
    public ProgressWheel progressWheel;
    public View rootView;

    public Handler handler = new Handler();

    /**
     * Static, so shared by all fragments: the offline dialog shows only while this is 0, and any
     * online check resets it. Example: two offline requests in a row show one dialog; after one
     * online request, the next offline one shows it again.
     */
    public static int offlineDialogShown;
    
    public int retryCount;

    /** Id of the world tab (ActivityScreen) this fragment shows, set by the screen holding it. */
    public long screenId;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        theme = ThemeSettings.getInstance();
        session = UserSession.getInstance();

        // Inflated without attaching, since the fragment framework adds the returned view to
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        loadingContainer = rootView.findViewById(R.id.container_fragment_challenges_progress_loading);
        if (loadingContainer != null) {
            // The overlay takes the theme's background colour, or transparent without a theme,
            // while the wheel is always grey.
            if (theme != null) {
                loadingContainer.setBackgroundColor(theme.getBackgroundColor());
            } else {
                loadingContainer.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        progressWheel = rootView.findViewById(R.id.progress_view_fragment_challenge);
        if (progressWheel != null) {
            progressWheel.setBarColor(Color.GRAY);
        }

        return rootView;
    }

    public final void showLoading() {
        if (loadingContainer != null && progressWheel != null) {
            loadingContainer.setVisibility(View.VISIBLE);
            loadingContainer.setAlpha(1.0f);
            progressWheel.spin();
        }
    }

    /**
     * Unlike the activity version, this hides the overlay regardless of MenuActivity and
     * subclasses can override it.
     */
    public void hideLoading() {
        if (loadingContainer != null && progressWheel != null) {
            loadingContainer.setVisibility(View.GONE);
            progressWheel.stopSpinning();
        }
    }

    public boolean allowsOffline() {
        return false;
    }

    /**
     * Offline requests without offlineAllowed are not sent; they show the offline dialog at most
     * once per offline stretch.
     */
    public final <E> void requestWithConnectionCheck(BaseRequest request, ApiResponseHandler<E> responseHandler, final ApiCallback caller) {
        boolean isOnlineNew = false;
        if(getActivity() == null) {
            isOnlineNew = false;
        } else {
            isOnlineNew = NetworkUtils.isOnline(getActivity());
        }
        if(getActivity() != null && isOnlineNew){
            offlineDialogShown = 0;
        }
        // Offline requests with offlineAllowed are sent without a dialog. When getActivity() returns null,
        // nothing is sent and no dialog appears.
        if( (getActivity() != null) && (NetworkUtils.isOnline(getActivity())  || request.offlineAllowed)) {
            ApiCall<E> apiCall = new ApiCall<E>(responseHandler);
            apiCall.execute(request, caller);
        } else if(getActivity() != null && !NetworkUtils.isOnline(getActivity())) {
            if(offlineDialogShown == 0) {
                final NetworkErrorDialog dialog = new NetworkErrorDialog(getActivity(), LocalizedStrings.getLocalizedString(R.string.TR_NO_TIENES_CONEXION_A_INTERNET_SOLO_ESTARAN_DISPONIBLES_LAS_FUNCIONES_OFFLINE), LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));

                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                offlineDialogShown++;                
            }
        }
    }

    @Override
    public void onRequestError(Unsubscriber unsubscriber) {
        // Posted so the dialog is built on the handler's thread; getActivity() is read when the
        // runnable runs, not when the error arrives.
        handler.post(new Runnable() {
            @Override
            public void run() {
                final String message = LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_INFORMACION);
                DialogUtils.showErrorDialog(getActivity(), message);
            }
        });
    }

    @Override
    public void onResponse(String tag, final ServerResponse response) throws Exception {
        if (response != null && response.maintenance) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    String message = "appInMaintenance";
                    DateFormatter.log("[PelrirenBaseFragment] " + message);
                    DialogUtils.showMaintenanceDialog(getActivity());
                }

            });
            return;
        }

        if (response != null && response.versionError) {

            handler.post(new Runnable() {

                @Override
                public void run() {
                    DateFormatter.logWithValue("[PelrirenBaseFragment] received version_error: ", Boolean.toString(response.versionError));
                    DialogUtils.showVersionErrorDialog(getActivity());
                }

            });

            return;
        }

        if (response != null && response.sessionExpired) {
            SessionManager.getInstance().logout(getActivity());
            throw new Exception();
        }

        // Redirects only when the response needs login and no user is logged in. The result of requireActivity()
        // is cast to Activity.
        if (response != null && response.loginRequired && !UserSession.isLoggedIn()) {
            Navigator.goToLogin((Activity) requireActivity(), true);
        }
    }
}
