/*
 * Dispatches a click to one of three behaviours by the action fixed at construction: action 0
 * takes a photo for TakePictureActivity, action 1 sends an edited comment from
 * CommentsDialogFragment, and any other value opens a document's location in the Maps app. Both
 * target and context are cast to the types the chosen behaviour expects; context holds a CameraX
 * ImageCapture, a CommentItem or an Android Context depending on the action, so the caller must
 * pair all three values.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.camera.core.ImageCapture;
import com.zenmeren.pelriren.components.PictureCaptureCallback;

import app.document.ui.CommentsDialogFragment;
import app.document.ui.InputHelper;
import app.feed.post.DocumentHolder;
import app.model.CommentItem;

import com.zenmeren.pelriren.PelriRenApplication;
import com.zenmeren.pelriren.components.TakePictureActivity;

import config.AppConfig;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import logging.DateFormatter;

public final class TaskClickListener implements View.OnClickListener {
    public final Object target; public final Object context; public final int action;
    public TaskClickListener(Object target, Object context, int action) {
        this.action = action; this.target = target; this.context = context;
    }
    @Override public void onClick(View v){
        switch(this.action) {
            case 0: {
                final TakePictureActivity takePictureActivity = (TakePictureActivity)this.target;
                ImageCapture imageCapture = (ImageCapture) this.context;
                int i = TakePictureActivity.DEFAULT_MODE;
                // The photo is always written to imageTask.jpg in the photo directory, replacing
                // any earlier capture; the File is kept on the activity so ActionClickListener can
                // later return its name.
                takePictureActivity.photoFile = new File(takePictureActivity.getPhotoDirectory(), "imageTask.jpg");
                // Capture runs on the activity's executor and reports its outcome through
                // PictureCaptureCallback.
                imageCapture.takePicture(new ImageCapture.OutputFileOptions.Builder(takePictureActivity.photoFile).build(), takePictureActivity.executor, new PictureCaptureCallback(takePictureActivity));
                break;
            }
            case 1: {
                final CommentsDialogFragment commentsDialogFragment = (CommentsDialogFragment)this.target;
                final CommentItem commentItem = (CommentItem)this.context;
                int style = CommentsDialogFragment.DIALOG_STYLE;

                try {
                    // A failure to hide the keyboard is only logged, so the edit is still sent.
                    DateFormatter.hideKeyboard(DateFormatter.getInputMethodManager(commentsDialogFragment.commentInput.getContext()), commentsDialogFragment.commentInput);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AppConfig config = AppConfig.instance;
                long commentId = commentItem.getId();
                String comment = InputHelper.getText(commentsDialogFragment.commentInput);
                try {
                    // The edit goes out as a JSON string such as {"comment_id":12,"comment":"new
                    // text"} under the message name edit_comment_request on the config's channel;
                    // a JSONException is only logged, and the dialog is dismissed either way.
                    JSONObject object = new JSONObject();
                    object.put("comment_id", commentId);
                    object.put("comment", comment);
                    config.sendMessage(config.channel, "edit_comment_request", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                commentsDialogFragment.dismiss();
                break;
            }
            default: {
                final DocumentHolder documentHolder = (DocumentHolder)this.target;
                final Context context = (Context)this.context;
                final Double latitude = documentHolder.item.getLatitude();
                final Double longitude = (Double)documentHolder.item.values.get(documentHolder.item.keys.longitude);
                // For latitude 40.4, longitude -3.7 and title "Site A", the query becomes
                // loc:40.4,-3.7 (Site A); spaces in the title stay unencoded, and a null
                // coordinate appears as the text null.
                final String url = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + " (" + Uri.encode(documentHolder.item.getTitle(), " ") + ")";
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Naming the Maps activity explicitly delivers the intent only to that app; when
                // it is not installed, startActivity throws ActivityNotFoundException.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                context.startActivity(intent);

            }
        }

    }
}
