/*
 * Click listener that dispatches on an action number to one of four unrelated targets passed as a
 * plain Object. Action 0 returns a TakePictureActivity to live preview, action 1 dismisses an
 * UploadFileFragment's bottom sheet, action 2 reopens an uploader's media picker, and every other
 * value opens a feed item's image in ImageDetailActivity. Each branch casts the target, so pairing
 * an action with the wrong target type throws ClassCastException on click.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenmeren.pelriren.components.TakePictureActivity;
import com.zenmeren.pelriren.docs.details.ImageDetailActivity;
import com.zenmeren.pelriren.lists.NotificationFeedAdapter;

import app.assets.ui.WelreTiaUploader;
import dialog.BaseDialog;
import dialog.WelreTiaDialog;

public final class MultiActionClickListener implements View.OnClickListener
{
    // Selects how the target object is handled.
    public final int action;
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            // Fallback for any action other than 0, 1 and 2; the image URL and the
            // IS_USER_DOCUMENT flag travel as intent extras to ImageDetailActivity, started from
            // the adapter's context.
            default: {
                final NotificationFeedAdapter.FeedItemViewHolder feedItemViewHolder = (NotificationFeedAdapter.FeedItemViewHolder)this.target;
                final Context context = feedItemViewHolder.adapter.context;
                final String imageUrl = feedItemViewHolder.item.imageUrl;
                final Intent intent = new Intent(context, ImageDetailActivity.class);
                final int value = ImageDetailActivity.ZERO_VALUE;
                intent.putExtra("USER_DOCUMENT_IMAGE_URL", imageUrl);
                intent.putExtra("IS_USER_DOCUMENT", true);
                context.startActivity(intent);
                return;
            }
            case 2: {
                // Action 2 ("my device"): closes the uploader's progress dialog if there is one,
                // then shows the uploader's camera/gallery picker.
                final WelreTiaDialog.SourceListener listener = (WelreTiaDialog.SourceListener)this.target;
                final int defaultValue = WelreTiaDialog.DEFAULT_VALUE;
                final WelreTiaUploader welreTiaUploader = (WelreTiaUploader)listener;
                final BaseDialog progressDialog = welreTiaUploader.progressDialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                welreTiaUploader.mediaPicker.show();
                return;
            }
            case 0: {
                // Hides the captured image and its accept, cancel and return buttons, and shows
                // the capture button and preview again, putting the screen back into
                // picture-taking mode.
                final TakePictureActivity takePictureActivity = (TakePictureActivity)this.target;
                takePictureActivity.returnButton.setVisibility(View.GONE);
                takePictureActivity.acceptButton.setVisibility(View.GONE);
                takePictureActivity.cancelButton.setVisibility(View.GONE);
                takePictureActivity.capturedImageView.setVisibility(View.GONE);
                takePictureActivity.captureButton.setVisibility(View.VISIBLE);
                takePictureActivity.previewView.setVisibility(View.VISIBLE);
                return;
            }
            case 1: {
                ((UploadFileFragment) this.target).bottomSheet.dismiss();
                return;
            }
        }
    }

    public MultiActionClickListener(final Object target, final int action) {
        this.action = action;
        this.target = target;
    }
}
