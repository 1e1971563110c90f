/*
 * start handles three cases. An existing player resumes. An available surface gets a new player.
 * Otherwise startWhenReady asks onSurfaceTextureAvailable to open one. The player and its Surface
 * live only as long as the texture: onSurfaceTextureDestroyed releases both, and a later start
 * builds them again.
 */
package com.zenmeren.pelriren.custom;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays a muted video file (the login screen's background) on a TextureView, so it can sit under
 * other views.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    public String videoPath;
    private MediaPlayer player;
    /**
     * Kept so that a player created later still gets a listener that was set before it existed.
     */
    private MediaPlayer.OnCompletionListener completionListener;
    private boolean startWhenReady;
    private Surface surface;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
        if (player != null) {
            player.setOnCompletionListener(listener);
        }
    }

    /** Starts playing; before the surface exists, playing starts as soon as it does. */
    public void start() {
        if (player != null) {
            player.start();
        } else if (isAvailable()) {
            open(getSurfaceTexture());
        } else {
            // Nothing plays yet; pause clears this flag, or it is used once when the surface
            // appears.
            startWhenReady = true;
        }
    }

    public void pause() {
        // Clearing the flag keeps a start made before the surface existed from playing once the
        // surface arrives.
        startWhenReady = false;
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    private void open(SurfaceTexture texture) {
        try {
            player = new MediaPlayer();
            player.setDataSource(videoPath);
            surface = new Surface(texture);
            player.setSurface(surface);
            player.setVolume(0f, 0f);
            player.setOnCompletionListener(completionListener);
            // Playback begins only when asynchronous preparing finishes, so start returns before
            // the video plays.
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            // Any exception during setup leaves player null, so the next start tries to open
            // again.
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (startWhenReady) {
            startWhenReady = false;
            open(texture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.release();
            player = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
