package multimedia;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import images.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a game's background inside the given view: an image (the first of the list), a looping
 * video or nothing but the view itself (showBackground). The image and video views are added to
 * the background view when it is a ViewGroup.
 */
public final class MultimediaPlayer {
    /** Told about the background's media; the game screen needs no call back. */
    public interface Listener {
    }

    public final View container;
    public Listener listener;
    public boolean autoPlay;
    public BackgroundVideoView videoView;
    public String videoUrl;
    public ImageView imageView;

    public MultimediaPlayer(View container) {
        this.container = container;
    }

    public final void showImages(List<String> images) {
        if (images == null || images.isEmpty() || !(container instanceof ViewGroup)) return;
        if (imageView == null) {
            imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((ViewGroup) container).addView(imageView, 0, new ViewGroup.LayoutParams(-1, -1));
        }
        container.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().display(imageView, images.get(0));
    }

    public final void playVideo(String url) {
        videoUrl = url;
        if (url == null || !(container instanceof ViewGroup)) return;
        if (videoView == null) {
            videoView = new BackgroundVideoView(container.getContext());
            ((ViewGroup) container).addView(videoView, 0, new ViewGroup.LayoutParams(-1, -1));
        }
        container.setVisibility(View.VISIBLE);
        videoView.videoPath = url;
        videoView.setVideoURI(Uri.parse(url));
        if (autoPlay) videoView.start();
    }

    public final void showBackground() {
        container.setVisibility(View.VISIBLE);
    }

    public final void pause() {
        if (videoView != null && videoView.isPlaying()) videoView.pause();
    }

    /** A muted looping video; videoPath is the source it plays again when it is shown anew. */
    public static final class BackgroundVideoView extends VideoView {
        public String videoPath;

        public BackgroundVideoView(Context context) {
            super(context);
            setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.setLooping(true);
                    player.setVolume(0f, 0f);
                }
            });
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (videoPath != null) setVideoURI(Uri.parse(videoPath));
        }
    }
}
