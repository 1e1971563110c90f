package app.format;

import android.content.Context;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Points and counts written with the grouping of the device's locale ("12.500" in Spanish).
 */
public final class CurrencyFormatter {

    static Locale locale(Context context) {
        return context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
    }

    public static String format(Context context, long value) {
        return NumberFormat.getIntegerInstance(locale(context)).format(value);
    }

    public static String formatNumber(Context context, long value) {
        return format(context, value);
    }

    public static String formatCurrency(Context context, double value) {
        return formatDecimal(context, value);
    }

    /** At most one decimal: 12.5 gives "12,5" in Spanish, 3.0 gives "3". */
    public static String formatDecimal(Context context, double value) {
        NumberFormat nf = NumberFormat.getNumberInstance(locale(context));
        nf.setMaximumFractionDigits(1);
        return nf.format(value);
    }
}
