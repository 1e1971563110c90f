package app.assets.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bizfit.geppsac.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import logging.DateFormatter;

/**
 * Takes a photo with the camera or picks an image from the gallery and hands the screen a local
 * copy of it (ImagePickerSupport.ImagePickerCallback). The screen passes its activity results and
 * permission results on (handleActivityResult, handlePermissionsResult).
 */
public class ImagePicker {
    /** Request codes of the camera and the gallery; 5000/5001 are the same for an icon. */
    public static final int REQUEST_CAMERA = 2000;
    public static final int REQUEST_GALLERY = 2001;
    public static final int REQUEST_ICON_CAMERA = 5000;
    public static final int REQUEST_ICON_GALLERY = 5001;
    /** Key under which a photo being taken is kept across a restart of the screen. */
    public static final String KEY_PENDING_PHOTO = "IMAGE_PICKER_PENDING_PHOTO";

    public final Activity activity;
    public final ImagePickerSupport.ImagePickerCallback callback;
    /** Where the camera writes the photo being taken. */
    public Uri pendingPhoto;

    public ImagePicker(Activity activity, ImagePickerSupport.ImagePickerCallback callback, Bundle savedInstanceState) {
        this.activity = activity;
        this.callback = callback;
        if (savedInstanceState != null && savedInstanceState.getString(KEY_PENDING_PHOTO) != null) {
            pendingPhoto = Uri.parse(savedInstanceState.getString(KEY_PENDING_PHOTO));
        }
    }

    /** Asks where the image comes from: the camera or the gallery. */
    public void show() {
        String[] options = {
                LocalizedStrings.getLocalizedString(R.string.TR_CAMARA),
                LocalizedStrings.getLocalizedString(R.string.TR_GALERIA)
        };
        new AlertDialog.Builder(activity)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto();
                        } else {
                            pickFromGallery();
                        }
                    }
                })
                .show();
    }

    /** Opens the camera; asks for its permission first when the app has not got it. */
    public void takePhoto() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        pendingPhoto = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingPhoto);
        if (pendingPhoto == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            discardPendingPhoto();
            callback.onImageError();
            return;
        }
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Removes the media store row made for a photo that was not taken. */
    private void discardPendingPhoto() {
        if (pendingPhoto != null) {
            activity.getContentResolver().delete(pendingPhoto, null, null);
            pendingPhoto = null;
        }
    }

    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_GALLERY);
    }

    /** An activity result: the picker's own ones (see the request codes) end in the callback. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean camera = requestCode == REQUEST_CAMERA || requestCode == REQUEST_ICON_CAMERA;
        boolean gallery = requestCode == REQUEST_GALLERY || requestCode == REQUEST_ICON_GALLERY;
        if (!camera && !gallery || resultCode != Activity.RESULT_OK) {
            if (camera) {
                discardPendingPhoto();
            }
            return;
        }
        Uri source = camera ? pendingPhoto : (data != null ? data.getData() : null);
        String path = source != null ? copyToLocalFile(source) : null;
        if (path != null) {
            callback.onImagePicked(path);
        } else {
            callback.onImageError();
        }
    }

    /** The camera permission was answered: granted opens the camera, refused is an error. */
    public void handlePermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            callback.onImageError();
        }
    }

    /** The image copied into the app's cache, or null when it cannot be read. */
    public String copyToLocalFile(Uri source) {
        File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            DateFormatter.logException(e);
            return null;
        }
    }
}
