package app.orm;

/** Outcome of a database operation, held by tracking.ConfigResult. */
public enum ResultStatus {
    SUCCESS,
    ERROR
}
