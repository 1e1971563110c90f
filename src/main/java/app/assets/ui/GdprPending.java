package app.assets.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import logging.DateFormatter;

/**
 * Records a video with the camera or picks one from the gallery and hands a local copy of it to
 * the screen (Callback), and to the subclass too when it is a Callback itself. The screen passes
 * its activity and permission results on (onActivityResult, onRequestPermissionsResult).
 */
public abstract class GdprPending {
    public static final int REQUEST_RECORD = 2002;
    public static final int REQUEST_GALLERY = 2003;

    public interface Callback {
        /** The video, copied to a local file at that path. */
        void onVideoFileReady(String path);

        void onVideoError();
    }

    public final Activity activity;
    public final Callback callback;

    public GdprPending(Activity activity, Callback callback, Bundle savedInstanceState) {
        this.activity = activity;
        this.callback = callback;
    }

    /** Opens the camera to record a video; asks for its permission first when needed. */
    public void recordVideo() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_RECORD);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            failed();
            return;
        }
        activity.startActivityForResult(intent, REQUEST_RECORD);
    }

    public void pickVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_GALLERY);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_RECORD && requestCode != REQUEST_GALLERY || resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri source = data != null ? data.getData() : null;
        String path = source != null ? copyToLocalFile(source) : null;
        if (path != null) {
            if (this instanceof Callback) {
                ((Callback) this).onVideoFileReady(path);
            }
            callback.onVideoFileReady(path);
        } else {
            failed();
        }
    }

    /** The camera permission was answered: granted starts the recording, refused is an error. */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_RECORD) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recordVideo();
        } else {
            failed();
        }
    }

    private void failed() {
        if (this instanceof Callback) {
            ((Callback) this).onVideoError();
        }
        callback.onVideoError();
    }

    /** The video copied into the app's cache, or null when it cannot be read. */
    public String copyToLocalFile(Uri source) {
        File file = new File(activity.getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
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
