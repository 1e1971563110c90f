/*
 * Adapts a list of WelreTia items to a RecyclerView, with one row per item from the
 * item_external_asset layout. Binding loads the item's image URL into the row's image and sets the
 * author name. Tapping the image passes the item's id and image URL to the click listener. Tapping
 * the author name opens the item's author URL. The list starts empty, and callers change it and
 * then call refresh so the view rebinds.
 */
package app.welretia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;
import images.ImageLoader;
import app.model.WelreTia;

import com.bizfit.geppsac.R;

import java.util.ArrayList;

public final class WelreTiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public OnAssetClickListener listener;
    /**
     * Binding, item count and both click handlers all index into this list, so any change must be
     * followed by refresh.
     */
    public ArrayList<WelreTia> items;

    public final class AssetViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView authorName;

        public AssetViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.iv_external_asset_image);
            this.authorName = (TextView) view.findViewById(R.id.tv_external_asset_author_name);
            TextView textView = (TextView) view.findViewById(R.id.tv_external_asset_by);
            // The by-label is formatted with an empty author, so it shows only the surrounding
            // text while the name sits in its own view.
            textView.setText(String.format(LocalizedStrings.getLocalizedString(R.string.TR_POR_AUTOR), ""));
            this.authorName.setTypeface(FontManager.getInstance().getBold());
            textView.setTypeface(FontManager.getInstance().regular);
            this.image.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    OnAssetClickListener onAssetClickListener = outerAdapter().listener;
                    // The position is read at click time, so the handler resolves the item the row
                    // shows now rather than the one it was created for.
                    String assetId = ((WelreTia) outerAdapter().items.get(getAdapterPosition())).id;
                    AssetViewHolder assetViewHolder = AssetViewHolder.this;
                    onAssetClickListener.onAssetClick(assetId, ((WelreTia) outerAdapter().items.get(assetViewHolder.getAdapterPosition())).imageUrl);
                }
            });
            this.authorName.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    Navigator.openUrl(WelreTiaAdapter.this.context, ((WelreTia) outerAdapter().items.get(getAdapterPosition())).authorUrl);
                }
            });
        }

        /**
         * Returns the enclosing adapter, giving the anonymous click listeners access to its
         * listener and items.
         */
        final WelreTiaAdapter outerAdapter() {
            return WelreTiaAdapter.this;
        }
    }

    public WelreTiaAdapter(Context context, OnAssetClickListener onAssetClickListener) {
        this.context = context;
        this.listener = onAssetClickListener;
        this.items = new ArrayList<>();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever creates AssetViewHolder, whatever
        // the view type.
        AssetViewHolder assetViewHolder = (AssetViewHolder) holder;
        WelreTia welreTia = (WelreTia) this.items.get(i);
        // The image is loaded on every bind, so a recycled row gets the new item's picture instead
        // of the old one.
        ImageLoader.with(this.context).load(welreTia.imageUrl).applyDefaults().into(assetViewHolder.image);
        assetViewHolder.authorName.setText(welreTia.authorName);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but false takes layout parameters from the RecyclerView
        // without attaching the row, since the RecyclerView adds it itself.
        return new AssetViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_external_asset, viewGroup, false));
    }

    /** Shows the items as they are now (after RandomImagesDialog replaced them). */
    public final void refresh() {
        // Rebinds every visible row; no finer-grained change notifications are used.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
