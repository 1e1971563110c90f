package async;

/** Told once when an AsyncResult completes, whatever its outcome. */
public interface CompletionListener {
    void onComplete(AsyncResult result);
}
