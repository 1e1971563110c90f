package app.assets.ui;

/**
 * What an ImagePicker reports to the screen that shows it.
 */
public final class ImagePickerSupport {

    private ImagePickerSupport() {
    }

    public interface ImagePickerCallback {
        /** The image the user took or chose, copied to a local file at that path. */
        void onImagePicked(String path);

        /** No image could be taken or read (or the camera was refused). */
        void onImageError();
    }
}
