package assets;

import android.widget.ImageView;

import app.assets.ui.ImageLoader2;

/** The image façade the game screens call: display loads the url into the view. */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public final void display(ImageView view, String url) {
        ImageLoader2.loadImage(url, view);
    }
}
