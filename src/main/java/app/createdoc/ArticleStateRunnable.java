/*
 * Acts on an editor state report for the article screen, using the state, payload and connection
 * values captured at construction. Two flags on the activity record whether it is waiting for an
 * asset image or for external content, so each waiting state opens its dialog or activity only
 * once. Any other state arriving while a flag is set clears both flags and resets the editor
 * bridge. Last, the save button becomes clickable in the primary color only for a connected
 * session, and is greyed otherwise.
 */
package app.createdoc;

import android.content.Intent;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.contentexternal.AddContentExternalActivity;
import com.zenmeren.pelriren.docs.coco.CreateArticleActivity;

import app.assets.ui.WelreTiaUploader;
import dialog.RandomImagesDialog;

public final class ArticleStateRunnable implements Runnable {
    public final CreateArticleActivity activity;

    public final String state;
    public final String payload, connectionState;
    public final boolean connected;

    public ArticleStateRunnable(CreateArticleActivity activity, String state, String payload, String connectionState, boolean connected) {
        this.activity = activity;
        this.state = state;
        this.payload = payload;
        this.connectionState = connectionState;
        this.connected = connected;
    }

    @Override
    public void run() {
        if (!activity.waitingAssetImage && (state.equals("WAITING_ASSET_IMAGE") || state.equals("WAITING_ASSET_RANDOM_IMAGE"))) {
            activity.waitingAssetImage = true;
            // The payload is stored as the asset URL before the random-images dialog is built,
            // because that constructor is passed uploader.assetUrl.
            activity.assetUploader.assetUrl = payload;
            if (state.equals("WAITING_ASSET_RANDOM_IMAGE")) {
                WelreTiaUploader uploader = activity.assetUploader;
                uploader.uploadDialog = new RandomImagesDialog(uploader.context, uploader, uploader.mode, uploader.assetUrl);
            } else activity.assetUploader.showUploadDialog();
        } else if (!activity.waitingExternalContent && state.equals("WAITING_EXTERNAL_CONTENT")) {
            activity.waitingExternalContent = true;
            activity.webView.performHapticFeedback(16, 2);
            Intent addExtIntent = new Intent(activity, AddContentExternalActivity.class);
            addExtIntent.putExtra("is_article", true);
            activity.startActivityForResult(addExtIntent, 8748);
        } else {
            // This branch also runs when a waiting state repeats while its flag is already set, so
            // a second WAITING_ASSET_IMAGE clears both flags and resets the bridge.
            if (activity.waitingAssetImage || activity.waitingExternalContent) {
                activity.waitingAssetImage = false;
                activity.waitingExternalContent = false;
                activity.editorBridge.reset();
            }
        }

        // Both checks must pass: a "CONNECTED" state with connected false still leaves the button
        // unclickable and gray.
        if (connectionState.equals("CONNECTED") && connected) {
            activity.saveButton.setClickable(true);
            activity.saveButton.setTextColor(activity.appConfig.getPrimaryColor());
        } else {
            activity.saveButton.setClickable(false);
            activity.saveButton.setTextColor(activity.getResources().getColor(R.color.gray));
        }
    }
}
