package com.zenmeren.pelriren.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bizfit.geppsac.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.assets.ui.LocalizedStrings;

/**
 * Shows a picked or taken photo, lets the user turn it a quarter at a time and saves it as a new
 * JPEG. The caller gets request code 7 back, with the saved file under "path" on RESULT_OK.
 */
public class PhotoEditorActivity extends AppCompatActivity {

    public static final int REQUEST_CODE = 7;
    /** Longest side of the edited image, so a camera photo fits in memory and uploads quickly. */
    public static final int MAX_SIZE = 1600;

    public Bitmap bitmap;
    public ImageView imageView;

    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, PhotoEditorActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);
        bitmap = decode(getIntent().getStringExtra("path"));
        if (bitmap == null) {
            Toast.makeText(this, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_NO_HA_PODIDO_TOMARSE_LA_IMAGEN), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        imageView = findViewById(R.id.iv_photo_editor_image);
        imageView.setImageBitmap(bitmap);

        findViewById(R.id.btn_photo_editor_rotate_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotate(-90);
            }
        });
        findViewById(R.id.btn_photo_editor_rotate_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotate(90);
            }
        });
        Button cancel = findViewById(R.id.btn_photo_editor_cancel);
        cancel.setText(LocalizedStrings.getLocalizedString(R.string.TR_CANCELAR));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button accept = findViewById(R.id.btn_photo_editor_accept);
        accept.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** The image at path, scaled down by powers of two until its longest side is at most MAX_SIZE. */
    public static Bitmap decode(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public void rotate(int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        imageView.setImageBitmap(bitmap);
    }

    /** Writes the image to a new file in the cache folder and returns its path to the caller. */
    public void save() {
        File file = new File(getCacheDir(), "photo_editor_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_NO_HA_PODIDO_TOMARSE_LA_IMAGEN), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putExtra("path", file.getAbsolutePath());
        setResult(RESULT_OK, result);
        finish();
    }
}
