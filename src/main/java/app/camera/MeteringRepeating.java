package app.camera;

/** The repeating metering surface; DEBUG turns on its log lines. */
public final class MeteringRepeating {

    public static final boolean DEBUG = false;

    private MeteringRepeating() {
    }
}
