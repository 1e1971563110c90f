package app.assets.ui;

/**
 * Follows an image gallery (ImageGalleryRecyclerView): the picture shown, its scrolling and its
 * zoom. Screens override what they handle.
 */
public interface PostEventListener {
    /** The gallery shows the picture at index (-1: none); change is the step taken (+1, -1...). */
    default void onGalleryIndexChange(int index, int change) {
    }

    default void onScrollingChanged(boolean scrolling) {
    }

    default void onZoomChanged(boolean zoomed) {
    }
}
