/*
 * Tracker that only writes each call to the log; the title and value slots are formatted with a
 * literal null, so they always print as the text null.
 */
package tracking;

import logging.DateFormatter;

public final class LoggingTracker implements Tracker {

	@Override
	public void setDimension(Integer dimension, String value) {
		DateFormatter.logMessage(String.format("setDimension: %s %s", dimension, value));
	}
	
	@Override
	public void sendView(String screenName) {
		DateFormatter.logMessage(String.format("sendView %s. Title: %s", screenName, null));
	}

	@Override
	public void sendEvent(String category, String action, String label) {
		DateFormatter.logMessage(String.format("sendEvent Category:%s Event:%s Id: %s, Value: %s", category, action, label, null));
	}


}
