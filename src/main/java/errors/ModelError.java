package errors;

import logging.DateFormatter;

/** Reports an error met while saving records. */
public final class ModelError {

    public static void report(Throwable error) {
        DateFormatter.logException(error);
    }
}
