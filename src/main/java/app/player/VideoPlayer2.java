/*
 * Runs one MediaPlayer at a time for the post a holder shows. load stops any earlier playback,
 * stores the url and waits for the holder's texture: prepare runs at once if the texture is
 * already available, otherwise onSurfaceTextureAvailable calls it later. prepare builds a Surface
 * and a MediaPlayer that prepares asynchronously and plays when autoPlay is set. PlayerControl
 * routes the controls' start, pause and seek calls back to this object. stop releases the player
 * and surface and shows the preview again; it runs on each load, on setContent and when the
 * texture is destroyed.
 */
package app.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import app.assets.ui.PostEventListener;
import app.feed.post.DocumentPostHolder;
import app.model.ContentItem2;
import player.VideoPlayer;

/**
 * Plays a post's audio or video inside its holder: the media is drawn on the holder's texture
 * view, with playback controls (playerView) anchored to it and the preview image hidden while it
 * plays. load starts the given url (or local file:/// path) when the player is set to autoplay,
 * and otherwise only prepares it; the listener hears when playback completes.
 */
public final class VideoPlayer2 implements TextureView.SurfaceTextureListener {
    /** Told when the document's media has played to its end. */
    public interface Listener {
        /**
         * This default does nothing, so a listener may ignore completion.
         */
        default void onPlaybackCompleted(ContentItem2 document) {
        }
    }

    public final Context context;
    public final Handler handler;
    public final DocumentPostHolder holder;
    public VideoPlayer playerView;
    public Listener listener;
    /** The screen showing the list, set when the list snaps to the post. */
    public PostEventListener callback;
    public ContentItem2 document;
    public boolean autoPlay;
    /**
     * mediaPlayer and surface are created together in prepare and released together in stop; null
     * means nothing is loaded.
     */
    public MediaPlayer mediaPlayer;
    public Surface surface;
    /**
     * The url is kept so that a prepare triggered later by the texture callback knows what to
     * play.
     */
    public String url;

    public VideoPlayer2(Context context, Handler handler, DocumentPostHolder holder) {
        this.context = context;
        this.handler = handler;
        this.holder = holder;
    }

    /** The document the holder now shows: whatever played before is stopped. */
    public void setContent(ContentItem2 item) {
        stop();
        setDocument(item);
    }

    public void setDocument(ContentItem2 item) {
        this.document = item;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void load(String url) {
        // The previous player and surface are released before the new url is set.
        stop();
        this.url = url;
        // Without a texture view there is nowhere to draw: the url is kept, but nothing is
        // prepared.
        if (holder.videoSurface == null) return;
        holder.videoSurface.setSurfaceTextureListener(this);
        // If the texture already exists, prepare runs now; otherwise onSurfaceTextureAvailable
        // starts it once the texture appears.
        if (holder.videoSurface.isAvailable()) {
            prepare(holder.videoSurface.getSurfaceTexture());
        }
    }

    void prepare(SurfaceTexture texture) {
        // This guard also covers a texture callback that arrives before any load has set a url.
        if (url == null) return;
        try {
            surface = new Surface(texture);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // Playback starts only after preparation finishes. Without autoPlay the player
                    // stays prepared until the controls or play start it.
                    if (autoPlay) play();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    if (listener != null) listener.onPlaybackCompleted(document);
                }
            });
            mediaPlayer.prepareAsync();
            // The control view is created once and reused by later loads; only its player control
            // and its anchor are set again.
            if (playerView == null) playerView = new VideoPlayer(context, true, null);
            playerView.setMediaPlayer(new PlayerControl(this));
            playerView.setAnchorView(holder.surfaceContainer);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during setup releases whatever was already created, leaving mediaPlayer
            // and surface null.
            stop();
        }
    }

    public void play() {
        // Does nothing until prepare has built a player.
        if (mediaPlayer == null) return;
        mediaPlayer.start();
        // The preview is hidden only here, when playback starts; stop shows it again.
        if (holder.videoPreview != null) holder.videoPreview.setVisibility(View.GONE);
    }

    public void pause() {
        // The isPlaying check skips pausing a player that is not running.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // The preview comes back even when nothing was playing.
        if (holder.videoPreview != null) holder.videoPreview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        prepare(texture);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        stop();
        // Returning true lets the TextureView release the texture itself, once stop has freed the
        // player that was drawing on it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    /** The controls' view of the player. */
    static final class PlayerControl implements android.widget.MediaController.MediaPlayerControl {
        final VideoPlayer2 owner;

        PlayerControl(VideoPlayer2 owner) {
            this.owner = owner;
        }

        public void start() { owner.play(); }
        public void pause() { owner.pause(); }
        /**
         * While no player exists, each getter answers 0 or false, so the controls keep working
         * between loads.
         */
        public int getDuration() { return owner.mediaPlayer != null ? owner.mediaPlayer.getDuration() : 0; }
        public int getCurrentPosition() { return owner.mediaPlayer != null ? owner.mediaPlayer.getCurrentPosition() : 0; }
        public void seekTo(int position) { if (owner.mediaPlayer != null) owner.mediaPlayer.seekTo(position); }
        public boolean isPlaying() { return owner.mediaPlayer != null && owner.mediaPlayer.isPlaying(); }
        /**
         * No buffering progress is reported.
         */
        public int getBufferPercentage() { return 0; }
        public boolean canPause() { return true; }
        public boolean canSeekBackward() { return true; }
        public boolean canSeekForward() { return true; }
        public int getAudioSessionId() { return owner.mediaPlayer != null ? owner.mediaPlayer.getAudioSessionId() : 0; }
    }
}
