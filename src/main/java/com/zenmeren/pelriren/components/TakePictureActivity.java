package com.zenmeren.pelriren.components;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraX;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCase;
import androidx.camera.view.PreviewView;

import com.bizfit.geppsac.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.fragment.TaskClickListener;

import kb.b_2;

import t.h0_2;
import t.j0_2;
import t.k0_2;
import t.l_2;
import t.o0_2;
import t.v0_2;
import t.z0_2;

import app.fragment.ActionClickListener;
import app.fragment.MultiActionClickListener;
import app.chat.MultiClickListener2;

import z.g_2;
import z.h;

/**
 * Activity that shows a camera preview, takes one picture and offers accept, cancel and return
 * buttons. The camera is started only once every entry in requiredPermissions is granted.
 */
public class TakePictureActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;

    /**
     * The camera preview view.
     */
    public PreviewView previewView;

    /**
     * The camera capture button.
     */
    public ImageView captureButton;

    /**
     * The captured picture preview view.
     */
    public ImageView capturedImageView;

    /**
     * The accept button.
     */
    public ImageView acceptButton;

    /**
     * The cancel button.
     */
    public ImageView cancelButton;

    /**
     * The return button.
     */
    public ImageView returnButton;

    /**
     * Executor.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Permission request code.
     */
    public int permissionRequestCode = 1001;

    /**
     * The permissions needed for this activity.
     */
    public final String[] requiredPermissions = { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * The image file.
     */
    public File photoFile;

    /**
     * Check permissions.
     */
    public final boolean hasPermissions() {
        // Stops at the first permission whose check is not PERMISSION_GRANTED, so a single missing
        // permission makes the whole result false.
        for (String item : requiredPermissions) {
            if (r0.a_2.a(this, item) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Binds all the use cases of CameraX (preview, capture, analysis).
     */
    public final void bindUseCases(a0.b_2 cameraProvider) {
        // Preview use case.
        v0_2 previewOptions = v0_2.z();
        // Each use case rejects a config that sets both target aspect ratio and target resolution.
        // The same check is repeated for preview, analysis and capture, each on its own options
        // object.
        Preview.Builder previewBuilder = new Preview.Builder(previewOptions);
        Object previewAspectRatio = null;
        try {
            previewAspectRatio = previewOptions.b(k0_2.e);
        } catch (IllegalArgumentException ignored) {
        }
        if (previewAspectRatio != null) {
            Object previewResolution = null;
            try {
                previewResolution = previewBuilder.a.b(k0_2.g);
            } catch (IllegalArgumentException ignored) {
            }
            if (previewResolution != null) {
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
        }
        Object previewProcessor = null;
        try {
            previewProcessor = previewBuilder.a.b(z0_2.x);
        } catch (IllegalArgumentException ignored) {
        }
        // The format key is written after the checks and before b(). It is 35 when a processor
        // option is present and 34 otherwise.
        if (previewProcessor != null) {
            previewBuilder.a.B(j0_2.a, 35);
        } else {
            previewBuilder.a.B(j0_2.a, 34);
        }
        Preview preview = new Preview(previewBuilder.b());

        // One o0_2 filter with argument 1 defines the selector. The same selector is used for the
        // extender check and for binding, so both refer to the same camera.
        LinkedHashSet<l_2> cameraFilters = new LinkedHashSet<>();
        cameraFilters.add(new o0_2(1));
        CameraSelector cameraSelector = new CameraSelector(cameraFilters);

        // Analysis use case.
        v0_2 analysisOptions = v0_2.z();
        ImageAnalysis.Builder analysisBuilder = new ImageAnalysis.Builder(analysisOptions);
        Object analysisAspectRatio = null;
        try {
            analysisAspectRatio = analysisOptions.b(k0_2.e);
        } catch (IllegalArgumentException ignored) {
        }
        if (analysisAspectRatio != null) {
            Object analysisResolution = null;
            try {
                analysisResolution = analysisBuilder.a.b(k0_2.g);
            } catch (IllegalArgumentException ignored) {
            }
            if (analysisResolution != null) {
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
        }
        ImageAnalysis analysis = new ImageAnalysis(analysisBuilder.b());

        // Capture use case, with the HDR extender when one can be created.
        ImageCapture.Builder captureBuilder = new ImageCapture.Builder(v0_2.z());
        // A missing extender class at runtime is only logged. The fallback below then applies, so
        // hdrImageCaptureExtender is never null past this block.
        h hdrImageCaptureExtender = null;
        if (z.e_2.a().b() != null) {
            try {
                hdrImageCaptureExtender = new g_2.b_2(captureBuilder);
            } catch (NoClassDefFoundError e) {
                Log.d("HdrImageCaptureExtender", "No HDR image capture extender found. Falling back to default.");
            }
        }
        if (hdrImageCaptureExtender == null) {
            hdrImageCaptureExtender = new g_2.a_2();
        }

        // Enable the extender only if its check for this camera passes.
        if (hdrImageCaptureExtender.d(cameraSelector)) {
            hdrImageCaptureExtender.b(cameraSelector);
        }

        // Rotation is read from the display once, at bind time. Later device rotation does not
        // change it here.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        captureBuilder.a.B(k0_2.f, rotation);
        Object captureAspectRatio = null;
        try {
            captureAspectRatio = captureBuilder.a.b(k0_2.e);
        } catch (IllegalArgumentException ignored) {
        }
        if (captureAspectRatio != null) {
            Object captureResolution = null;
            try {
                captureResolution = captureBuilder.a.b(k0_2.g);
            } catch (IllegalArgumentException ignored) {
            }
            if (captureResolution != null) {
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
        }
        // An explicitly set buffer format takes precedence, but it may not be combined with a
        // capture processor. Without an explicit format, the value is 35 with a processor and 256
        // without.
        Object bufferFormatOption = null;
        try {
            bufferFormatOption = captureBuilder.a.b(h0_2.A);
        } catch (IllegalArgumentException ignored) {
        }
        Integer bufferFormat = (Integer) bufferFormatOption;
        Object captureProcessor = null;
        if (bufferFormat != null) {
            try {
                captureProcessor = captureBuilder.a.b(h0_2.z);
            } catch (IllegalArgumentException ignored) {
            }
            qe.b_2.e(captureProcessor == null, "Cannot set buffer format with CaptureProcessor defined.");
            captureBuilder.a.B(j0_2.a, bufferFormat);
        } else {
            try {
                captureProcessor = captureBuilder.a.b(h0_2.z);
            } catch (IllegalArgumentException ignored) {
            }
            if (captureProcessor != null) {
                captureBuilder.a.B(j0_2.a, 35);
            } else {
                captureBuilder.a.B(j0_2.a, 256);
            }
        }
        ImageCapture capture = new ImageCapture(captureBuilder.b());

        b_2.b();
        // Existing children are removed first, so only the surface attached next remains inside
        // previewView.
        previewView.removeAllViews();
        preview.u(new androidx.camera.view.g_2(previewView));
        // All three use cases are passed together with the same selector.
        UseCase[] useCases = { preview, analysis, capture };
        CameraX.a(this, cameraSelector, useCases);

        // The capture button needs the built capture use case, so its listener can only be set
        // after capture exists.
        captureButton.setOnClickListener(new MultiClickListener2(this, capture, 0));

        acceptButton.setOnClickListener(new ActionClickListener(this, 0));
        cancelButton.setOnClickListener(new MultiActionClickListener(this, 0));
        returnButton.setOnClickListener(new TaskClickListener(this, 1));

    }

    /**
     * Returns the app's external pictures directory, creating it when missing. When external
     * storage is not mounted, the result is an empty string.
     */
    public final String getPhotoDirectory() {

        String result = "";
        String state = Environment.getExternalStorageState();
        result = Environment.MEDIA_MOUNTED.equals(state) ?
            getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() : "";

        File dir = new File(result);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return result;
    }


    /**
     * Starts the CameraX initialization or reuses the existing one, then binds the use cases once
     * the provider is ready.
     */
    public final void initCamera() {

        xf.a_2 cameraXFuture;
        // Reading and possibly restarting the initialization happen under CameraX.m, so two
        // callers cannot both start it.
        synchronized (CameraX.m) {
            cameraXFuture = CameraX.g();
            boolean done = cameraXFuture.isDone();
            CameraXConfig.Provider configProvider = null;
            if (done) {
                try {
                    cameraXFuture.get();
                } catch (InterruptedException e) {
                    // isDone() was checked first, so get() cannot block or be interrupted here.
                    throw new RuntimeException("Unexpected thread interrupt. Should not be possible since future is already complete.",
                            e);
                } catch (ExecutionException e) {
                    // A previous initialization that failed is cleared. A new one is then started
                    // below instead of reusing the failed future.
                    CameraX.j();
                    cameraXFuture = null;
                }
            }
            if (cameraXFuture == null) {
                Context applicationContext = (Application) getApplicationContext();
                // The config provider is either the Application itself or a class named in a
                // string resource, created through its no-arg constructor. If neither works, the
                // failure is logged and the IllegalStateException below is thrown.
                if (applicationContext instanceof CameraXConfig.Provider) {
                    configProvider = (CameraXConfig.Provider) applicationContext;
                } else {
                    try {
                        configProvider = (CameraXConfig.Provider) Class.forName(applicationContext.getResources()
                                .getString(R.string.androidx_camera_default_config_provider))
                                .getDeclaredConstructor().newInstance();
                    } catch (Resources.NotFoundException | ClassNotFoundException | InstantiationException
                            | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                        Log.e("CameraX", "Failed to retrieve default CameraXConfig.Provider from resources", e);
                    }
                }
                if (configProvider == null) {
                    throw new IllegalStateException("CameraX is not initialized properly. Either the CameraXConfig.Provider interface must be implemented by your Application class or a CameraXConfig must be explicitly provided for initialization.");
                }
                CameraX.i(applicationContext, configProvider.getCameraXConfig());
                cameraXFuture = CameraX.g();
            }
        }

        // bindUseCases changes views, so the completion callback must run on the UI thread through
        // this executor.
        Executor mainExecutor = r0.a_2.d(this);

        xf.a_2 cameraProviderFuture = w.e_2.h(cameraXFuture, a0.a_2.n, yf.a_2.j());
        ((w.d) cameraProviderFuture).c(new Runnable() {
            @Override
            public void run() {
                // If the provider future fails, nothing is bound and no message is shown.
                try {
                    a0.b_2 cameraProvider = (a0.b_2) cameraProviderFuture.get();
                    bindUseCases(cameraProvider);
                } catch (ExecutionException | InterruptedException ignored) {
                    // The use cases are not bound if the provider could not be obtained.
                }
            }
        }, mainExecutor);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.take_picture_activity);

        // Views can be looked up only after setContentView. bindUseCases and
        // ShowCapturedPictureRunnable use these fields.
        previewView = (PreviewView) findViewById(R.id.camera_preview);
        captureButton = (ImageView) findViewById(R.id.captureImg);
        capturedImageView = (ImageView) findViewById(R.id.img_taken_picture);
        acceptButton = (ImageView) findViewById(R.id.button_accept);
        cancelButton = (ImageView) findViewById(R.id.button_cancel);
        returnButton = (ImageView) findViewById(R.id.button_return);

        // Tints the three result buttons white, keeping each icon's shape.
        returnButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
        cancelButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
        acceptButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);


        // Without permissions, the camera waits for onRequestPermissionsResult with
        // permissionRequestCode.
        if (hasPermissions()) {
            // camera stuff
            initCamera();
        } else {
            // Request the required permissions.
            q0.a_2.e(this, requiredPermissions, permissionRequestCode);
        }

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored. grantResults is not read; all permissions are checked
        // again, so a partial grant also ends with the toast and finish().
        if (requestCode == permissionRequestCode) {
            if (hasPermissions()) {
                // camera stuff
                initCamera();
            } else {
                Toast.makeText(this, "Permissions not granted by the user.",
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
