package flags;

/** Holds the registry of the document services' settings; reading it loads this class first. */
public final class ServiceConfig {
    public static final ConfigRegistry registry = new ConfigRegistry();

    private ServiceConfig() {
    }
}
