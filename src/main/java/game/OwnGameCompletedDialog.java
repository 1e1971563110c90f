/*
 * Shows a fixed congratulation title and completed-activity message; the own game is kept in a
 * field but plays no part in the text.
 */
package game;

import android.content.Context;

import app.assets.ui.LocalizedStrings;
import app.model.OwnGame;
import com.bizfit.geppsac.R;

/** Shown when a path's own game is completed. */
public final class OwnGameCompletedDialog extends GameMessageDialog {
    public final OwnGame ownGame;

    public OwnGameCompletedDialog(Context context, OwnGame ownGame) {
        super(context, LocalizedStrings.getLocalizedString(R.string.TR_ENHORABUENA),
                LocalizedStrings.getLocalizedString(R.string.TR_ACTIVIDAD_COMPLETA));
        this.ownGame = ownGame;
    }
}
