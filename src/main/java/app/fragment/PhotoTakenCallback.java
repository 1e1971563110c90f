package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;

import com.bizfit.geppsac.R;

import app.assets.ui.LocalizedStrings;
import app.document.launcher.DocumentOpener;

/**
 * The callback for the photo taken for a task upload (TakePictureActivity returns its directory
 * and file name): the photo is kept as the Base64 of its JPEG bytes (quality 100) with extension
 * "jpg", shown as "photo.jpg" with the JPEG size, and the dialog switches to the file-attached
 * state.
 */
public final class PhotoTakenCallback implements ActivityResultCallback<ActivityResult> {
    public final UploadFileFragment2 fragment;

    public PhotoTakenCallback(UploadFileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        try {
            Intent data = result.getData();
            File file = new File(data.getStringExtra("directory"), data.getStringExtra("name"));
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap == null) {
                return;
            }
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
            byte[] bytes = jpeg.toByteArray();
            fragment.fileName = Base64.encodeToString(bytes, Base64.DEFAULT);
            fragment.fileType = "jpg";
            fragment.uploadedFilenameView.setText("photo.jpg");
            fragment.uploadedFilesizeView.setText(DocumentOpener.formatFileSize(bytes.length));
            fragment.showUploadedState();
        } catch (Exception e) {
            e.printStackTrace();
            if (fragment.getContext() != null) {
                Toast.makeText(fragment.getContext(), LocalizedStrings.getLocalizedString(R.string.TR_ERROR_NO_HA_PODIDO_TOMARSE_LA_IMAGEN), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
