/*
 * Shows a gallery post's images as pages, each a code-built ImageView of size by size pixels that
 * loads its image's absolute URL with a placeholder. setImages replaces the list without notifying
 * the RecyclerView, so callers follow it with refresh().
 */
package app.gallery;

import android.content.Context;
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
 * The pages of a gallery post (DocumentPostHolder): square images as wide as the gallery, one per
 * page.
 */
public final class GalleryImageAdapter extends RecyclerView.Adapter<GalleryImageAdapter.PageHolder> {
    public final Context context;
    /**
     * Width and height of every page in pixels, so each page is square.
     */
    public final int size;
    /** The post's visual mode: 0 crops each image to the square, any other fits it inside. */
    public final int mode;
    public final ArrayList<ImageItem> images = new ArrayList<>();

    public GalleryImageAdapter(Context context, int size, int mode) {
        this.context = context;
        this.size = size;
        this.mode = mode;
    }

    /**
     * Replaces the pages with the list's items, and null leaves none. Each element is cast to
     * ImageItem, so any other type throws ClassCastException partway and keeps the items added
     * before it. Nothing is notified here.
     */
    public void setImages(List images) {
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

    @Override
    public int getItemCount() {
        return images.size();
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(mode == 0 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        return new PageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        // Relative image paths are made absolute before loading, and the placeholder shows until
        // the image arrives.
        ImageLoader.with(context).load(StringUtils.toAbsoluteUrl(images.get(position).getUrl()))
                .placeholder(R.drawable.ico_placeholder_img).into(holder.image);
    }

    public static final class PageHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public PageHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
