package content;

/** The lock that ContextCompat takes around its drawable and colour look-ups (the shrunk package's name). */
public final class ContextCompat {

    public static final Object lock = new Object();

    private ContextCompat() {
    }
}
