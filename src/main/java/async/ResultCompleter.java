package async;

/** The side that completes an AsyncResult. */
public class ResultCompleter {
    public final AsyncResult result = new AsyncResult();
}
