package views;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import player.VideoPlayer;

/**
 * Holds the views and VideoPlayer of one playable item: the surface the video is drawn on and
 * the containers around it.
 */
public interface ViewHolder {
    View getVideoContainer();

    View getBackgroundView();

    View getMediaContainer();

    View getPlaybackContainer();

    View getMediaLayout();

    void dispatchTouch();

    VideoPlayer getVideoPlayer();

    SurfaceView getSurfaceView();

    ViewGroup getSurfaceContainer();
}
