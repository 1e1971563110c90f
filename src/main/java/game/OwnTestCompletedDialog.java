package game;

import android.content.Context;

import app.assets.ui.LocalizedStrings;
import app.model.ChallengeConfig;
import com.bizfit.geppsac.R;

/**
 * Shown when an own test is completed: passed, or not passed with the attempts left (none left
 * means the maximum was reached).
 */
public final class OwnTestCompletedDialog extends GameMessageDialog {
    public final ChallengeConfig ownTest;

    public OwnTestCompletedDialog(Context context, ChallengeConfig ownTest) {
        super(context, LocalizedStrings.getLocalizedString(ownTest.isPassed() ? R.string.TR_APROBADO : R.string.TR_NO_APROBADO),
                message(ownTest));
        this.ownTest = ownTest;
    }

    static String message(ChallengeConfig ownTest) {
        if (ownTest.isPassed()) {
            return LocalizedStrings.getLocalizedString(R.string.TR_ENHORABUENA);
        }
        int left = ownTest.getMaxAttempts() - ownTest.getFinishedGames();
        if (left <= 0) {
            return LocalizedStrings.getLocalizedString(R.string.TR_HAS_ALCANZADO_EL_MAXIMO_NUMERO_DE_INTENTOS);
        }
        return String.format(LocalizedStrings.getLocalizedFormatString(R.string.TR_X_INTENTOS_RESTANTES), left);
    }
}
