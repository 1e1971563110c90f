package app.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.assets.ui.LocalizedStrings;
import app.model.UserSession;
import com.bizfit.geppsac.R;

/**
 * What the user may do with questions: suggest them (a logged-in, unrestricted user) and rate
 * them (rating enabled for the user, unrestricted). configuration is the world's configuration
 * the session was opened with.
 */
public final class QuestionPermissions {
    public static final int REQUEST_CODE = 4001;

    public final UserSession session;
    public final Object configuration;

    public QuestionPermissions(UserSession session, Object configuration) {
        this.session = session;
        this.configuration = configuration;
    }

    public final boolean canSuggestQuestions() {
        return session != null && session.isLoggedIn() && !session.isRestricted();
    }

    public final boolean canRateQuestions() {
        return session != null && session.isRatingEnabled() && !session.isRestricted();
    }

    /** Whether the rating screens may be opened. */
    public final boolean isAllowed() {
        return canRateQuestions();
    }

    public final String getMessage() {
        return LocalizedStrings.getLocalizedString(R.string.TR_NO_TIENES_PERMISO_PARA_PREGUNTAS);
    }

    /**
     * Whether the app may read the media the user picked; when not yet granted, asks for it and
     * answers false (the upload goes on once it is granted).
     */
    public static boolean checkPermissions(Activity activity) {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        return false;
    }
}
