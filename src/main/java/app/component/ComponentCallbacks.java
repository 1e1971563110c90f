/*
 * Routes several callback interfaces to one stored owner object, and each callback casts owner to
 * the type it needs. The factory returns owner itself. The resolver posts a CallbackTask to a
 * focus-metering control's executor. The activity-result callback turns a captured photo into
 * Base64 upload data on an upload fragment, and the success listener may start a message-queue
 * sync. An instance can only serve the callbacks whose owner type matches what it was built with;
 * any other call fails with a ClassCastException.
 */
package app.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Objects;

import app.messaging.MessageQueue;

import app.fragment.UploadFileFragment;

import app.feed.post.DocumentItemViewHolder;

import app.document.launcher.DocumentOpener;

import app.camera.FocusMeteringControl;
import app.camera.CallbackTask;

import adapter.CallbackToFutureAdapter.Resolver;
import adapter.CallbackToFutureAdapter.CompleterHandle;

import com.google.android.gms.tasks.OnSuccessListener;
import com.bizfit.geppsac.R;
import app.assets.ui.LocalizedStrings;

public final class ComponentCallbacks implements ComponentFactory, Resolver, ActivityResultCallback, OnSuccessListener {
    /**
     * Target of every callback; its runtime type must match the type the invoked method casts it
     * to.
     */
    public final Object owner;

    public ComponentCallbacks(Object owner) {
        this.owner = owner;
    }

    @Override
    public Object create(ComponentContainer componentContainer) {
        return owner;
    }

    @Override
    public Object attachCompleter(CompleterHandle completer) {
        FocusMeteringControl focusControl = (FocusMeteringControl) owner;
        // The task receives the control, the completer and a 0 argument and runs later on the
        // control's executor, while this method returns at once with a fixed label string.
        focusControl.executor.execute(new CallbackTask(focusControl, completer, 0));
        return "triggerAf";
    }

    @Override
    public void onActivityResult(Object result) {
        UploadFileFragment outer = (UploadFileFragment) owner;
        ActivityResult activityResult = (ActivityResult) result;

        DocumentItemViewHolder documentItemViewHolder = UploadFileFragment.documentHolder;
        // A null owner fails here, before the result code is even checked.
        Objects.requireNonNull(outer);
        // Cancelled or other non-OK results are ignored without any feedback to the user.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            try {
                Intent data = activityResult.getData();
                String directory = data.getStringExtra("directory");
                String name = data.getStringExtra("name");
                // The result intent must carry the directory and name extras; a missing intent
                // ends in the catch below.
                File file = new File(directory, name);

                Bitmap bitmap = MediaStore.Images.Media.getBitmap(outer.requireContext().getContentResolver(), Uri.fromFile(file));

                if (bitmap != null) {

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] byteArray = baos.toByteArray();

                    // The photo is re-encoded as JPEG at quality 100, and the Base64 text of those
                    // bytes is stored in the fragment's fileName field.
                    outer.fileName = Base64.encodeToString(byteArray, Base64.DEFAULT);

                    String name2 = file.getName();
                    // Takes the text after the last dot: "a.b.png" gives "png", while "photo" and
                    // ".hidden" (dot at index 0) give an empty string.
                    outer.mimeType = name2.lastIndexOf(".") != -1 && name2.lastIndexOf(".") != 0 ? name2.substring(name2.lastIndexOf(".") + 1) : "";

                    ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos2);
                    // A second identical compression supplies the byte count shown as the file
                    // size; the shown name is always photo.jpg, whatever the file was called.
                    byte[] bytes = baos2.toByteArray();

                    outer.uploadedFileName.setText("photo.jpg");
                    outer.uploadedFileSize.setText(DocumentOpener.formatFileSize(bytes.length));

                    outer.showUploadCompleted();
                    outer.bottomSheet.dismiss();
                }

            } catch (Exception e) {
                // Any failure while reading or encoding lands here, and the toast is skipped once
                // the fragment has no context.
                Log.e("ComponentCallbacks", "Could not read the captured photo", e);
                if (outer.getContext() != null) {
                    Toast.makeText(outer.getContext(), LocalizedStrings.getLocalizedString(R.string.TR_ERROR_NO_HA_PODIDO_TOMARSE_LA_IMAGEN), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) owner;
        MessageQueue messageQueue = (MessageQueue) result;
        boolean isSucceeded;
        // A sync is only considered when auto-init is enabled and the queue holds at least one
        // entry.
        if (firebaseMessaging.autoInit.isEnabled() && (messageQueue.queue.peek() != null)) {
            synchronized (messageQueue) {
                // The running flag is read under the queue's monitor; when no sync is running, one
                // is scheduled with zero delay.
                isSucceeded = messageQueue.syncRunning;
            }
            if (!isSucceeded) {
                messageQueue.scheduleSync(0L);
            }
        }
    }
}
