package images;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * The app's image loader, over Glide: ImageLoader.with(context).load(source) gives an ImageRequest
 * to set up and put into a view; ImageLoader.getInstance() loads a url straight into a view.
 * Sources are urls, local paths ("file:///..." or absolute), content Uris and drawable ids.
 */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader(null);

    // null for the shared instance, which loads with the target view's context
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public static ImageLoader build(Context context) { return with(context); }
    public static ImageLoader from(Context context) { return with(context); }
    public static ImageLoader forActivity(Context context) { return with(context); }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static ImageLoader get() { return getInstance(); }

    public ImageRequest load(String url) {
        return new ImageRequest(context, url);
    }

    public ImageRequest load(Uri uri) {
        return new ImageRequest(context, uri);
    }

    public ImageRequest load(int drawableId) {
        return new ImageRequest(context, drawableId);
    }

    public ImageRequest loadUrl(String url) { return load(url); }
    public ImageRequest loadResource(int drawableId) { return load(drawableId); }

    /** Loads the url into the view, showing the placeholder drawable until it arrives. */
    public void load(ImageView view, String url, int placeholderResId) {
        ImageRequest request = new ImageRequest(view.getContext(), url);
        request.placeholderResId = placeholderResId;
        request.into(view);
    }

    public void load(ImageView view, String url) {
        new ImageRequest(view.getContext(), url).into(view);
    }

    public void loadWithPlaceholder(ImageView view, String url, int placeholderResId) { load(view, url, placeholderResId); }
    public void loadImage(ImageView view, String url) { load(view, url); }
    public void loadAvatar(ImageView view, String url) { load(view, url); }
    public void display(ImageView view, String url) { load(view, url); }
    public void displayImage(String url, ImageView view) { load(view, url); }
}
