package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.bizfit.geppsac.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide-backed image loading by URL: with(context).load(url), then into(view) (applyDefaults adds
 * the placeholder shown while loading and on failure), or build() for an ImageRequest whose scaling
 * the caller picks.
 */
public final class ImageLoader {
    public final Context context;
    public String url;
    public boolean defaults;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader applyDefaults() {
        this.defaults = true;
        return this;
    }

    public ImageRequest build() {
        return new ImageRequest(context, url);
    }

    public void into(ImageView view) {
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(context).load(url);
        if (defaults) {
            request = request.apply(new RequestOptions().placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder));
        }
        request.into(view);
    }
}
