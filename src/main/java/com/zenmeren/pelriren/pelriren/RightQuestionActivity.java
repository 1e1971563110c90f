/*
 * Presents a run of questions from one category, lets the user pick one of up to four answers and
 * rate the question, then sends the answer with its rating to the server. onCreate reads the
 * category from the intent or the theme, builds the toolbar and the four answer buttons, and
 * requests the questions. onResponse handles the "PENDING_QUESTIONS" reply by creating a
 * QuestionRound, and the "SEND_CORRECT_QUESTION" reply by updating the user session and moving to
 * the next question. QuestionRound holds the question list, the current index and the answers
 * waiting to be sent, and it listens to the answer buttons. Each question goes through an answer
 * click, a validate click that opens the rating dialog, a dialog close that sends the request, and
 * a reply that advances the index; running past the last question finishes the activity.
 */
package com.zenmeren.pelriren.pelriren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;
import app.quiz.QuizRequest;
import app.quiz.QuizResponseParser;
import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import images.ImageLoader;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;
import app.model.AppSettings;
import app.model.Category;
import app.model.ConfigData;
import app.model.ConfigKeys;
import app.model.LocalPathHelper;
import app.model.Question;
import app.model.ThemeSettings;
import app.model.UserSession;
import app.errors.DialogCallback;
import app.rating.RateQuestionDialog;
import app.subscriptions.Unsubscriber;
import app.submit.SendCorrectionsParser;
import pelriren.api.UserActionRequest;
import app.util.StringUtils;
import app.correction.CorrectionResponse;
import app.questions.QuestionsResponse;
import questions.QuestionAnswer;
import network.ServerResponse;
import storage.DownloadQueue;
import app.format.CurrencyFormatter;
import logging.DateFormatter;

import com.bizfit.geppsac.R;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Replies to requests reach onResponse and onRequestError here, because requestWithConnectionCheck
 * is given this activity as its callback.
 */
public class RightQuestionActivity extends BaseActivity {
   public static final int NO_VALUE = 0;
   /**
    * Category id, color and icon come from the intent; Long.MIN_VALUE and Integer.MIN_VALUE are
    * the read defaults meaning an extra was missing, and onCreate aborts on them.
    */
   public long categoryId;
   public int categoryColor;
   public String categoryIcon;
   public TextView toolbarTitle;
   public ImageView toolbarCategoryIcon;
   public Button validateButton;
   public TextView questionTitle;
   public ViewGroup answersContainer;
   public ScrollView scrollView;
   /**
    * The four answer buttons in layout order; button i shows answer i of the current question, so
    * this order must match the answer order.
    */
   public ArrayList answerButtons;
   public AppBarLayout appBarLayout;
   /**
    * Created only once questions have arrived; null before that.
    */
   public QuestionRound questionRound;
   /**
    * Created in onCreate on the main thread, so runnables posted to it run there and may touch
    * views.
    */
   public Handler handler;

   @Override
   public final int getLayoutId() {
      return R.layout.activity_right_question;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.theme = ThemeSettings.get();
      Intent intent = this.getIntent();
      ThemeSettings theme;
      // Extras are read when the caller supplied a category or there is no theme; otherwise only
      // the icon comes from the theme prefix, and categoryId and categoryColor keep their default
      // 0, which passes the sentinel check below.
      if (intent.hasExtra("CATEGORY_ID") || (theme = this.theme) == null) {
         this.categoryId = intent.getLongExtra("CATEGORY_ID", Long.MIN_VALUE);
         this.categoryColor = intent.getIntExtra("CATEGORY_COLOR", Integer.MIN_VALUE);
         this.categoryIcon = intent.getStringExtra("CATEGORY_ICON");
      } else {
         this.categoryIcon = theme.getPrefix();
      }

      // A missing extra leaves its sentinel, e.g. no CATEGORY_COLOR gives Integer.MIN_VALUE, and
      // the screen closes with a generic error; the return skips all view setup and the request.
      if (this.categoryId == Long.MIN_VALUE || this.categoryColor == Integer.MIN_VALUE || StringUtils.isEmpty(this.categoryIcon)) {
         showMessageAndFinish(this, LocalizedStrings.getLocalizedString(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
         return;
      }

      this.handler = new Handler();
      Toolbar toolbar = findViewById(R.id.toolbar_right_question);
      this.appBarLayout = findViewById(R.id.appbarlayout_right_question);
      // The inflated layout carries the title text and category icon; it is added to the toolbar
      // below, and the built-in title is blanked so only this view's text shows.
      View toolbarView = this.getLayoutInflater().inflate(R.layout.toolbar, toolbar, false);
      this.toolbarTitle = toolbarView.findViewById(R.id.tv_toolbar_title);
      this.toolbarTitle.setTypeface(FontManager.getInstance().medium);
      this.toolbarTitle.setMaxLines(2);
      this.toolbarTitle.setEllipsize(TextUtils.TruncateAt.END);
      this.toolbarCategoryIcon = toolbarView.findViewById(R.id.tv_toolbar_category);
      this.scrollView = findViewById(R.id.sv_right_question);
      toolbar.setTitle("");
      toolbar.addView(toolbarView);
      toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
      this.setupToolbar(toolbar, this.appBarLayout);
      this.configureActionBar();
      this.questionTitle = findViewById(R.id.tv_right_question_title);
      this.questionTitle.setTypeface(FontManager.getInstance().condensedRegular);
      this.answerButtons = new ArrayList();
      this.answersContainer = findViewById(R.id.container_right_questions_answers);
      // Buttons are added in order 1 to 4; QuestionRound relies on this order when it maps answers
      // to buttons and hides the unused ones.
      TextView firstAnswer = (Button) findViewById(R.id.btn_play_answer1);
      firstAnswer.setTypeface(FontManager.getInstance().condensedRegular);
      this.answerButtons.add(firstAnswer);
      TextView secondAnswer = (Button) findViewById(R.id.btn_play_answer2);
      secondAnswer.setTypeface(FontManager.getInstance().condensedRegular);
      this.answerButtons.add(secondAnswer);
      TextView thirdAnswer = (Button) findViewById(R.id.btn_play_answer3);
      thirdAnswer.setTypeface(FontManager.getInstance().condensedRegular);
      this.answerButtons.add(thirdAnswer);
      TextView fourthAnswer = (Button) findViewById(R.id.btn_play_answer4);
      fourthAnswer.setTypeface(FontManager.getInstance().condensedRegular);
      this.answerButtons.add(fourthAnswer);
      this.validateButton = findViewById(R.id.btn_add_question_validate);
      this.validateButton.setTypeface(FontManager.getInstance().medium);
      this.validateButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_VALORAR_PREGUNTA));
      // The loading indicator stays up until a reply is handled; the parser and this activity as
      // listener route the result to onResponse or onRequestError.
      this.showLoading();
      QuizRequest activityRequest = new QuizRequest(SessionManager.getInstance().getToken(), this.categoryId);
      this.requestWithConnectionCheck(activityRequest, new QuizResponseParser(5), this);
   }

   @Override
   public final void onRequestError(Unsubscriber error) {
      // error.item is cast to String, so it must hold a message or be null; both branches end by
      // finishing the activity.
      if (error != null && !StringUtils.isEmpty((String) error.item)) {
         showMessageAndFinish(this, (String)error.item);
      } else {
         DateFormatter.logError("RightQuestionActivity: onError");
         showMessageAndFinish(this, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_INESPERADO));
      }

   }

   @Override
   public final void onResponse(final String tag, final ServerResponse response) {
      // If the base handling throws, the trace is printed and the reply is dropped, so nothing
      // below runs.
      try {
         super.onResponse(tag, response);
      } catch (Exception exception) {
         exception.printStackTrace();
         return;
      }

      if (Boolean.TRUE.equals(response.success)) {
         Runnable runnable;
         switch (tag) {
         // View work is posted so it runs on the main thread. An empty list closes the screen with
         // a message; otherwise the round starts at index 0 and the scroll view is made visible.
         case "PENDING_QUESTIONS":
            QuestionsResponse questionsResponse = (QuestionsResponse)response;
            runnable = new Runnable() {
               @Override
               public final void run() {
                  if (questionsResponse.questions.size() > 0) {
                     questionRound = new QuestionRound(questionsResponse.questions, null);
                     questionRound.showQuestion(questionRound.index);
                     scrollView.setVisibility(View.VISIBLE);
                  } else {
                     showMessageAndFinish(RightQuestionActivity.this, LocalizedStrings.getLocalizedString(R.string.TR_NO_EXISTEN_SUFICIENTES_PREGUNTAS_DE_ESTA_CATEGORIA));
                  }

               }
            };
            this.handler.post(runnable);
            break;
         case "SEND_CORRECT_QUESTION":
            CorrectionResponse correctionResponse = (CorrectionResponse)response;
            // Integer.MIN_VALUE marks a missing field; all six must be present, otherwise an error
            // is shown and the activity finishes.
            if (correctionResponse.points != Integer.MIN_VALUE && correctionResponse.level != Integer.MIN_VALUE && correctionResponse.experience != Integer.MIN_VALUE && correctionResponse.score != Integer.MIN_VALUE && correctionResponse.correctCount != Integer.MIN_VALUE && correctionResponse.wrongCount != Integer.MIN_VALUE) {
               runnable = new Runnable() {
                  @Override
                  public final void run() {
                     // Points, level and experience replace the stored values, which are saved
                     // before listeners are notified of the change.
                     UserSession userSession = SessionManager.getInstance().getUserSession();
                     userSession.setPoints(correctionResponse.points);
                     userSession.setLevel(correctionResponse.level);
                     userSession.setExperience(correctionResponse.experience);
                     userSession.save();
                     userSession.notifyChanged();
                     ConfigKeys configKeys = ConfigData.KEYS;
                     new HashMap();
                     new HashMap();
                     HashMap statsUpdates = new HashMap();
                     new HashMap();
                     // The total is correct plus wrong, e.g. 7 correct and 3 wrong give 10.
                     Integer total = correctionResponse.correctCount + correctionResponse.wrongCount;
                     statsUpdates.put(configKeys.total, total);
                     Integer correct = correctionResponse.correctCount;
                     statsUpdates.put(configKeys.correct, correct);
                     Integer wrong = correctionResponse.wrongCount;
                     statsUpdates.put(configKeys.wrong, wrong);
                     // The mask drops the alpha byte so the string always has six hex digits, e.g.
                     // 0xFF3366CC becomes "#3366CC".
                     String color = String.format("#%06X", categoryColor & 0xffffff);
                     statsUpdates.put(configKeys.color, color);
                     String category = categoryIcon;
                     statsUpdates.put(configKeys.category, category);
                     Integer score = correctionResponse.score;
                     statsUpdates.put(configKeys.score, score);
                     DownloadQueue.getInstance().enqueue("STATISTICS");
                     QuestionRound qr = questionRound;
                     // The sent answers are cleared so the next send carries only new ones, then
                     // the index advances; showQuestion finishes the activity once the index
                     // passes the last question.
                     qr.answers.clear();
                     questionRound.index += 1;
                     qr.showQuestion(qr.index);
                  }
               };
               this.handler.post(runnable);
            } else {
               showMessageAndFinish(this, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_INESPERADO_ENVIANDO_CORRECCIONES));
            }
         }
      } else {
         String message;
         switch (tag) {
         case "PENDING_QUESTIONS":
            if (!StringUtils.isEmpty(response.message)) {
               message = response.message;
            } else {
               message = LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_PREGUNTAS);
            }

            showMessageAndFinish(this, message);
            break;
         // After a failed send the message is shown and the activity is asked to finish, while the
         // round still drops its pending answers and moves on instead of resending them.
         case "SEND_CORRECT_QUESTION":
            if (!StringUtils.isEmpty(response.message)) {
               message = response.message;
            } else {
               message = LocalizedStrings.getLocalizedString(R.string.TR_ERROR_INESPERADO_ENVIANDO_CORRECCIONES);
            }

            showMessageAndFinish(this, message);
            QuestionRound qr = this.questionRound;
            qr.answers.clear();
            this.questionRound.index += 1;
            qr.showQuestion(qr.index);
         }
      }

   }

   /**
    * Drives one pass through the question list: it is the click listener of every answer button
    * and keeps the chosen answer until the rating dialog sends it.
    */
   public final class QuestionRound implements View.OnClickListener {
      public List<Question> questions;
      /**
       * Answers waiting to be sent; cleared when a send reply is handled.
       */
      public ArrayList answers;
      public int index;
      public Question question;
      /**
       * Answer for the shown question, set by an answer click and reset to null once it is moved
       * into answers.
       */
      public QuestionAnswer currentAnswer;

      /**
       * Starts at index 0 and registers this round as the click listener of every answer button,
       * replacing any earlier listener.
       */
      public QuestionRound(List questions, LocalPathHelper marker) {
         this.index = 0;
         this.questions = questions;
         this.answers = new ArrayList();
         Iterator iterator = RightQuestionActivity.this.answerButtons.iterator();

         while(iterator.hasNext()) {
            Object element = iterator.next();
            Button button = (Button)element;
            button.setOnClickListener(this);
         }

      }

      /**
       * Used to lock all buttons after one pick and to unlock them when the next question is
       * shown.
       */
      public final void setAnswersClickable(boolean value) {
         Iterator iterator = RightQuestionActivity.this.answerButtons.iterator();

         while(iterator.hasNext()) {
            Object element = iterator.next();
            Button button = (Button)element;
            button.setClickable(value);
         }

      }

      /**
       * An index outside the list, such as size() after the last answer, finishes the activity
       * instead of showing anything.
       */
      public final void showQuestion(int index) {
         if (index >= 0 && index < this.questions.size()) {
            this.question = (Question)this.questions.get(index);
            this.setAnswersClickable(true);
            // Colors, title and icon all come from the first category in the question's path, so
            // that path must not be empty.
            int categoryColor = ((Category)this.question.getPath().get(0)).getColor();
            int answersColor = ((Category)this.question.getPath().get(0)).getAnswerColor();
            RightQuestionActivity.this.appBarLayout.setBackgroundColor(categoryColor);
            RightQuestionActivity.this.setActionBarColor(categoryColor);
            RightQuestionActivity.this.toolbarTitle.setText(((Category)this.question.getPath().get(0)).getName());
            ImageLoader.get().load(RightQuestionActivity.this.toolbarCategoryIcon, ((Category)this.question.getPath().get(0)).getImage());
            RightQuestionActivity.this.answersContainer.setBackgroundColor(((Category)this.question.getPath().get(0)).getColor());
            RightQuestionActivity.this.validateButton.setBackground(DrawableFactory.create(categoryColor, 10, 300));
            RightQuestionActivity.this.questionTitle.setText(this.question.getOwner());
            ArrayList answers = this.question.getAnswers();
            // Validate stays disabled until an answer is clicked; its listener is replaced for
            // each question so that it reads the current round.
            RightQuestionActivity.this.validateButton.setEnabled(false);
            RightQuestionActivity.this.validateButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View clickedView) {
                  RightQuestionActivity.this.handler.post(new Runnable() {
                     @Override
                     public final void run() {
                        RateQuestionDialog rateDialog = new RateQuestionDialog(RightQuestionActivity.this);
                        AppSettings settings = AppSettings.getInstance();
                        // Reward points, average rating and rating count are cast and unboxed
                        // straight from the value maps, so those entries must be present with
                        // these boxed types.
                        int points = (Integer) settings.values.get(settings.columns.rateQuestionPoints);
                        Question currentQuestion = QuestionRound.this.question;
                        double averageRating = (Double) currentQuestion.values.get(currentQuestion.columns.averageRating);
                        Question ratedQuestion = QuestionRound.this.question;
                        int ratingCount = (Integer) ratedQuestion.values.get(ratedQuestion.columns.ratingCount);
                        rateDialog.averageRating = averageRating;
                        rateDialog.ratingCount = ratingCount;
                        StringBuilder builder = new StringBuilder();
                        // A plus sign is added only for positive points, e.g. 5 gives "+" followed
                        // by the formatted points text, while 0 or a negative value gets no sign.
                        if (points > 0) {
                           builder.append("+");
                        }
                        StringBuilder pointsBuilder = builder.append(String.format(rateDialog.context.getResources()
                                .getConfiguration().locale, LocalizedStrings.getFormatString(R.string.TR_X_PUNTOS),
                                CurrencyFormatter.format(rateDialog.context, points)));
                        rateDialog.pointsText.setText(pointsBuilder.toString());
                        // On close, the pending answer takes the selected rating and is sent along
                        // with every answer still in the list; a null currentAnswer means nothing
                        // was picked or it was already sent, so a second close sends nothing.
                        rateDialog.listener = new DialogCallback() {
                           @Override
                           public final void onDialogClosed() {
                              QuestionRound round = QuestionRound.this;
                              QuestionAnswer answer = round.currentAnswer;
                              if (answer != null) {
                                 answer.reviewCalification = rateDialog.selectedRating;
                                 round.answers.add(answer);
                                 round.currentAnswer = null;
                                 BaseActivity activity = round.outerActivity();
                                 ArrayList pendingAnswers = round.answers;
                                 activity.showLoading();
                                 activity.requestWithConnectionCheck(new UserActionRequest(SessionManager.getInstance().getToken(), pendingAnswers), new SendCorrectionsParser(4), activity);
                              }
                           }
                        };
                        // If the dialog fails to show, the error is only printed; the answer stays
                        // pending and validate stays enabled for another try.
                        try {
                           rateDialog.dialog.show();
                        } catch (Exception exception) {
                           exception.printStackTrace();
                        }
                     }
                  });
               }
            });

            int i;
            // Answers are expected to number at most four, one per button; each visible button is
            // reset to the answer color and unselected.
            for(i = 0; i < answers.size(); ++i) {
               Button button = (Button)RightQuestionActivity.this.answerButtons.get(i);
               Object element = answers.get(i);
               button.setText((CharSequence)element);
               button.setBackground(DrawableFactory.create(answersColor, 0, 5));
               button.setVisibility(View.VISIBLE);
               button.setSelected(false);
            }

            // Hide the buttons left over when the question has fewer than four answers
            for(; i < 4; ++i) {
               Button button = (Button)RightQuestionActivity.this.answerButtons.get(i);
               button.setVisibility(View.GONE);
               button.setClickable(false);
            }
         } else {
            RightQuestionActivity.this.finish();
         }

      }

      /**
       * Handles a click on any answer button: it records a single answer and locks the buttons so
       * the choice cannot change.
       */
      @Override
      public final void onClick(View view) {
         RightQuestionActivity.this.validateButton.setEnabled(true);
         this.setAnswersClickable(false);
         this.currentAnswer = new QuestionAnswer();
         QuestionAnswer currentAnswer = this.currentAnswer;
         // The answer's id is taken from the question's getColor value.
         currentAnswer.id = this.question.getColor();
         boolean correct = false;
         int correctColor = RightQuestionActivity.this.getResources().getColor(R.color.colorOk);
         Button selected = (Button)view;
         String selectedText = selected.getText().toString();
         // Correctness is decided by comparing the button text with the question's note; on a
         // wrong pick, every button whose text equals the note is highlighted as correct.
         if (this.question.getNote().equals(selectedText)) {
            selected.setBackground(DrawableFactory.create(correctColor, 0, 5));
            correct = true;
         } else {
            selected.setBackground(DrawableFactory.create(RightQuestionActivity.this.getResources().getColor(R.color.colorError), 0, 5));
            Iterator iterator = RightQuestionActivity.this.answerButtons.iterator();

            while(iterator.hasNext()) {
               Object element = iterator.next();
               Button button = (Button)element;
               if (this.question.getNote().equals(button.getText().toString())) {
                  button.setBackground(DrawableFactory.createGradient(correctColor, correctColor, 0, 5));
               }
            }
         }

         this.currentAnswer.isCorrect = correct;
      }

      /**
       * Lets the anonymous dialog callback reach the enclosing activity.
       */
      final RightQuestionActivity outerActivity() {
         return RightQuestionActivity.this;
      }
   }
}
