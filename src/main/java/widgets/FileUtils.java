package widgets;

/**
 * Callbacks of the document widgets.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Told when the widget's data changed and it must be shown again. */
    public interface RefreshCallback {
        void onRefresh();
    }
}
