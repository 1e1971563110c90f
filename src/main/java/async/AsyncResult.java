package async;

/** The outcome of a piece of work that completes later: a value or an error. */
public class AsyncResult {
    public Object value;
    public Exception error;
}
