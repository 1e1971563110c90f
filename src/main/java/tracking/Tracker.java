/*
 * Analytics sink that ConfigResult forwards dimension and event calls to.
 */
package tracking;

public interface Tracker {
	
	public void setDimension(Integer dimension, String value);
	
	public void sendView(String screenName);

	public void sendEvent(String category, String action, String label);

}
