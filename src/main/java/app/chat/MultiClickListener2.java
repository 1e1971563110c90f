package app.chat;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.assets.ui.WelreTiaUploader;
import app.assets.ui.LocalizedStrings;
import app.download.DownloadQueue;
import app.feed.post.DocumentHolder;
import app.feed.post.DocumentItemViewHolder;
import app.fragment.ActionClickListener;
import app.home.list.SmartListAdapter;
import app.model.UserSession;
import network.NetworkUtils;
import app.ui.KeyboardUtils;
import dialog.BaseDialog;
import dialog.WelreTiaDialog;
import dialog.NetworkErrorDialog;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import com.zenmeren.pelriren.chat.ChatFragment;
import com.zenmeren.pelriren.components.TakePictureActivity;
import com.zenmeren.pelriren.login.RegistryActivity;
import com.zenmeren.pelriren.lists.NotificationFeedAdapter;
import com.zenmeren.pelriren.menu.FragmentContainerActivity;
import com.zenmeren.pelriren.utils.WelreTiaActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

/**
 * One listener shared by several screens. kind picks the action, and target must be of the type
 * that action casts to, or onClick throws ClassCastException.
 */
public final class MultiClickListener2 implements View.OnClickListener {

    public final int kind;
    public final Object target;


    public MultiClickListener2(
            Object target,
            int kind
    ) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onClick(View v) {
        // kind selects which click action this listener performs
        switch (kind) {
            // Kind 0 sets searchRequested first. The keyboard is hidden only when z() is non-null,
            // but the search always runs with the current input text.
            case 0:
                ChatFragment chatFragment = (ChatFragment) target;
                chatFragment.searchRequested = true;
                if (chatFragment.z() != null) {
                    KeyboardUtils.hideKeyboard(chatFragment.z(), chatFragment.searchInput);
                }
                chatFragment.search(chatFragment.searchInput.getText().toString());
                return;
            // Kind 1 reports cancellation with an empty, non-null Intent before finishing.
            case 1:
                TakePictureActivity takePictureActivity = (TakePictureActivity) target;
                takePictureActivity.setResult(TakePictureActivity.RESULT_CANCELED, new Intent());
                takePictureActivity.finish();
                return;
            // Kind 2 needs an WelreTiaUploader, even though target is first cast to the
            // SourceListener interface.
            case 2:
                WelreTiaDialog.SourceListener sourceListener = (WelreTiaDialog.SourceListener) target;
                WelreTiaUploader uploader = (WelreTiaUploader) sourceListener;
                // The progress dialog goes away before the activity starts. A null dialog means
                // none was shown.
                BaseDialog baseDialog = uploader.progressDialog;
                if (baseDialog != null) {
                    baseDialog.dismiss();
                }
                Context context = uploader.context;
                String documentName = uploader.assetUrl;
                String type = uploader.assetId;
                boolean isArticle = uploader.canCancel;
                // The extra keys differ from the field names: assetUrl travels as "documentName",
                // assetId as "type" and canCancel as "isArticle".
                Intent intent = new Intent(context, WelreTiaActivity.class);
                intent.putExtra("documentName", documentName);
                intent.putExtra("type", type);
                intent.putExtra("isArticle", isArticle);
                context.startActivity(intent);
                return;
            // Kind 3 fires the read callback only for an unread item. The adapter context must
            // implement NotificationReadListener.
            case 3:
                NotificationFeedAdapter.FeedItemViewHolder holder = (NotificationFeedAdapter.FeedItemViewHolder) target;
                if (!holder.item.read) {
                    ((NotificationFeedAdapter.NotificationReadListener) holder.adapter.context).onNotificationRead(holder.item.id);
                }
                // The item is marked read after the check, so a second click does not notify
                // again.
                holder.item.read = true;
                holder.adapter.notifyItemChanged(holder.position);
                NotificationFeedAdapter adapter = holder.adapter;
                // Without a connection the screen stays closed. A network error dialog is shown
                // instead, and its cancel is handled by ActionClickListener kind 4.
                if (NetworkUtils.isConnected(adapter.context)) {
                    FragmentContainerActivity.launch(adapter.context, 2, 2, -1);
                    return;
                }

                Context context2 = adapter.context;
                String message = LocalizedStrings.getLocalizedString(R.string.TR_ESTA_APLICACION_REQUIERE_CONEXION_A_INTERENET_PARA_SU_CORRECTO_FUNCIONAMIENTO);
                String buttonText = LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR);
                NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(context2, message, buttonText);
                networkErrorDialog.setCancelListener(new ActionClickListener(networkErrorDialog, 4));
                networkErrorDialog.show();
                return;
            // Kind 4 does nothing unless Google sign-in is enabled.
            case 4:
                RegistryActivity activity = (RegistryActivity) target;
                if (UserSession.isGoogleSignInEnabled()) {
                    // Copies the default sign-in options and sets the configured server client id
                    GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.x;
                    new HashSet<>();
                    new HashMap<>();
                    Objects.requireNonNull(googleSignInOptions, "null reference");

                    // The scopes are copied into a new set, so the changes below leave the default
                    // options untouched.
                    HashSet scopeSet = new HashSet<>(googleSignInOptions.o);
                    boolean requestIdToken = googleSignInOptions.r;
                    boolean requestEmail = googleSignInOptions.s;
                    String requestedAudience = googleSignInOptions.t;
                    Account account = googleSignInOptions.p;
                    String hostedDomain = googleSignInOptions.u;
                    Map<Integer, be.a_2> extensions = GoogleSignInOptions.E(googleSignInOptions.v);
                    String extraScopes = googleSignInOptions.w;

                    // The server client id comes from the DownloadQueue store. Any audience
                    // already in the defaults must be null or equal to it.
                    String googleClientId = DownloadQueue.getInstance().getString("KEY_GOOGLE_CLIENT_ID");

                    he.p_2.e(googleClientId);
                    he.p_2.b(requestedAudience == null || requestedAudience.equals(googleClientId), "two different server client ids provided");

                    // Scope y is always added. A is dropped only when B is present. Because y is
                    // always in the set, it is never empty, so z is always added too.
                    scopeSet.add(GoogleSignInOptions.y);
                    if (scopeSet.contains(GoogleSignInOptions.B)) {
                        Scope scope = GoogleSignInOptions.A;
                        if (scopeSet.contains(scope)) {
                            scopeSet.remove(scope);
                        }
                    }
                    if (account == null || !scopeSet.isEmpty()) {
                        scopeSet.add(GoogleSignInOptions.z);
                    }

                    // The options are built with the fetched client id in place of the default
                    // audience, and with true as the fourth argument.
                    GoogleSignInOptions signInOptions = new GoogleSignInOptions(
                            3,
                            new ArrayList<>(scopeSet),
                            account,
                            true,
                            requestIdToken,
                            requestEmail,
                            googleClientId,
                            hostedDomain,
                            extensions,
                            extraScopes
                    );

                    ae.a_2 signInClient = new ae.a_2(activity, signInOptions);
                    // The client is held in a static field, and each kind-4 click replaces it.
                    PelriRenApplication.googleSignInClient = signInClient;
                    be.o_2 signInStore = be.o_2.a(activity);
                    GoogleSignInAccount lastAccount;
                    // The stored account is read while holding the store's monitor.
                    synchronized (signInStore) {
                        lastAccount = signInStore.b;
                    }
                    // A stored account signs in directly, with no sign-in screen.
                    if (lastAccount != null) {
                        activity.signInWithGoogleAccount(lastAccount);
                    } else {
                        // No signed-in account yet: launch the sign-in intent for the client's mode
                        Context signInContext = signInClient.a;
                        int mode = signInClient.c();
                        if (mode == 0) {
                            throw null;
                        }
                        Intent signInIntent;
                        // Mode 3 gives the APPAUTH_SIGN_IN action, mode 4 the plain intent, and
                        // any other non-zero mode the NO_IMPL action.
                        if (mode - 1 != 2) {
                            if (mode - 1 != 3) {
                                GoogleSignInOptions clientOptions = signInClient.d_3;
                                be.n_2.a.a("getNoImplementationSignInIntent()");
                                signInIntent = be.n_2.a(signInContext, clientOptions);
                                signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
                            } else {
                                signInIntent = be.n_2.a(signInContext, signInClient.d_3);
                            }
                        } else {
                            GoogleSignInOptions clientOptions = signInClient.d_3;
                            be.n_2.a.a("getFallbackSignInIntent()");
                            signInIntent = be.n_2.a(signInContext, clientOptions);
                            signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                        }

                        // The result comes back through onActivityResult tagged with 7477.
                        activity.startActivityForResult(signInIntent, 7477);
                    }
                }
                return;
            // Any other kind needs a DocumentHolder. Nothing happens without a callback, which
            // must be a SmartListAdapter. The refresh is requested before the click is forwarded
            // with zeros and null.
            default:
                DocumentHolder holder2 = (DocumentHolder) target;
                DocumentItemViewHolder.ItemActionListener listener = holder2.callback;
                if (listener != null) {
                    SmartListAdapter adapter2 = (SmartListAdapter) listener;
                    adapter2.onRefreshRequested();
                    ((SmartListAdapter) holder2.callback).onItemClicked(holder2.item, 0, 0, null);
                }
                return;
        }
    }
}
