/*
 * A game message dialog whose title says the activity is complete and whose body names the step
 * that follows. It keeps the own game and the own test for the code that acts on the dialog.
 */
package path;

import android.content.Context;

import app.assets.ui.LocalizedStrings;
import app.model.ChallengeConfig;
import app.model.OwnGame;
import com.bizfit.geppsac.R;
import game.GameMessageDialog;

/**
 * Shown after a path's assessment: the assessment is done, and the path's game and/or test are
 * next (TR_ACCEDE_AL_JUEGO / TR_COMENZAR_TEST).
 */
public final class CompletedGameDialog extends GameMessageDialog {
    public final OwnGame ownGame;
    public final ChallengeConfig ownTest;

    public CompletedGameDialog(Context context, OwnGame ownGame, ChallengeConfig ownTest, boolean hasPathGame, boolean hasPathTest) {
        super(context, LocalizedStrings.getLocalizedString(R.string.TR_ACTIVIDAD_COMPLETA), next(hasPathGame, hasPathTest));
        this.ownGame = ownGame;
        this.ownTest = ownTest;
    }

    /**
     * The game takes precedence when both flags are set. With neither flag set, the body only
     * repeats that the activity is completed.
     */
    static String next(boolean hasPathGame, boolean hasPathTest) {
        if (hasPathGame) return LocalizedStrings.getLocalizedString(R.string.TR_ACCEDE_AL_JUEGO);
        if (hasPathTest) return LocalizedStrings.getLocalizedString(R.string.TR_COMENZAR_TEST);
        return LocalizedStrings.getLocalizedString(R.string.TR_COMPLETADO);
    }
}
