package analytics;

/**
 * One screen of the tracker config: the activity's canonical class name and the view name the
 * trackers get for it.
 */
public final class TrackerEntry {
    public String className;
    public String name;
}
