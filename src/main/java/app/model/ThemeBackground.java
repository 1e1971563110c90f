package app.model;

import app.orm.Record;

/** An image of a background (a row of theme_backgorund_image). */
public final class ThemeBackground extends Record {

	public ThemeBackground() {
		super(ThemeSettings2.instance);
	}
}
