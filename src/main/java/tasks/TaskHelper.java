package tasks;

/** Task helpers. */
public final class TaskHelper {

    private TaskHelper() {
    }

    /** A task already completed with result. */
    public static <T> TaskCompletion<T> completedTask(T result) {
        TaskCompletion<T> task = new TaskCompletion<>();
        task.trySetResult(result);
        return task;
    }
}
