package quiz;

import android.app.Activity;
import android.os.Handler;

import app.model.Document;
import types.DocumentType;
import views.QuizView;

/**
 * The quiz of an individual game or of a document's own game or test (isOwnGame / isOwnTest come
 * from the document's type). screenConfig is the screen's display configuration, kept for layout.
 */
public final class IndividualQuizController extends QuizController {
    public final Document document;
    public final Object screenConfig;

    public IndividualQuizController(Activity activity, Handler handler, QuizView view, Document document, Object screenConfig, boolean isRevision) {
        super(activity, handler, view, isRevision);
        this.document = document;
        this.screenConfig = screenConfig;
        if (document != null && document.getType() != null) {
            isOwnGame = document.getType().equals(DocumentType.GAME) && document.getOwnGames().size() > 0;
            isOwnTest = document.getType().equals(DocumentType.TEST) && document.getOwnTests().size() > 0;
        }
    }
}
