/*
 * Holds at most one MediaPlayer at a time. setVideo replaces it, hooks the host's surface and
 * controls to it and prepares it asynchronously. onPrepared then seeks to the saved position,
 * sizes the surface and starts playback if playWhenReady is set. currentPosition carries the
 * resume point across release and new videos. prepared guards the calls that control or query
 * playback, so the host's VideoPlayer can call in at any time.
 */
package player;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.MediaController;

import app.model.ContentItem2;
import views.ViewHolder;

/**
 * Plays a media document (or a user's media address) with the platform MediaPlayer on the
 * host's surface, from a start position, and drives the host's controls (VideoPlayer). Reaching
 * the end stops at the last position.
 */
public class PlayerController implements MediaController.MediaPlayerControl, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener {

    public final ViewHolder host;
    public final Handler handler;
    public ContentItem2 document;
    public boolean userDocument;
    public int currentPosition;
    public MediaPlayer mediaPlayer;
    /**
     * Set by onPrepared and cleared by release; the duration, position, seek and playing calls
     * read the player only while it is true.
     */
    public boolean prepared;
    /**
     * pause clears this flag, so a player that finishes preparing afterwards stays paused; play
     * sets it again.
     */
    public boolean playWhenReady = true;
    /**
     * The holder last reported as created, so that surfaceDestroyed detaches the display only for
     * the holder in use.
     */
    private SurfaceHolder surface;

    public PlayerController(ViewHolder host, Handler handler) {
        this.host = host;
        this.handler = handler;
    }

    public void setDocument(ContentItem2 document) {
        this.document = document;
    }

    public ContentItem2 getDocument() {
        return document;
    }

    public void setIsUserDocument(boolean userDocument) {
        this.userDocument = userDocument;
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    /** Starts preparing the media at that address; looping repeats it at the end. */
    public void setVideo(String url, boolean looping) {
        // release overwrites currentPosition with the old player's position when that player was
        // prepared, so the value is saved and restored around it. For example, after
        // setCurrentPosition(5000) the new video resumes at 5000 ms, even if the old player had
        // reached 20000.
        int startPosition = currentPosition;
        release();
        currentPosition = startPosition;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnPreparedListener(this);
        try {
            mediaPlayer.setDataSource(host.getVideoPlayer().getContext(), Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
            // On a bad source the method returns before the surface, the controls or preparation
            // are set up.
            return;
        }
        if (host.getSurfaceView() != null) {
            host.getSurfaceView().getHolder().addCallback(this);
            // addCallback only reports surfaces created later, so a surface that is already valid
            // is attached here directly.
            if (host.getSurfaceView().getHolder().getSurface() != null && host.getSurfaceView().getHolder().getSurface().isValid()) {
                surfaceCreated(host.getSurfaceView().getHolder());
            }
        }
        host.getVideoPlayer().setMediaPlayer(this);
        mediaPlayer.prepareAsync();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        prepared = true;
        // A position of zero means play from the start, so no seek is made.
        if (currentPosition > 0) {
            player.seekTo(currentPosition);
        }
        fitSurface();
        if (playWhenReady) {
            player.start();
        }
    }

    /** Keeps the video's proportions inside its container (after a rotation, too). */
    public void onOrientationChanged() {
        // Posting defers the fitting until after the current work on the handler's thread has run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                fitSurface();
            }
        });
    }

    private void fitSurface() {
        ViewGroup container = host.getSurfaceContainer();
        // The sizes are zero before the video size is known or before layout, and the video width
        // is the divisor below.
        if (mediaPlayer == null || container == null || host.getSurfaceView() == null
                || mediaPlayer.getVideoWidth() == 0 || container.getWidth() == 0) {
            return;
        }
        ViewGroup.LayoutParams params = host.getSurfaceView().getLayoutParams();
        params.width = container.getWidth();
        // The container width is scaled by the video's aspect ratio. For example, a container 1080
        // wide and a 1920x1080 video give 1080*1080/1920 = 607 with integer division.
        params.height = container.getWidth() * mediaPlayer.getVideoHeight() / mediaPlayer.getVideoWidth();
        host.getSurfaceView().setLayoutParams(params);
    }

    public void play() {
        playWhenReady = true;
        start();
    }

    @Override
    public void start() {
        // Before preparing, start does nothing; onPrepared starts the player itself when
        // playWhenReady is set.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        playWhenReady = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            // Saved so that a later release or setVideo resumes from this point.
            currentPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            if (prepared) {
                currentPosition = mediaPlayer.getCurrentPosition();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }

    @Override
    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        // Before preparing, the saved position is reported, so the controls show where playback
        // will resume.
        return prepared ? mediaPlayer.getCurrentPosition() : currentPosition;
    }

    @Override
    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        }
        // Kept even while not prepared, so that onPrepared seeks there once the player is ready.
        currentPosition = position;
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Another holder's destruction leaves the current display attached.
        if (surface == holder && mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
        surface = null;
    }
}
