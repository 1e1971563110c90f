package app.model;

import android.graphics.Color;

import org.json.JSONObject;

import colors.ColorParser;

/**
 * How a documentation folder is drawn, a row of visual_mode: its text colour, background colour
 * (used when backgroundColor is set) with its opacity, and background image (used when
 * backgroundImage is set).
 */
public final class VisualMode extends ParcelableEntity {
	public VisualModeTable columns;

	public VisualMode() {
		columns = (VisualModeTable) super.table;
	}

	/** Filled from a folder's visual_mode object. */
	public VisualMode(JSONObject json) {
		this();
		setFieldValue(columns.oid, json.optLong("id"));
		values.put(columns.labelColumn, emptyToNull(json.optString("text_color", "")));
		values.put(columns.countColumn, json.optInt("opacity", 100));
		values.put(columns.subtitleColumn, emptyToNull(json.optString("background_color_code", json.optString("color", ""))));
		values.put(columns.kindColumn, emptyToNull(json.optString("background_image_url", json.optString("image", ""))));
		values.put(columns.backgroundImage, json.optBoolean("background_image", values.get(columns.kindColumn) != null));
		values.put(columns.backgroundColor, json.optBoolean("background_color", values.get(columns.subtitleColumn) != null));
		values.put(columns.scoreColumn, (float) json.optDouble("position", 0));
	}

	private static String emptyToNull(String value) {
		return value == null || value.isEmpty() || value.equals("null") ? null : value;
	}

	/** The text colour code; null or empty when the folder keeps the default (white). */
	public String getTextColorCode() {
		return getLabel();
	}

	/** The text colour; white when there is no code or it can't be read. */
	public int getTextColor() {
		return parse(getLabel(), Color.WHITE);
	}

	/** The text colour, as the test bar reads it. */
	public int getColorValue() {
		return getTextColor();
	}

	/** The background colour code ("#RRGGBB"). */
	public String getBackgroundColorCode() {
		return getSubtitle();
	}

	/** The background colour code, as the list adapters read it. */
	public String getBackgroundColor() {
		return getSubtitle();
	}

	/** The background image url or file name; null without one. */
	public String getBackgroundImage() {
		return getKind();
	}

	/** The background opacity in percent (100 when unset). */
	public int getOpacity() {
		Integer opacity = getCount();
		return opacity == null ? 100 : opacity;
	}

	private static int parse(String code, int fallback) {
		if (code == null || code.isEmpty()) {
			return fallback;
		}
		try {
			return ColorParser.parse(code.startsWith("#") ? code : "#" + code);
		} catch (IllegalArgumentException e) {
			return fallback;
		}
	}
}
