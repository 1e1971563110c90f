/*
 * Static helpers that map numeric type, status and focus-state codes to names or string resources,
 * plus small TextView styling and a column-registration shortcut. typeFromName inverts typeName by
 * scanning the codes that FlagUtils.typesUpTo(5) returns.
 */
package app.model;

import app.assets.ui.FontManager;
import app.camera.FlagUtils;
import app.orm.Column;
import com.bizfit.geppsac.R;

public final class ModelHelpers {

    // Falls back to type 1 when no name matches.
    public static int typeFromName(String name) {
        // A null name throws NullPointerException at equals; a code from typesUpTo outside 1 to 5
        // makes typeName throw before later codes are tried.
        for (int t : FlagUtils.typesUpTo(5)) {
            if (name.equals(typeName(t))) return t;
        }
        return 1;
    }

    // Registers the column and hands back a fresh one for the next definition.
    public static Column addColumn(ContentExternalTable builder, Column col) {
        builder.addColumn(col);
        return new Column();
    }

    public static void setTextColorRes(android.content.Context ctx, int resId,
                                                 android.widget.TextView view) {
        view.setTextColor(ctx.getResources().getColor(resId));
    }

    public static void applyBrandTypeface(android.widget.TextView view) {
        view.setTypeface(FontManager.getInstance().getBold());
    }

    public static String typeName(int type) {
        if (type == 1) return "POINTS";
        else if (type == 2) return "CHALLENGES";
        else if (type == 3) return "QUESTIONS";
        else if (type == 4) return "SECONDS";
        else if (type == 5) return "RATIO";
        else {
            // Codes outside 1 to 5 reach throw null, which raises NullPointerException.
            throw null;
        }
    }

    public static int typeTitleRes(int type) {
        switch (type) {
            case 1:
                return R.string.TR_X_PUNTOS_AND;
            case 2:
                return R.string.TR_X_RETOS_AND;
            case 3:
                return R.string.TR_X_PREGUNTAS_AND;
            case 4:
                return R.string.TR_X_SEGUNDOS_AND;
            case 5:
                return R.string.TR_X_RATIO;
            default:
                // As in typeName, any code outside 1 to 5 raises NullPointerException here.
                throw null;
        }
    }

    public static String statusName(int status) {
        if (status == 1) return "OK";
        else if (status == 2) return "BAD_CONFIG";
        else return "null";
    }

    public static String focusStateName(int afState) {
        if (afState == 1) return "UNKNOWN";
        else if (afState == 2) return "INACTIVE";
        else if (afState == 3)
            return "SCANNING";
        else if (afState == 4)
            return "FOCUSED";
        else if (afState == 5)
            return "LOCKED_FOCUSED";
        else if (afState == 6)
            return "LOCKED_NOT_FOCUSED";
        else return "null";
    }
}
