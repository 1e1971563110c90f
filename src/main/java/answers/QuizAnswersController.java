package answers;

import scroll.AnswersScrollCallback;

/**
 * Links the answers scroll view to the screen that shows the answers: a release at the top of the
 * list is passed on to that screen's answers view.
 */
public final class QuizAnswersController implements AnswersScrollCallback {
    /** The screen holding the answers. */
    public interface Host {
        AnswersView getAnswersView();
    }

    /** The answers view; its scroll listener may be null. */
    public interface AnswersView {
        AnswersScrollCallback getOnScrolled();
    }

    public final Host fragment;

    public QuizAnswersController(Host fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled() {
        AnswersScrollCallback listener = fragment.getAnswersView().getOnScrolled();
        if (listener != null) listener.onScrolled();
    }
}
