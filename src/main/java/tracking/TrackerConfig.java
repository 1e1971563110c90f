package tracking;

import java.util.ArrayList;

/**
 * Parsed tracker configuration; every list starts empty rather than null.
 */
public final class TrackerConfig {

	public String name;
	public Integer version;

	public ArrayList<SynchronizedCache> dimensions = new ArrayList<SynchronizedCache>();
	public ArrayList<TrackerEvent> events = new ArrayList<TrackerEvent>();
	public ArrayList<String> categories = new ArrayList<String>();
	public ArrayList<String> views = new ArrayList<String>();

}
