/*
 * onCreate builds the first request from the shared SelectionHolder state and finishes at once
 * when there is neither a replay nor a rival. The NEW_CHALLENGE reply stores gameId and questions
 * and starts the question loop. In that loop nextQuestion and answer alternate, sharing index,
 * answered, questionStart and the answers list, with a one-second pause between questions. After
 * the last question the answers are sent. Each later reply triggers the next request in the chain,
 * and a failed reply at any step ends the screen.
 */
package com.zenmeren.pelriren.play;

import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bizfit.geppsac.R;

import app.api.ApiRequest;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;
import app.base.BaseActivity;
import app.game.ResultListener;
import app.model.Question;
import app.model.QuestionAnswer;
import app.network.request.ResponseParser;
import app.util.StringUtils;
import challengeinfo.ChallengeInfoParser;
import challengeinfo.ChallengeInfoRequest;
import challengeinfo.ChallengeInfoResponse;
import game.ChallengeGameState;
import game.SelectionHolder;
import gameplay.GameResponse;
import individualresult.SendGameParser;
import network.ServerResponse;
import quiz.QuizController;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a challenge against the selected rival. NEW_CHALLENGE starts it (a new one with the
 * selection's rival, bet and category, or the replay of the selected challenge) and returns its
 * questions; each is answered once, timed, as in the individual game. The answers are then sent
 * with the game's id (SEND_INDIVIDUAL_GAME), the challenge is read back (CHALLENGE_INFO) and
 * ChallengeResumer shows its summary. Closing that summary ends the screen.
 */
public class ChallengeGameActivity extends BaseActivity implements ResultListener {
    public View progressContainer;
    public TextView progressText;
    public TextView questionText;
    /**
     * Filled in layout order in onCreate; the answer at index i goes to the button at index i.
     */
    public final List<Button> answerButtons = new ArrayList<>();
    public List<Question> questions = new ArrayList<>();
    /**
     * One QuestionAnswer is added per answered question, and the whole list is sent once after the
     * last question.
     */
    public final ArrayList answers = new ArrayList();
    public long gameId;
    /**
     * Starts at -1 so that the first nextQuestion call shows question 0.
     */
    public int index = -1;
    public long questionStart;
    /**
     * Reset for each question; it makes answer ignore every tap after the first.
     */
    public boolean answered;

    @Override
    public int getLayoutId() {
        return R.layout.activity_challenge_game;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockPortrait();
        progressContainer = findViewById(R.id.container_challenge_game_progress);
        progressText = findViewById(R.id.tv_challenge_game_progress);
        questionText = findViewById(R.id.tv_challenge_game_question);
        // Only four buttons exist, so a fifth or later answer text is never shown.
        int[] ids = {R.id.btn_challenge_game_answer1, R.id.btn_challenge_game_answer2, R.id.btn_challenge_game_answer3, R.id.btn_challenge_game_answer4};
        for (int id : ids) {
            answerButtons.add((Button) findViewById(id));
        }
        ChallengeGameState selection = SelectionHolder.instance;
        String token = SessionManager.getInstance().getToken();
        // The fully qualified name is needed because the imported ApiRequest, used for sending the
        // answers, is a different class.
        app.network.request.ApiRequest request;
        if (selection.replay) {
            request = new app.network.request.ApiRequest(token, selection.challengeId);
        } else if (selection.opponent != null) {
            // Long.MIN_VALUE is passed when no category was selected.
            request = new app.network.request.ApiRequest(token, selection.opponent.getId(), selection.betLevel,
                    selection.category != null ? selection.category.getOid() : Long.MIN_VALUE);
        } else {
            showMessageAndFinish(this, LocalizedStrings.getLocalizedString(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
            return;
        }
        progressContainer.setVisibility(View.VISIBLE);
        requestWithConnectionCheck(request, new ResponseParser(4), this);
    }

    /**
     * Returns true for KEYCODE_BACK without calling super, which consumes the key; every other key
     * falls through to the base handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A challenge under way cannot be left with back.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResponse(String tag, final ServerResponse response) throws Exception {
        super.onResponse(tag, response);
        // Maintenance and version-error replies return silently, leaving the progress view as it
        // was.
        if (response.maintenance || response.versionError) return;
        // A failure at any of the three steps ends the screen, with the server's message or the
        // question error text.
        if (!response.success) {
            showMessageAndFinish(this, !StringUtils.isEmpty(response.message) ? response.message
                    : LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_PREGUNTAS));
            return;
        }
        switch (tag) {
            case "NEW_CHALLENGE":
                // The NEW_CHALLENGE work touches views, so it is posted to the handler; the
                // SEND_INDIVIDUAL_GAME branch only sends the next request.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        GameResponse game = (GameResponse) response;
                        gameId = game.gameId;
                        // A null question list becomes empty, so nextQuestion goes straight to
                        // sending an empty answer list.
                        questions = game.questions != null ? game.questions : new ArrayList<Question>();
                        progressContainer.setVisibility(View.INVISIBLE);
                        nextQuestion();
                    }
                });
                break;
            case "SEND_INDIVIDUAL_GAME":
                // A replay reports the challenge it replays; a new challenge uses the gameId that
                // NEW_CHALLENGE returned.
                long challengeId = SelectionHolder.instance.replay ? SelectionHolder.instance.challengeId : gameId;
                requestWithConnectionCheck(new ChallengeInfoRequest(SessionManager.getInstance().getToken(), challengeId),
                        new ChallengeInfoParser(), this);
                break;
            case "CHALLENGE_INFO":
                // ChallengeResumer gets this activity as its listener, and onResultDismissed below
                // closes the screen.
                handler.post(new ChallengeResumer(this, ((ChallengeInfoResponse) response).info));
                break;
            default:
                break;
        }
    }

    public void nextQuestion() {
        index++;
        // With 5 questions, the sixth call raises index to 5, which is at least 5, so the answers
        // are sent instead.
        if (index >= questions.size()) {
            progressContainer.setVisibility(View.VISIBLE);
            // The answers are sent with the gameId from NEW_CHALLENGE, including for a replay.
            requestWithConnectionCheck(new ApiRequest(answers, gameId, null, false), new SendGameParser(3), this);
            return;
        }
        final Question question = questions.get(index);
        answered = false;
        // uptimeMillis is used, so a change to the wall clock during a question does not distort
        // the response time.
        questionStart = SystemClock.uptimeMillis();
        progressText.setText((index + 1) + "/" + questions.size());
        questionText.setText(question.getOwner());
        List texts = question.getAnswers();
        for (int i = 0; i < answerButtons.size(); i++) {
            final Button button = answerButtons.get(i);
            // Buttons beyond the answer count are hidden; with 3 answers the fourth button is
            // GONE, and with a null list all four are.
            boolean shown = texts != null && i < texts.size();
            button.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (!shown) continue;
            button.setText(String.valueOf(texts.get(i)));
            // Clears the green that the previous question may have left on this button.
            button.setBackgroundColor(Color.WHITE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's text is compared, not its position, so the answer order does
                    // not matter for scoring.
                    answer(question, button.getText().toString());
                }
            });
        }
    }

    /** Records the answer once (right answers score by the time left), shows the right one, moves on. */
    public void answer(Question question, String text) {
        // Also ignores taps during the one-second pause, since answered stays true until the next
        // question.
        if (answered) return;
        answered = true;
        long responseTime = SystemClock.uptimeMillis() - questionStart;
        // A tap is right only when its text equals getNote exactly.
        boolean correct = text.equals(question.getNote());
        // Converted to milliseconds to match responseTime.
        long limit = QuizController.DEFAULT_LIMIT_TIME * 1000L;
        QuestionAnswer answer = new QuestionAnswer();
        answer.setQuestionId(question.getColor());
        answer.setResponseTime(responseTime);
        answer.setAnswerType(correct ? QuizController.ANSWER_CORRECT : QuizController.ANSWER_WRONG);
        // With a limit of 20000 ms and an answer after 12500 ms, the answer scores
        // POINTS_PER_ANSWER + 7.5; from 20000 ms on the bonus is 0, and a wrong answer scores 0.
        answer.setPoints(correct ? QuizController.POINTS_PER_ANSWER + Math.max(0, limit - responseTime) / 1000f : 0f);
        answers.add(answer);
        // Every button whose text matches the right answer turns green; a wrong pick is not
        // marked.
        for (Button button : answerButtons) {
            if (button.getText().toString().equals(question.getNote())) button.setBackgroundColor(Color.GREEN);
        }
        // The right answer stays visible for one second before the next question replaces it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nextQuestion();
            }
        }, 1000);
    }

    @Override
    public void onResultDismissed() {
        finish();
    }
}
