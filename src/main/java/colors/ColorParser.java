package colors;

import android.graphics.Color;

/**
 * Colour codes from the server ("#RRGGBB" or "#AARRGGBB", or a colour name) as ARGB ints. A code
 * Android can't read throws IllegalArgumentException, as Color.parseColor does.
 */
public final class ColorParser {

    /** Lists keep one as their colour helper; the methods are static. */
    public ColorParser() {
    }

    public static int parse(String code) {
        return Color.parseColor(code);
    }

    /** The same as parse: DocumentsFragment calls it under this name. */
    public static int parseColor(String code) {
        return parse(code);
    }
}
