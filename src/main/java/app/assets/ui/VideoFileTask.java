/*
 * Reports a video result only as a named event: a ready file sends "on_get_video_file" without its
 * path, and an error sends "on_get_video_error".
 */
package app.assets.ui;

import android.app.Activity;
import android.os.Bundle;

import tools.AppUtils;

public final class VideoFileTask extends GdprPending implements GdprPending.Callback {
    public VideoFileTask(Activity activity, Callback callback, Bundle args) {
        super(activity, callback, args);
    }

    @Override
    public final void onVideoFileReady(String path) {
        AppUtils.notifyEvent("on_get_video_file");
    }

    @Override
    public final void onVideoError() {
        AppUtils.notifyEvent("on_get_video_error");
    }
}
