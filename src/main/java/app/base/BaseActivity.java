/*
 * Base screen class that inflates a subclass layout, wires the toolbar, action bar, loading
 * overlay and status bar colour from the shared theme, and routes API calls through a connectivity
 * check. Requests go through requestWithConnectionCheck, which either shows an offline dialog or
 * hands the request to an ApiCall whose results return through onResponse and onRequestError. The
 * dialog helpers post their work to the activity's handler and show a dialog only when the target
 * context is an activity that is not finishing. onResume and onPause keep the application's
 * activeCount in step. syncIcons and syncTranslations compare a server version with the locally
 * stored one before fetching.
 */
package app.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import com.zenmeren.pelriren.menu.MenuActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

import app.assets.ui.DialogUtils;
import app.util.StringUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.model.ThemeSettings;
import app.model.UserSession;

import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;
import app.subscriptions.Unsubscriber;
import app.fragment.MaintenanceTask;
import app.camera.FileColumnFactory;
import app.chat.MultiRunnable;

import prefs.PreferenceStore;
import storage.DownloadQueue;
import pelriren.api.ApiRequest;
import pelriren.api.ResponseParser;
import icons.IconsRequest;
import icons.IconsResponseHandler;
import tracking.ConfigResult;
import tracking.Tracker;
import tracking.TrackerConfig;
import analytics.TrackerEntry;
import logging.DateFormatter;
import dialog.NetworkErrorDialog;
import core.AppHolder;
import network.NetworkUtils;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponseHandler;
import network.BaseRequest;
import network.ServerResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity implements ApiCallback {

    /**
     * Read from getSupportActionBar in setupToolbar and again in onCreate; every action bar helper
     * below does nothing while it is null.
     */
    public androidx.appcompat.app.ActionBar actionBar;
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    public ThemeSettings theme;
    public UserSession session;
    /**
     * Holds the dialog opened by showProgress; dismissProgress dismisses it but leaves the
     * reference in place.
     */
    public ProgressDialog progressDialog;
    /**
     * Overlay toggled by showLoading and hideLoading, which both need this and progressWheel to be
     * non-null before doing anything.
     */
    public RelativeLayout loadingContainer;
    public ProgressWheel progressWheel;

    /**
     * Built with the activity, so each posted runnable runs on the looper of the thread that
     * constructed it.
     */
    public Handler handler = new Handler();
    public boolean retryPending;
    public static final int DEFAULT_MODE = 0;

    /**
     * Layout resource inflated first thing in onCreate; every view lookup there depends on it.
     */
    public abstract int getLayoutId();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the findViewById calls below, which would otherwise return null for
        // every view.
        setContentView(getLayoutId());

        // Synchronizes with the application instance without changing its state
        synchronized ((PelriRenApplication) AppHolder.application) {}

        theme = ThemeSettings.getInstance();
        session = UserSession.getInstance();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);

        // The toolbar is installed only when the layout has both the toolbar and the app bar;
        // otherwise the activity keeps whatever action bar its theme provides.
        if (toolbar != null && appBarLayout != null) {
            toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
            // setupToolbar must run before configureActionBar and setActionBarColor, since both do
            // nothing until actionBar is set.
            setupToolbar(toolbar, appBarLayout);
            configureActionBar();

            // Without theme settings, the toolbar falls back to black title text on a white bar.
            if (theme != null) {
                toolbar.setTitleTextColor(theme.getTitleColor());
                setActionBarColor(theme.getPrimaryColor());
            } else {
                toolbar.setTitleTextColor(Color.BLACK);
                setActionBarColor(Color.WHITE);
            }
        }

        loadingContainer = findViewById(R.id.container_fragment_challenges_progress_loading);

        if (loadingContainer != null) {
            // The background is cleared only when theme settings exist; otherwise the layout's own
            // background stays.
            if (ThemeSettings.getInstance() != null) {
                loadingContainer.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        progressWheel = findViewById(R.id.progress_view_fragment_challenge);

        // The wheel keeps its layout colour unless a theme is loaded.
        if (theme != null) {
            if (progressWheel != null) {
                progressWheel.setBarColor(theme.getPrimaryColor());
            }
        }

        // Buscar el actionBar de la actividad
        actionBar = getSupportActionBar();

        // Obtener el color del StatusBar desde los recursos de color
        int statusBarColor = getResources().getColor(R.color.colorStatusBar);
        // Applied on every creation, whichever toolbar and theme branches ran above.
        getWindow().setStatusBarColor(statusBarColor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        synchronized ((PelriRenApplication) AppHolder.application) {}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow arrives as android.R.id.home and acts as back, calling the
        // superclass onBackPressed so any subclass override of it is bypassed.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStart() {
        super.onStart();

        synchronized ((PelriRenApplication) AppHolder.application) {}
    }

    @Override
    public void onPause() {
        super.onPause();

        // Any progress dialog and loading overlay are closed each time the activity leaves the
        // foreground.
        dismissProgress();
        hideLoading();

        System.gc();

        // activeCount goes down by one here and up by one in onResume, so it tracks resumed
        // screens as long as subclasses call through to super; both changes lock the application
        // object so concurrent updates do not interleave.
        PelriRenApplication app = (PelriRenApplication) AppHolder.application;
        synchronized (app) {
            app.activeCount--;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports the screen view to every tracker when this class has a configured entry
        ConfigResult cfg = ConfigResult.getInstance();
        // payload and status are cast without checks, so payload must hold a TrackerConfig and
        // status a list of Tracker.
        TrackerConfig trackerConfig = (TrackerConfig) cfg.payload;
        // Matching uses the canonical class name, so each concrete subclass needs its own entry;
        // only the first matching entry is used.
        String className = getClass().getCanonicalName();
        TrackerEntry entry = null;
        for (TrackerEntry candidate : trackerConfig.events) {
            if (className.equals(candidate.className)) {
                entry = candidate;
                break;
            }
        }
        if(entry != null) {
            for (Tracker t : (ArrayList<Tracker>)cfg.status) {
                t.sendView(entry.name);
            }
        }

        PelriRenApplication app = (PelriRenApplication) AppHolder.application;
        synchronized (app) {
            app.activeCount++;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        synchronized ((PelriRenApplication) AppHolder.application) {}
    }


    /**
     * Sends the request only when the device is online or the request has offlineAllowed set;
     * otherwise closes the progress dialog and shows the offline dialog. Example: offline with
     * offlineAllowed false shows the dialog and sends nothing, while offline with offlineAllowed
     * true goes straight to ApiCall.
     */
    public <E> void requestWithConnectionCheck(BaseRequest request, ApiResponseHandler<E> responseHandler, ApiCallback caller) {
        boolean isOnline = NetworkUtils.isOnline(this);

        if (!isOnline && !request.offlineAllowed) {
            dismissProgress();
            String message = LocalizedStrings.getLocalizedString(R.string.TR_ESTA_APLICACION_REQUIERE_CONEXION_A_INTERENET_PARA_SU_CORRECTO_FUNCIONAMIENTO);

            String positiveText = LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR);

            final NetworkErrorDialog dialog = new NetworkErrorDialog(this, message, positiveText);
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling also hides the loading overlay, since the request was never sent
                    // and no response will come to hide it.
                    dialog.dismiss();
                    hideLoading();
                }
            });
            dialog.show();

        } else {
            ApiCall<E> apiCall = new ApiCall<E>(responseHandler);
            apiCall.execute(request, caller);
        }
    }

    @Override
    public void onRequestError(Unsubscriber unsubscriber) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        });
    }

    @Override
    public void onResponse(String tag, ServerResponse response) throws Exception {

        if (response != null && response.maintenance) {
            handler.post(new MaintenanceTask(this,2));

            return;
        }

        if (response != null && response.versionError) {
            handler.post(new FileColumnFactory(this, response,4));

            return;
        }

        if (response != null && response.sessionExpired) {
            SessionManager.getInstance().logout(this);
            throw new Exception();
        }

        // Also reached for a null response, since every earlier check first tests for null.
        runOnUiThread(new MultiRunnable(this,3));
    }

    /**
     * Posts the dialog so callers on any thread can use it; the runnable checks that the context
     * is still a live activity.
     */
    public final void showTitledMessageDialog(Context context, String title, String message) {
        handler.post(new ShowTitledMessageRunnable(context, title, message));
    }

    public final void showMessageDialog(Context context, String message) {
        handler.post(new ShowMessageRunnable(context, message));
    }

    /**
     * Shows a non-cancelable confirm dialog, and nothing when the message is empty. The positive
     * button runs listener, while the negative button finishes this activity rather than the given
     * context.
     */
    public final void showConfirmDialog(final Context context, final String title, final String message, final String positiveText, final String negativeText, final DialogInterface.OnClickListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    // The instanceof test also rejects any context that is not an activity, such
                    // as the application.
                    if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
                        if (!StringUtils.isEmpty(message)) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setIcon(android.R.drawable.ic_dialog_info)
                                    .setTitle(title)
                                    .setMessage(message)
                                    .setPositiveButton(positiveText, listener)
                                    .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows message with an accept button that finishes this activity; unlike the titled variant,
     * it does not skip empty messages.
     */
    public final void showMessageAndFinish(final Context context, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    if ((context instanceof Activity) && !((Activity   ) context).isFinishing()) {
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        };

                        DialogUtils.showMessageWithListener(context, message, LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR), onClickListener);
                    }
                }
            }
        });
    }

    /**
     * Like showMessageAndFinish but with a title and a non-cancelable dialog, so the only way out
     * is the button that finishes this activity; an empty message shows nothing.
     */
    public final void showTitledMessageAndFinish(final Context context, final String title, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
                        if (!StringUtils.isEmpty(message)) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setIcon(android.R.drawable.ic_dialog_info)
                                    .setTitle(title)
                                    .setMessage(message)
                                    .setPositiveButton(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    }
                }
            }
        });

    }

    public final void hideActionBar() {
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Colours both the action bar and the app bar layout behind it; nothing changes until
     * actionBar is set, even when appBarLayout exists.
     */
    public final void setActionBarColor(int color) {
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(color));

            if (appBarLayout != null) {
                appBarLayout.setBackgroundColor(color);
            }
        }
    }

    /**
     * Installs toolbar as the support action bar and then rereads actionBar, which is why this
     * must precede the other action bar helpers.
     */
    public final void setupToolbar(Toolbar toolbar, AppBarLayout appBarLayout) {
        getDelegate().setSupportActionBar(toolbar);

        this.appBarLayout = appBarLayout;
        actionBar = getSupportActionBar();
    }

    public final void setActionBarTitle(String title) {
        if (actionBar == null) {
            return;
        }

        // An empty title is set as null, which clears the shown title.
        if (StringUtils.isEmpty(title)) {
            actionBar.setTitle(null);
        } else {
            actionBar.setTitle(title);
        }
    }

    /**
     * Shows the up arrow that onOptionsItemSelected turns into a back press.
     */
    public final void configureActionBar() {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Alpha is reset to fully opaque on every show, so any earlier change to it cannot leave the
     * overlay invisible.
     */
    public final void showLoading() {
        if (loadingContainer != null && progressWheel != null) {
            loadingContainer.setVisibility(View.VISIBLE);
            loadingContainer.setAlpha(1.0f);
            progressWheel.spin();
        }
    }

    public final void hideLoading() {
        // Skipped while MenuActivity.isInForeground is true, so the overlay keeps spinning in that
        // case.
        if (loadingContainer != null && progressWheel != null && !MenuActivity.isInForeground) {
            loadingContainer.setVisibility(View.GONE);
            progressWheel.stopSpinning();
        }
    }

    /**
     * Any earlier dialog is dismissed first so only one progress dialog is referenced; the new one
     * can be cancelled with back.
     */
    public final void showProgress(String title, String message) {
        dismissProgress();

        this.progressDialog = ProgressDialog.show(this, title, message);
        this.progressDialog.setCancelable(true);
    }

    public final void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Uses the application context so the toast does not depend on this activity, and writes the
     * same text to the log.
     */
    public final void showToast(String message) {
        int duration = Toast.LENGTH_LONG;

        Toast toast = Toast.makeText(getApplicationContext(), message, duration);
        toast.show();

        DateFormatter.log("Toast: " + message);
    }

    /**
     * Requests the icons when the stored icons version is older than the given one.
     *
     * @return Whether or not icons are being synced.
     */
    public final boolean syncIcons(long version, String url) {
        // A missing stored version counts as older than any server version. Example: stored 5 and
        // version 5 returns false with no request, while version 6 sends an IconsRequest and
        // returns true.
        Long locaVersion = DownloadQueue.getInstance().getLong("KEY_ICONS_VERSION");

        if(locaVersion != null && version <= locaVersion) {
            return false;
        } else {
            requestWithConnectionCheck(new IconsRequest(url, 1, 3), new IconsResponseHandler(2), BaseActivity.this);
            return true;
        }
    }


    /**
     * When the stored translations version is current, reloads the cached TRANSLATIONS JSON into
     * the application and returns false; otherwise requests translations from url and returns
     * true. A missing stored version always triggers the request.
     */
    public final boolean syncTranslations(long version, String url) {
        Long localVersion = DownloadQueue.getInstance().getLong("KEY_TRANSLATIONS_VERSION");
        if(localVersion != null && version <= localVersion) {
            PreferenceStore prefs = DownloadQueue.getInstance();
            JSONObject obj = null;
            // Without cached JSON the application's translations are left untouched; malformed
            // JSON is rethrown as a RuntimeException.
            if(prefs.preferences.contains("TRANSLATIONS"))
                try {
                    obj = new JSONObject(prefs.preferences.getString("TRANSLATIONS", null));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            if(obj != null)
                ((PelriRenApplication) AppHolder.application).setTranslations(ResponseParser.jsonToMap(obj));
            return false;
        } else {
            requestWithConnectionCheck(new ApiRequest(url, 1, 5), new ResponseParser(5), this);
            return true;
        }
    }

    /**
     * Fixes the screen to portrait until unlockOrientation hands the choice back to the system.
     */
    public final void lockPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public final void unlockOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
