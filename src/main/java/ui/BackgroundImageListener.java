package ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenmeren.pelriren.docs.details.ExternalDocDetailActivity;

/**
 * Hears the background image of an external document's screen: the screen's progress goes away
 * when the image is shown or has failed (the screen then keeps its plain background).
 */
public final class BackgroundImageListener implements RequestListener<Drawable> {
    public final ExternalDocDetailActivity activity;

    public BackgroundImageListener(ExternalDocDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        activity.hideLoading();
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        activity.hideLoading();
        return false;
    }
}
