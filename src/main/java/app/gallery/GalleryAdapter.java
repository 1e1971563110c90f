/*
 * Feeds a horizontal carousel of images. setImages copies the list, setCarouselHeight turns the
 * server's height in dp into pixels, and refresh redraws all pages. Each page is a plain ImageView
 * built in code and sized on bind to the stored height; it is at least as wide as it is high, and
 * its image is loaded from an absolute URL.
 */
package app.gallery;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import java.util.ArrayList;
import java.util.List;

import app.model.ImageItem;
import app.util.StringUtils;
import images.ImageLoader;

/**
 * The horizontal image carousel of a gallery decorator row (GalleryHolder): one image per page,
 * as high as the row's carousel height.
 */
public final class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ImageHolder> {
    /** Used when the row gives no numeric carousel height. */
    public static final int DEFAULT_HEIGHT_DP = 150;

    public final Context context;
    public final int contentType;
    public final ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * The height of every page in pixels. It is read at bind time, so a new height shows only
     * after refresh.
     */
    public int heightPx;

    public GalleryAdapter(Context context, int contentType) {
        this.context = context;
        this.contentType = contentType;
        this.heightPx = toPx(DEFAULT_HEIGHT_DP);
    }

    /** The carousel height in dp as the server sends it ("200"); anything else keeps the default. */
    public void setCarouselHeight(String height) {
        try {
            // A null, blank or non-numeric height throws a runtime exception and falls back to the
            // default: "200" gives 200 dp, while "auto" gives 150 dp.
            heightPx = toPx(Integer.parseInt(height.trim()));
        } catch (RuntimeException e) {
            heightPx = toPx(DEFAULT_HEIGHT_DP);
        }
    }

    public void setImages(List images) {
        // The old images are dropped first, and a null list leaves the carousel empty. Each
        // element is cast, so an entry that is not an ImageItem throws partway through and the
        // entries before it stay.
        this.images.clear();
        if (images != null) {
            for (Object image : images) {
                this.images.add((ImageItem) image);
            }
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    private int toPx(int dp) {
        // The conversion uses the display density and truncates: 150 dp at density 2.75 is 412.5,
        // which gives 412 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setAdjustViewBounds(true);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        // The size is set on every bind because holders are reused and the height may have
        // changed.
        holder.image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, heightPx));
        // A minimum width equal to the height keeps each page at least square before its image has
        // loaded.
        holder.image.setMinimumWidth(heightPx);
        ImageLoader.with(context).load(StringUtils.toAbsoluteUrl(images.get(position).getUrl()))
                .placeholder(R.drawable.ico_placeholder_img).into(holder.image);
    }

    public static final class ImageHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ImageHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
