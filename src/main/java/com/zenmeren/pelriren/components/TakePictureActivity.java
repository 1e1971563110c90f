/*
 * Hosts a single-shot camera screen built on CameraX. onCreate finds the views, tints the three
 * result buttons white and then either starts the camera or requests permissions;
 * onRequestPermissionsResult checks again and then starts the camera or finishes. initCamera
 * obtains or initializes the CameraX instance under its lock, turns it into a
 * ProcessCameraProvider and calls bindUseCases on the main thread. bindUseCases builds preview,
 * analysis and capture use cases for the back camera, binds them to this activity's lifecycle and
 * wires the four buttons. The public view fields are also used by the runnables that show the
 * captured result.
 */
package com.zenmeren.pelriren.components;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.camera.core.CameraFilter;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraX;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCase;
import androidx.camera.view.PreviewView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.impl.ImageCaptureConfig;
import androidx.camera.core.impl.ImageInputConfig;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.LensFacingCameraFilter;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.PreviewConfig;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.extensions.ExtensionVersion;
import androidx.camera.extensions.HdrImageCaptureExtender;
import androidx.camera.extensions.ImageCaptureExtender;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Preconditions;

import com.bizfit.geppsac.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.fragment.TaskClickListener;

import concurrent.ListenableFuture;
import futures.Futures;

import app.fragment.ActionClickListener;
import app.fragment.MultiActionClickListener;
import app.chat.MultiClickListener2;

/**
 * Activity that shows a camera preview, takes one picture and offers accept, cancel and return
 * buttons. The camera is started only once the camera permission (and, before Android 10, the
 * storage write permission) is granted.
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
        // permission makes the whole result false; from Android 10 the storage write one is skipped.
        for (String item : requiredPermissions) {
            // The legacy storage write permission is not needed for app-specific storage on
            // scoped-storage versions and may never be granted there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(item)) {
                continue;
            }
            // Each permission is checked on its own; for example, on API 28 with the camera
            // granted but storage denied, the camera check passes and the storage check returns
            // false.
            if (ContextCompat.checkSelfPermission(this, item) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // This is reached only when every checked permission was granted, which on API 29 and
        // above means CAMERA alone.
        return true;
    }

    /**
     * Binds all the use cases of CameraX (preview, capture, analysis).
     */
    public final void bindUseCases(ProcessCameraProvider cameraProvider) {
        // Preview use case.
        MutableOptionsBundle previewOptions = MutableOptionsBundle.create();
        Preview.Builder previewBuilder = new Preview.Builder(previewOptions);
        Object previewAspectRatio = null;
        try {
            // retrieveOption throws IllegalArgumentException when the option is absent, so each
            // empty catch in this method turns "not set" into null.
            previewAspectRatio = previewOptions.retrieveOption(ImageOutputConfig.OPTION_TARGET_ASPECT_RATIO);
        } catch (IllegalArgumentException ignored) {
        }
        // A config that holds both a target aspect ratio and a target resolution is rejected with
        // an IllegalArgumentException.
        if (previewAspectRatio != null) {
            Object previewResolution = null;
            try {
                previewResolution = previewBuilder.getMutableConfig().retrieveOption(ImageOutputConfig.OPTION_TARGET_RESOLUTION);
            } catch (IllegalArgumentException ignored) {
            }
            if (previewResolution != null) {
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
        }
        Object previewProcessor = null;
        try {
            previewProcessor = previewBuilder.getMutableConfig().retrieveOption(PreviewConfig.OPTION_PREVIEW_CAPTURE_PROCESSOR);
        } catch (IllegalArgumentException ignored) {
        }
        // The preview input format depends only on whether a preview capture processor is
        // configured: 35 when one is present, 34 otherwise.
        if (previewProcessor != null) {
            previewBuilder.getMutableConfig().insertOption(ImageInputConfig.OPTION_INPUT_FORMAT, 35);
        } else {
            previewBuilder.getMutableConfig().insertOption(ImageInputConfig.OPTION_INPUT_FORMAT, 34);
        }
        // The use case is built from the builder's config as it stands now, so every option must
        // be inserted before this line.
        Preview preview = new Preview(previewBuilder.getUseCaseConfig());

        // One lens-facing filter for the back camera defines the selector. The same selector is used for the
        // extender check and for binding, so both refer to the same camera.
        LinkedHashSet<CameraFilter> cameraFilters = new LinkedHashSet<>();
        cameraFilters.add(new LensFacingCameraFilter(CameraSelector.LENS_FACING_BACK));
        CameraSelector cameraSelector = new CameraSelector(cameraFilters);

        // Analysis use case.
        MutableOptionsBundle analysisOptions = MutableOptionsBundle.create();
        // The analysis use case gets the same aspect-ratio and resolution check as preview but no
        // input-format insertion.
        ImageAnalysis.Builder analysisBuilder = new ImageAnalysis.Builder(analysisOptions);
        Object analysisAspectRatio = null;
        try {
            analysisAspectRatio = analysisOptions.retrieveOption(ImageOutputConfig.OPTION_TARGET_ASPECT_RATIO);
        } catch (IllegalArgumentException ignored) {
        }
        if (analysisAspectRatio != null) {
            Object analysisResolution = null;
            try {
                analysisResolution = analysisBuilder.getMutableConfig().retrieveOption(ImageOutputConfig.OPTION_TARGET_RESOLUTION);
            } catch (IllegalArgumentException ignored) {
            }
            if (analysisResolution != null) {
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
        }
        ImageAnalysis analysis = new ImageAnalysis(analysisBuilder.getUseCaseConfig());

        // Capture use case, with the HDR extender when one can be created.
        ImageCapture.Builder captureBuilder = new ImageCapture.Builder(MutableOptionsBundle.create());
        ImageCaptureExtender hdrImageCaptureExtender = null;
        // The vendor HDR extender is tried only when an extensions runtime version is reported; a
        // NoClassDefFoundError, raised when the vendor classes are missing, is logged and the
        // default extender is used instead.
        if (ExtensionVersion.getRuntimeVersion() != null) {
            try {
                hdrImageCaptureExtender = new HdrImageCaptureExtender.VendorHdrImageCaptureExtender(captureBuilder);
            } catch (NoClassDefFoundError e) {
                Log.d("HdrImageCaptureExtender", "No HDR image capture extender found. Falling back to default.");
            }
        }
        // After this step an extender always exists, so the availability check below never sees
        // null.
        if (hdrImageCaptureExtender == null) {
            hdrImageCaptureExtender = new HdrImageCaptureExtender.DefaultHdrImageCaptureExtender();
        }

        // Enable the extender only if its check for this camera passes.
        if (hdrImageCaptureExtender.isExtensionAvailable(cameraSelector)) {
            // The vendor extender was built around captureBuilder, so enabling it happens before
            // the capture config below is read and turned into an ImageCapture.
            hdrImageCaptureExtender.enableExtension(cameraSelector);
        }

        // The target rotation is taken from the display once, at bind time; a later screen
        // rotation does not update it here.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        captureBuilder.getMutableConfig().insertOption(ImageOutputConfig.OPTION_TARGET_ROTATION, rotation);
        Object captureAspectRatio = null;
        try {
            captureAspectRatio = captureBuilder.getMutableConfig().retrieveOption(ImageOutputConfig.OPTION_TARGET_ASPECT_RATIO);
        } catch (IllegalArgumentException ignored) {
        }
        if (captureAspectRatio != null) {
            Object captureResolution = null;
            try {
                captureResolution = captureBuilder.getMutableConfig().retrieveOption(ImageOutputConfig.OPTION_TARGET_RESOLUTION);
            } catch (IllegalArgumentException ignored) {
            }
            if (captureResolution != null) {
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
        }
        Object bufferFormatOption = null;
        try {
            bufferFormatOption = captureBuilder.getMutableConfig().retrieveOption(ImageCaptureConfig.OPTION_BUFFER_FORMAT);
        } catch (IllegalArgumentException ignored) {
        }
        // The cast yields null when no buffer format was stored, which selects the else branch.
        Integer bufferFormat = (Integer) bufferFormatOption;
        Object captureProcessor = null;
        // An explicit buffer format becomes the input format, but Preconditions throws
        // IllegalArgumentException if a capture processor is also set; without a buffer format, 35
        // is used with a processor and 256 without one.
        if (bufferFormat != null) {
            try {
                captureProcessor = captureBuilder.getMutableConfig().retrieveOption(ImageCaptureConfig.OPTION_CAPTURE_PROCESSOR);
            } catch (IllegalArgumentException ignored) {
            }
            Preconditions.checkArgument(captureProcessor == null, "Cannot set buffer format with CaptureProcessor defined.");
            captureBuilder.getMutableConfig().insertOption(ImageInputConfig.OPTION_INPUT_FORMAT, bufferFormat);
        } else {
            try {
                captureProcessor = captureBuilder.getMutableConfig().retrieveOption(ImageCaptureConfig.OPTION_CAPTURE_PROCESSOR);
            } catch (IllegalArgumentException ignored) {
            }
            if (captureProcessor != null) {
                captureBuilder.getMutableConfig().insertOption(ImageInputConfig.OPTION_INPUT_FORMAT, 35);
            } else {
                captureBuilder.getMutableConfig().insertOption(ImageInputConfig.OPTION_INPUT_FORMAT, 256);
            }
        }
        ImageCapture capture = new ImageCapture(captureBuilder.getUseCaseConfig());

        // checkMainThread throws unless it runs on the main thread; initCamera's listener uses the
        // main executor, which meets that rule.
        Threads.checkMainThread();
        previewView.removeAllViews();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        UseCase[] useCases = { preview, analysis, capture };
        // Binding ties preview, analysis and capture to this activity's lifecycle, so the camera
        // starts and stops with it.
        CameraX.bindToLifecycle(this, cameraSelector, useCases);

        // The buttons get click listeners only after binding succeeds, so a failed provider leaves
        // them without the listeners set here.
        captureButton.setOnClickListener(new TaskClickListener(this, capture, 0));

        acceptButton.setOnClickListener(new ActionClickListener(this, 0));
        cancelButton.setOnClickListener(new MultiActionClickListener(this, 0));
        returnButton.setOnClickListener(new MultiClickListener2(this, 1));

    }

    /**
     * Returns the app-specific Pictures directory when external storage is mounted, creating it if
     * needed; otherwise it returns an empty string.
     */
    public final String getPhotoDirectory() {

        String result = "";
        String state = Environment.getExternalStorageState();
        result = Environment.MEDIA_MOUNTED.equals(state) ?
            getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() : "";

        File dir = new File(result);
        if (!dir.exists()) {
            // The result of mkdirs is not checked; the path is returned whether or not the
            // directory could be created.
            dir.mkdirs();
        }

        return result;
    }


    /**
     * Makes sure CameraX is initialized, then binds the use cases on the main thread once the
     * camera provider is ready.
     */
    public final void initCamera() {

        ListenableFuture<CameraX> cameraXFuture;
        // Reading and possibly restarting the initialization happen under CameraX.INSTANCE_LOCK, so two
        // callers cannot both start it.
        synchronized (CameraX.INSTANCE_LOCK) {
            cameraXFuture = CameraX.getInstanceLocked();
            boolean done = cameraXFuture.isDone();
            CameraXConfig.Provider configProvider = null;
            // A future that has already finished with an error is thrown away: the instance is
            // shut down and the null future forces a fresh initialization below. A future that is
            // still pending is kept and awaited through the listener.
            if (done) {
                try {
                    cameraXFuture.get();
                } catch (InterruptedException e) {
                    throw new RuntimeException("Unexpected thread interrupt. Should not be possible since future is already complete.",
                            e);
                } catch (ExecutionException e) {
                    CameraX.shutdownLocked();
                    cameraXFuture = null;
                }
            }
            if (cameraXFuture == null) {
                Context applicationContext = (Application) getApplicationContext();
                // The Application is used as the config provider when it implements the interface;
                // otherwise the class named in the androidx_camera_default_config_provider string
                // resource is created by reflection through its no-argument constructor.
                if (applicationContext instanceof CameraXConfig.Provider) {
                    configProvider = (CameraXConfig.Provider) applicationContext;
                } else {
                    try {
                        configProvider = (CameraXConfig.Provider) Class.forName(applicationContext.getResources()
                                .getString(R.string.androidx_camera_default_config_provider))
                                .getDeclaredConstructor().newInstance();
                    } catch (Resources.NotFoundException | ClassNotFoundException | InstantiationException
                            | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                        // A reflection failure is only logged, which leaves configProvider null
                        // and triggers the IllegalStateException below.
                        Log.e("CameraX", "Failed to retrieve default CameraXConfig.Provider from resources", e);
                    }
                }
                if (configProvider == null) {
                    throw new IllegalStateException("CameraX is not initialized properly. Either the CameraXConfig.Provider interface must be implemented by your Application class or a CameraXConfig must be explicitly provided for initialization.");
                }
                // initializeLocked installs a new instance future, which is read back so that the
                // transform below chains on the live initialization.
                CameraX.initializeLocked(applicationContext, configProvider.getCameraXConfig());
                cameraXFuture = CameraX.getInstanceLocked();
            }
        }

        // The provider listener must run on the main executor because bindUseCases checks for the
        // main thread.
        Executor mainExecutor = ContextCompat.getMainExecutor(this);

        // ProcessCameraProvider::of runs on the direct executor, meaning inline on whichever
        // thread completes the CameraX future.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = Futures.transform(cameraXFuture, ProcessCameraProvider::of, CameraXExecutors.directExecutor());
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                // If the provider future fails, nothing is bound, the error is logged and a message
                // is shown.
                try {
                    // get does not block here, because a listener runs only after its future has
                    // completed.
                    ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                    bindUseCases(cameraProvider);
                } catch (ExecutionException | InterruptedException e) {
                    // The use cases are not bound if the provider could not be obtained.
                    Log.e("TakePictureActivity", "Failed to obtain the camera provider", e);
                    Toast.makeText(TakePictureActivity.this, "Camera could not be started.",
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, mainExecutor);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.take_picture_activity);

        // The views are looked up before the camera can start, since bindUseCases and the result
        // runnables read these fields.
        previewView = (PreviewView) findViewById(R.id.camera_preview);
        captureButton = (ImageView) findViewById(R.id.captureImg);
        capturedImageView = (ImageView) findViewById(R.id.img_taken_picture);
        acceptButton = (ImageView) findViewById(R.id.button_accept);
        cancelButton = (ImageView) findViewById(R.id.button_cancel);
        returnButton = (ImageView) findViewById(R.id.button_return);

        // SRC_IN paints white only where the icon is opaque, so each button keeps its shape but
        // takes a single colour.
        returnButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
        cancelButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
        acceptButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);


        // With the permissions already granted, the camera starts at once; otherwise startup waits
        // for onRequestPermissionsResult.
        if (hasPermissions()) {
            // camera stuff
            initCamera();
        } else {
            // Request the required permissions.
            ActivityCompat.requestPermissions(this, requiredPermissions, permissionRequestCode);
        }

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this activity's request code is handled; any other code is ignored apart from the
        // super call.
        if (requestCode == permissionRequestCode) {
            // The decision checks the live permission state again instead of reading grantResults,
            // so the API-level skip of the storage permission applies here too.
            if (hasPermissions()) {
                // camera stuff
                initCamera();
            } else {
                Toast.makeText(this, "Permissions not granted by the user.",
                        Toast.LENGTH_SHORT).show();
                // The activity finishes without calling setResult, so the caller receives the
                // default canceled result.
                finish();
            }
        }
    }
}
