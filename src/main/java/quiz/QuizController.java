/*
 * Drives one play. start resets the state and calls nextQuestion, which shows a question and,
 * outside revision, posts tick every TICK_MS until the time runs out or an answer is picked. Both
 * paths end in record, which stores a QuestionAnswer, shows the correction and posts next after
 * resultDelay. That loops back into nextQuestion until the questions run out or too many wrong
 * answers end the game. All timing compares SystemClock.uptimeMillis with questionStart, and
 * pause, resume and release cancel or repost the two runnables on the shared handler.
 */
package quiz;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import app.model.Question;
import app.model.QuestionAnswer;
import app.model.UserSession;
import views.QuizView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Runs a quiz on a QuizView: shows each question with its answers, times it, records one answer
 * per question (QuestionAnswer: question id, response time, answer type, points) and, after the
 * last one, calls onGameFinished so the screen sends answers and answerCounters.
 *
 * A question's text is getOwner(), its answers getAnswers(), its correct answer getNote() and its
 * id getColor(). Wildcards: resultsCounter holds how many of each the user has ("wildcard_time_extra",
 * "wildcard_simplify", "wildcard_resolve"); answerCounters how many this game used.
 */
public abstract class QuizController {
    public static final String WILDCARD_TIME_EXTRA = "wildcard_time_extra";
    public static final String WILDCARD_SIMPLIFY = "wildcard_simplify";
    public static final String WILDCARD_RESOLVE = "wildcard_resolve";
    public static final int ANSWER_CORRECT = 1;
    public static final int ANSWER_WRONG = 2;
    public static final int ANSWER_TIMEOUT = 3;
    /** Seconds per question when the game sets no limit. */
    public static final int DEFAULT_LIMIT_TIME = 20;
    public static final int EXTRA_TIME = 10;
    public static final int POINTS_PER_ANSWER = 10;
    static final int TICK_MS = 100;

    public final Activity activity;
    public final Handler handler;
    public final QuizView view;
    public final boolean isRevision;

    /** QuestionAnswer objects, one per answered question, in order. */
    public ArrayList answers = new ArrayList();
    public HashMap<String, Integer> answerCounters = new HashMap<>();
    public HashMap<String, Integer> resultsCounter = new HashMap<>();
    public boolean isOwnGame;
    public boolean isOwnTest;
    /** Seconds per question; null or 0 uses DEFAULT_LIMIT_TIME. */
    public Integer limitTime;
    /** Wrong answers allowed before the game ends, when failOnAttempts. */
    public Integer attempts;
    public Boolean failOnAttempts = Boolean.FALSE;
    /** Milliseconds the correction stays shown before the next question. */
    public int resultDelay = 1500;
    public int veryAdequateCount;
    public int quiteAdequateCount;
    public int littleAdequateCount;
    public int notAdequateCount;

    public List<Question> questions = new ArrayList<>();
    public UserSession userSession;
    /**
     * Position of the shown question, which is -1 before start, so the first nextQuestion call
     * moves to 0.
     */
    public int index = -1;
    public int wrongCount;
    public boolean answered;
    public boolean paused;
    public boolean finished;
    long questionStart;
    /**
     * Time budget of the current question in ms: limitMs() when it is shown, plus EXTRA_TIME
     * seconds for each extra-time wildcard used.
     */
    long remainingMs;
    long pausedAt;

    /**
     * Kept as fields so that removeCallbacks can find and cancel the very instances that were
     * posted.
     */
    final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    final Runnable next = new Runnable() {
        @Override
        public void run() {
            nextQuestion();
        }
    };

    public QuizController(Activity activity, Handler handler, QuizView view, boolean isRevision) {
        this.activity = activity;
        this.handler = handler;
        this.view = view;
        this.isRevision = isRevision;
    }

    public void setQuestions(List questions) {
        // A null list becomes an empty one, so the first nextQuestion ends the game at once.
        this.questions = questions != null ? (List<Question>) questions : new ArrayList<Question>();
    }

    public void setUserSession(UserSession session) {
        this.userSession = session;
    }

    /**
     * Clears the last play's answers and counters; bindWildcards then shows the counts left after
     * the clear.
     */
    public void start(boolean revision) {
        index = -1;
        answers.clear();
        answerCounters.clear();
        wrongCount = 0;
        finished = false;
        bindWildcards();
        nextQuestion();
    }

    /**
     * Stops the timer and any pending move to the next question; resume reposts whichever of the
     * two was due.
     */
    public void pause() {
        if (paused || finished) return;
        paused = true;
        pausedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.removeCallbacks(next);
    }

    public void resume() {
        if (!paused) return;
        paused = false;
        // Shifts the start by the paused span: paused 3 s into a question and resumed 10 s later,
        // questionStart moves 10 s on and elapsedMs still reads 3 s.
        questionStart += SystemClock.uptimeMillis() - pausedAt;
        if (!answered && !finished && index >= 0) handler.post(tick);
        if (answered && !finished && index >= 0) handler.postDelayed(next, resultDelay);
    }

    public void release() {
        // finished makes nextQuestion, pause and answer handling return early;
        // removeCallbacksAndMessages(null) drops every pending callback and message on this
        // handler, not only tick and next.
        finished = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void onOrientationChanged(int orientation) {
        // Redraws the question for the new layout; buttons come back enabled, so a click after
        // answering is stopped by the answered check in onAnswerPicked.
        if (index >= 0 && index < questions.size()) showQuestion(questions.get(index));
    }

    public int limitMs() {
        // A null or non-positive limitTime falls back to DEFAULT_LIMIT_TIME, so 0 gives 20 s,
        // which is 20000 ms.
        int seconds = limitTime != null && limitTime > 0 ? limitTime : DEFAULT_LIMIT_TIME;
        return seconds * 1000;
    }

    public void nextQuestion() {
        if (finished) return;
        // The game ends when no question is left or, with failOnAttempts, when wrongCount passes
        // attempts: with attempts 2 it ends after the third wrong answer.
        if (index + 1 >= questions.size() || (Boolean.TRUE.equals(failOnAttempts) && attempts != null && wrongCount > attempts)) {
            finished = true;
            handler.removeCallbacks(tick);
            view.onGameFinished();
            return;
        }
        index++;
        answered = false;
        remainingMs = limitMs();
        questionStart = SystemClock.uptimeMillis();
        showQuestion(questions.get(index));
        if (view.getCircularTimer() != null) {
            view.getCircularTimer().setMax(limitMs());
            view.getCircularTimer().setProgress(limitMs());
        }
        // Revision questions get no tick, so they never time out and wait for a pick.
        if (!isRevision) handler.postDelayed(tick, TICK_MS);
        view.onQuizUpdated();
    }

    public void showQuestion(Question question) {
        if (view.getQuestionProgressNumberText() != null) {
            view.getQuestionProgressNumberText().setText((index + 1) + "/" + questions.size());
        }
        view.getQuestionTitleText().setText(question.getOwner());
        view.getAnswerCorrectionText().setVisibility(View.INVISIBLE);
        List answerTexts = question.getAnswers();
        List<Button> buttons = view.getAnswerButtons();
        for (int i = 0; i < buttons.size(); i++) {
            final Button button = buttons.get(i);
            if (answerTexts != null && i < answerTexts.size()) {
                button.setVisibility(View.VISIBLE);
                button.setText(String.valueOf(answerTexts.get(i)));
                button.setBackgroundColor(Color.WHITE);
                button.setEnabled(true); // a revision is not timed: each answer shows its correction and moves on
                final int position = i;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAnswerPicked(position, button.getText().toString());
                    }
                });
            } else {
                // Buttons beyond the question's answers, or all of them when getAnswers is null,
                // take no space.
                button.setVisibility(View.GONE);
            }
        }
    }

    long elapsedMs() {
        return SystemClock.uptimeMillis() - questionStart;
    }

    void onTick() {
        if (answered || finished || paused) return;
        long left = remainingMs - elapsedMs();
        if (view.getCircularTimer() != null) view.getCircularTimer().setProgress((int) Math.max(0, left));
        if (left <= 0) {
            record(null, -1);
        } else {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    public void onAnswerPicked(int position, String text) {
        if (answered || finished) return;
        record(text, position);
    }

    /** Records the answer (null text: the time ran out), shows the correction, then moves on. */
    void record(String text, int position) {
        answered = true;
        handler.removeCallbacks(tick);
        Question question = questions.get(index);
        String correct = question.getNote();
        // Capped at the budget, so a timeout whose tick fired late records exactly remainingMs.
        long responseTime = Math.min(elapsedMs(), remainingMs);
        int type;
        float points = 0f;
        if (text == null) {
            type = ANSWER_TIMEOUT;
        } else if (correct == null || correct.isEmpty() || correct.equals(text)) {
            type = ANSWER_CORRECT;
            long left = Math.max(0, remainingMs - responseTime);
            // Ten points plus the seconds left: with a 20 s limit and an answer after 5 s, left is
            // 15000 ms and the points are 25.0.
            points = POINTS_PER_ANSWER + left / 1000f;
        } else {
            type = ANSWER_WRONG;
        }
        // Adequacy is counted only for questions without a correct answer; a timeout passes -1,
        // which counts nothing.
        if (correct == null || correct.isEmpty()) countAdequacy(position);
        if (type != ANSWER_CORRECT) wrongCount++;
        QuestionAnswer answer = new QuestionAnswer();
        answer.setQuestionId(question.getColor());
        answer.setResponseTime(responseTime);
        answer.setAnswerType(type);
        answer.setPoints(points);
        answers.add(answer);
        showCorrection(correct, type);
        // Waits resultDelay so the correction stays visible; pause cancels this post and resume
        // reposts it.
        handler.postDelayed(next, resultDelay);
    }

    /** An assessment question has no right answer: the option picked (0 to 3) is its adequacy. */
    void countAdequacy(int position) {
        switch (position) {
            case 0: veryAdequateCount++; break;
            case 1: quiteAdequateCount++; break;
            case 2: littleAdequateCount++; break;
            case 3: notAdequateCount++; break;
            default: break;
        }
    }

    void showCorrection(String correct, int type) {
        for (Button button : view.getAnswerButtons()) {
            button.setEnabled(false);
            // Only the button whose text equals the correct answer turns green; a wrong pick keeps
            // its white background.
            if (correct != null && correct.equals(button.getText().toString())) {
                button.setBackgroundColor(Color.GREEN);
            }
        }
        if (correct != null && !correct.isEmpty()) {
            view.getAnswerCorrectionText().setText(correct);
            view.getAnswerCorrectionText().setVisibility(View.VISIBLE);
        }
    }

    int available(String wildcard) {
        // Owned minus used in this game, where a missing entry or a null resultsCounter counts as
        // 0: 2 owned and 1 used leaves 1.
        Integer owned = resultsCounter != null ? resultsCounter.get(wildcard) : null;
        Integer used = answerCounters.get(wildcard);
        return (owned == null ? 0 : owned) - (used == null ? 0 : used);
    }

    void use(String wildcard) {
        Integer used = answerCounters.get(wildcard);
        answerCounters.put(wildcard, used == null ? 1 : used + 1);
        // Rebinding after each use dims and disconnects a container once its count reaches 0.
        bindWildcards();
    }

    /** Wildcards the user has left are clickable; each use is counted in answerCounters. */
    void bindWildcards() {
        bindWildcard(view.getExtraTimeContainer(), WILDCARD_TIME_EXTRA);
        bindWildcard(view.getSimplyContainer(), WILDCARD_SIMPLIFY);
        bindWildcard(view.getSolveContainer(), WILDCARD_RESOLVE);
    }

    void bindWildcard(View container, final String wildcard) {
        if (container == null) return;
        boolean enabled = available(wildcard) > 0;
        container.setAlpha(enabled ? 1f : 0.4f);
        container.setOnClickListener(!enabled ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useWildcard(wildcard);
            }
        });
    }

    public void useWildcard(String wildcard) {
        // A wildcard works only on a question still waiting for an answer, and only while one is
        // left.
        if (answered || finished || index < 0 || available(wildcard) <= 0) return;
        String correct = questions.get(index).getNote();
        if (WILDCARD_TIME_EXTRA.equals(wildcard)) {
            remainingMs += EXTRA_TIME * 1000L;
            if (view.getCircularTimer() != null) view.getCircularTimer().setMax((int) remainingMs);
        } else if (WILDCARD_SIMPLIFY.equals(wildcard)) {
            int hidden = 0;
            for (Button button : view.getAnswerButtons()) {
                // Hides at most two visible buttons other than the correct one; INVISIBLE keeps
                // their place in the layout.
                if (hidden < 2 && button.getVisibility() == View.VISIBLE && correct != null
                        && !correct.equals(button.getText().toString())) {
                    button.setVisibility(View.INVISIBLE);
                    hidden++;
                }
            }
        } else if (WILDCARD_RESOLVE.equals(wildcard)) {
            // Counted here and followed by return, so the use call below does not count it twice;
            // record then stores the correct text as a correct answer.
            use(wildcard);
            record(correct, -1);
            return;
        }
        use(wildcard);
    }
}
