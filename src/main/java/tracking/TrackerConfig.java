/*
 * Tracker configuration that ConfigResult.parseConfig takes from its SAX handler: a name, a
 * version and lists of dimensions, events, categories and views, each starting empty.
 */
package tracking;

import analytics.TrackerEntry;

import java.util.ArrayList;

public final class TrackerConfig {

	public String name;
	public Integer version;

	public ArrayList<SynchronizedCache> dimensions = new ArrayList<SynchronizedCache>();
	public ArrayList<TrackerEntry> events = new ArrayList<TrackerEntry>();
	public ArrayList<String> categories = new ArrayList<String>();
	public ArrayList<String> views = new ArrayList<String>();

}
