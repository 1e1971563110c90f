/*
 * Parses the stored hex text, prefixed with "#", into a color int; empty text gives 0.
 */
package app.model;

import colors.ColorParser;
import app.util.StringUtils;

public final class ColorModel extends ColorBase {
	public final int colorValue() {
		return StringUtils.isEmpty(this.getHex()) ? 0 : ColorParser.parse("#" + this.getHex());
	}
}
