/*
 * Shows a gallery as square ImageViews built in code, each side pixels wide, loaded through
 * ImageLoader. Callers pass the list to setImages and then call refresh. Each image is looked up
 * in the app's documents folder under the safe name of its URL, and is read from that file when it
 * exists.
 */
package adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmeren.pelriren.PelriRenApplication;

import java.io.File;
import java.util.ArrayList;

import app.model.ImageItem;
import core.AppHolder;
import files.FileNameUtils;
import images.ImageLoader;

/**
 * The pages of an image gallery: square images of the given side, read from the downloaded copy
 * when there is one, else from their address. maxImages limits the pages (-1: all).
 */
public class GalleryAdapter2 extends RecyclerView.Adapter<GalleryAdapter2.ImageHolder> {

    public final Context context;
    public final int side;
    public final int maxImages;
    public final ArrayList<ImageItem> images = new ArrayList<>();

    public GalleryAdapter2(Context context, int side, int maxImages) {
        this.context = context;
        this.side = side;
        this.maxImages = maxImages;
    }

    public void setImages(ArrayList<ImageItem> images) {
        // Copies the given list rather than keeping it; null leaves the gallery empty.
        this.images.clear();
        if (images != null) {
            this.images.addAll(images);
        }
    }

    /** Shows the images set. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        String url = images.get(position).getUrl();
        // The file name is FileNameUtils.getSafeName(url), so a downloaded copy is found only
        // under that name. AppHolder.instance must be a PelriRenApplication.
        File local = new File(((PelriRenApplication) AppHolder.instance).getDocumentsFolder(), FileNameUtils.getSafeName(url));
        ImageLoader.with(context).load(local.exists() ? local.getAbsolutePath() : url).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        // For example, maxImages 3 with 5 images shows 3 pages, 0 shows none, and any negative
        // value shows all 5.
        return maxImages < 0 ? images.size() : Math.min(maxImages, images.size());
    }

    public static final class ImageHolder extends RecyclerView.ViewHolder {
        public ImageHolder(ImageView view) {
            super(view);
        }
    }
}
