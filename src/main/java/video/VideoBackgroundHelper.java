package video;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.zenmeren.pelriren.custom.TextureVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays the login theme's background video(s) behind a screen's content: a TextureVideoView put
 * under the content view's children. Several videos play in turn, one after another, and start
 * again after the last; a single one loops.
 */
public final class VideoBackgroundHelper {
    public final TextureVideoView videoView;
    /** The video playing now. */
    public String videoPath;
    public List<String> items = new ArrayList<>();
    public int current;

    public VideoBackgroundHelper(View contentView) {
        videoView = new TextureVideoView(contentView.getContext());
        ((ViewGroup) contentView).addView(videoView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                current = (current + 1) % items.size();
                play(items.get(current));
            }
        });
    }

    public void setItems(List<String> urls) {
        items = new ArrayList<>(urls);
        current = 0;
        play(items.get(0));
    }

    public void setValue(String url) {
        items = Collections.singletonList(url);
        current = 0;
        play(url);
    }

    public void play(String url) {
        videoPath = url;
        videoView.setVideoPath(url);
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }
}
