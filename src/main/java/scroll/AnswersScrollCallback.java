package scroll;

/** Told when the answers list is released while scrolled to its top. */
public interface AnswersScrollCallback {
    void onScrolled();
}
