/*
 * A write-once outcome holder: the first trySetResult or trySetException sets complete and returns
 * true; every later call returns false and leaves the stored outcome unchanged.
 */
package tasks;

/** Completes a task once with a result or an exception. */
public final class TaskCompletion<T> {

    public boolean complete;
    public T result;
    public Exception exception;

    public boolean trySetResult(T value) {
        if (complete) {
            return false;
        }
        complete = true;
        result = value;
        return true;
    }

    public boolean trySetException(Exception e) {
        if (complete) {
            return false;
        }
        complete = true;
        exception = e;
        return true;
    }
}
