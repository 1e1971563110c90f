/*
 * Runnable that loads a banner item's first gallery image into panel1. If a second panel and a
 * second image both exist, it loads that image into panel2. Each URL is made absolute first, and a
 * transparent placeholder shows until the image loads.
 */
package app.feed.post;

import android.content.Context;

import com.bizfit.geppsac.R;

import images.ImageLoader;
import images.ImageRequest;
import app.model.ContentItem2;
import app.model.Document;
import app.model.ImageItem;
import app.util.StringUtils;

public final class ThumbnailLoader implements Runnable {
    public final BannerHolder holder;
    public final Context context;
    public final ContentItem2 item;

    public ThumbnailLoader(BannerHolder holder2, Context context2, ContentItem2 item2) {
        this.holder = holder2;
        this.context = context2;
        this.item = item2;
    }

    @Override
    public final void run() {
        Context context2 = this.context;
        BannerHolder holder2 = this.holder;
        Document item2 = this.item;
        // With a null context nothing loads. Otherwise the item needs at least one gallery entry,
        // because index 0 is read with no size check.
        if (context2 != null) {
            ImageRequest build = ImageLoader.with(context2).load(StringUtils.toAbsoluteUrl(((ImageItem) item2.getGalleries().get(0)).getUrl())).build();
            build.placeholderResId = R.drawable.ic_trans;
            build.into(holder2.panel1);
            // panel2 is skipped when the layout lacks it or the item has only one image. Its
            // earlier image is then left as it was.
            if (holder2.panel2 != null && item2.getGalleries().size() > 1) {
                ImageRequest build2 = ImageLoader.with(context2).load(StringUtils.toAbsoluteUrl(((ImageItem) item2.getGalleries().get(1)).getUrl())).build();
                build2.placeholderResId = R.drawable.ic_trans;
                build2.into(holder2.panel2);
            }
        }
    }
}
