package checks;

/** Argument and state checks. */
public final class Preconditions {

    private Preconditions() {
    }

    /** Throws IllegalStateException with message when expression is false. */
    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
