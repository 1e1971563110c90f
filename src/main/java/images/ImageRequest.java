package images;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bizfit.geppsac.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * One image load (made by ImageLoader): options set here, then into(view) or into(target) starts
 * it with Glide. Glide sizes the image to the target view unless resize gives a size.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class ImageRequest {
    private final Context context;
    private final Object source;
    public int placeholderResId;
    public int errorResId;
    // Cross-fades the image in when it arrives
    public boolean fadeIn;
    // Scales the image to the target view's size (what Glide does anyway)
    public boolean fitToTarget;
    private boolean bitmap;
    private boolean centerCrop;
    private boolean fitCenter;
    private boolean noFade;
    private int width;
    private int height;
    private Transformation<Bitmap> transformation;
    private RequestListener listener;

    ImageRequest(Context context, Object source) {
        this.context = context;
        this.source = source;
    }

    /** The request itself, once set up (the callers name this step several ways). */
    public ImageRequest build() { return this; }
    public ImageRequest prepare() { return this; }
    public ImageRequest start() { return this; }
    public ImageRequest request() { return this; }
    public ImageRequest toImageRequest() { return this; }

    /** Decodes to a Bitmap (for Bitmap targets). */
    public ImageRequest asBitmap() {
        bitmap = true;
        return this;
    }

    public ImageRequest placeholder(int drawableId) {
        placeholderResId = drawableId;
        return this;
    }

    public ImageRequest centerCrop() {
        centerCrop = true;
        return this;
    }

    public ImageRequest fitCenter() {
        fitCenter = true;
        return this;
    }

    public ImageRequest cropToFill() { return centerCrop(); }
    public ImageRequest fitInside() { return fitCenter(); }
    /** The usual placeholder, shown while loading and when the load fails. */
    public ImageRequest applyDefaults() {
        placeholderResId = R.drawable.ic_placeholder;
        errorResId = R.drawable.ic_placeholder;
        return this;
    }

    public ImageRequest fit() {
        fitToTarget = true;
        return this;
    }

    public ImageRequest resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageRequest noFade() {
        noFade = true;
        return this;
    }

    public ImageRequest noAnimation() { return noFade(); }

    public ImageRequest transform(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
        return this;
    }

    public ImageRequest listener(RequestListener listener) {
        this.listener = listener;
        return this;
    }

    private RequestBuilder builder(Context viewContext) {
        RequestManager glide = Glide.with(context != null ? context : viewContext);
        RequestBuilder builder = bitmap ? glide.asBitmap().load(source) : glide.load(source);
        if (placeholderResId != 0) builder = (RequestBuilder) builder.placeholder(placeholderResId);
        if (errorResId != 0) builder = (RequestBuilder) builder.error(errorResId);
        if (centerCrop) builder = (RequestBuilder) builder.centerCrop();
        if (fitCenter) builder = (RequestBuilder) builder.fitCenter();
        if (width > 0 && height > 0) builder = (RequestBuilder) builder.override(width, height);
        if (transformation != null) builder = (RequestBuilder) builder.transform(transformation);
        if (noFade) {
            builder = (RequestBuilder) builder.dontAnimate();
        } else if (fadeIn && !bitmap) {
            builder = builder.transition(DrawableTransitionOptions.withCrossFade());
        }
        if (listener != null) builder = builder.listener(listener);
        return builder;
    }

    public void into(ImageView view) {
        builder(view.getContext()).into(view);
    }

    /** Loads into the view and reports to the listener (null: none) when done or failed. */
    public void into(ImageView view, RequestListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
        into(view);
    }

    public void into(Target target) {
        builder(null).into(target);
    }
}
