package views;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import player.VideoPlayer;

/**
 * Holds the views and VideoPlayer of one playable item; recycle and release are separate lifecycle
 * steps.
 */
public interface ViewHolder {
    View getItemView();
    void showControls();

    void recycle();

    void release();

    VideoPlayer getPlayer();

    View getFooterView();

    View getProgressView();

    View getControlsView();

    View getPreviewView();

    SurfaceView getSurfaceView();

    ViewGroup getParentContainer();
}
