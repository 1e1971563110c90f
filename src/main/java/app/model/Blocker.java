package app.model;

import java.util.Date;

import org.json.JSONObject;

/**
 * What keeps a path item locked: the kind of block (the condition BlockerDialog explains: 2, 4
 * and 6 ask for whole sections), the date it opens, how many contents must be done first, and
 * whether every content is required and already completed.
 */
public final class Blocker {
	private final int number;
	private final Date date;
	private final Long count;
	private final boolean active;
	private final boolean completed;

	/** Filled from a path item's "blocker" object; dates come in seconds. */
	public Blocker(JSONObject json) {
		number = json.optInt("type", 0);
		long seconds = json.optLong("date", 0);
		date = seconds == 0 ? null : new Date(seconds * 1000);
		count = json.optLong("count", 0);
		active = json.optBoolean("requires_all_contents", json.optBoolean("active", false));
		completed = json.optBoolean("completed", false);
	}

	/** The kind of block. */
	public int getNumber() {
		return number;
	}

	/** When the item opens; null when no date applies. */
	public Date getDate() {
		return date;
	}

	/** The contents to complete first. */
	public Long getCount() {
		return count;
	}

	/** All contents must be completed first. */
	public boolean isActive() {
		return active;
	}

	public boolean isCompleted() {
		return completed;
	}
}
