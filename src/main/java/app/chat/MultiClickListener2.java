/*
 * Single click listener whose kind, fixed at construction, picks the action and the type target
 * must have. Kind 0 runs a ChatFragment search, 1 cancels and closes TakePictureActivity, 2 opens
 * a WelreTiaUploader's asset in WelreTiaActivity, 3 opens a notification feed item, 4 starts
 * Google sign-in from RegistryActivity, and any other value opens a DocumentHolder's item. A
 * target of the wrong type for its kind throws ClassCastException on click. Each case returns
 * right after its work, so no case runs into the next.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.assets.ui.WelreTiaUploader;
import app.assets.ui.LocalizedStrings;
import storage.DownloadQueue;
import app.feed.post.DocumentHolder;
import app.feed.post.DocumentItemViewHolder;
import app.fragment.ActionClickListener;
import app.home.list.SmartListAdapter;
import app.model.UserSession;
import network.NetworkUtils;
import logging.DateFormatter;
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
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import java.util.Objects;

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
            // Kind 0 sets searchRequested first. The keyboard is hidden only when getActivity() is non-null,
            // but the search always runs with the current input text.
            case 0:
                ChatFragment chatFragment = (ChatFragment) target;
                chatFragment.searchRequested = true;
                if (chatFragment.getActivity() != null) {
                    DateFormatter.hideKeyboard(chatFragment.getActivity(), chatFragment.searchInput);
                }
                chatFragment.search(chatFragment.searchInput.getText().toString());
                return;
            case 1:
                TakePictureActivity takePictureActivity = (TakePictureActivity) target;
                // Reports a cancelled result with an empty Intent before finish(), so the calling
                // activity receives the cancellation in onActivityResult.
                takePictureActivity.setResult(TakePictureActivity.RESULT_CANCELED, new Intent());
                takePictureActivity.finish();
                return;
            // Kind 2 needs an WelreTiaUploader, even though target is first cast to the
            // SourceListener interface.
            case 2:
                WelreTiaDialog.SourceListener sourceListener = (WelreTiaDialog.SourceListener) target;
                WelreTiaUploader uploader = (WelreTiaUploader) sourceListener;
                // Dismisses the upload progress dialog if one exists before switching screens; a
                // null dialog is skipped.
                BaseDialog baseDialog = uploader.progressDialog;
                if (baseDialog != null) {
                    baseDialog.dismiss();
                }
                Context context = uploader.context;
                String documentName = uploader.assetUrl;
                String type = uploader.mode;
                boolean isArticle = uploader.canCancel;
                // The extra keys differ from the field names: assetUrl travels as "documentName",
                // mode as "type" and canCancel as "isArticle".
                Intent intent = new Intent(context, WelreTiaActivity.class);
                intent.putExtra("documentName", documentName);
                intent.putExtra("type", type);
                intent.putExtra("isArticle", isArticle);
                context.startActivity(intent);
                return;
            case 3:
                NotificationFeedAdapter.FeedItemViewHolder holder = (NotificationFeedAdapter.FeedItemViewHolder) target;
                // The read listener is told only on the first click: read is set to true
                // afterwards, so later clicks skip it. The adapter's context must implement
                // NotificationReadListener.
                if (!holder.item.read) {
                    ((NotificationFeedAdapter.NotificationReadListener) holder.adapter.context).onNotificationRead(holder.item.notificationId);
                }
                holder.item.read = true;
                // Redraws just this row after its read flag changes.
                holder.adapter.notifyItemChanged(holder.position);
                NotificationFeedAdapter adapter = holder.adapter;
                // With a connection the container activity opens and the method ends. Without one,
                // a network error dialog is shown instead, and its cancel action is
                // ActionClickListener kind 4.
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
            case 4:
                RegistryActivity activity = (RegistryActivity) target;
                // Nothing happens when Google sign-in is disabled.
                if (UserSession.isGoogleSignInEnabled()) {
                    // The default sign-in options with an id token for the server client id that
                    // the DownloadQueue store holds.
                    String googleClientId = DownloadQueue.getInstance().getString("KEY_GOOGLE_CLIENT_ID");
                    GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(googleClientId)
                            .requestEmail()
                            .build();
                    GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, signInOptions);
                    // Stores the client in a static field of PelriRenApplication, replacing any
                    // earlier one, so it outlives this click.
                    PelriRenApplication.googleSignInClient = signInClient;
                    GoogleSignInAccount lastAccount = GoogleSignIn.getLastSignedInAccount(activity);
                    // An account already signed in on the device is reused without showing any
                    // screen. Otherwise the Google sign-in screen is started, and its result comes
                    // back to the activity's onActivityResult with request code 7477.
                    if (lastAccount != null) {
                        activity.signInWithGoogleAccount(lastAccount);
                    } else {
                        activity.startActivityForResult(signInClient.getSignInIntent(), 7477);
                    }
                }
                return;
            default:
                // Any kind other than 0 to 4 lands here. With no callback the click does nothing;
                // otherwise the callback must be a SmartListAdapter, which is asked to refresh and
                // is then told the item was clicked, with 0, 0 and null as the other arguments.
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
