/*
 * Runs a one-player quiz screen in portrait. onCreate reads intent extras to classify the document
 * (own game, own test, own poll, documentation game, assessment, revision or plain category game),
 * binds every view and then starts one of three flows: the documentation dialog, an assessment
 * info request, or loadQuestions. The questions response builds an IndividualQuizController, which
 * drives play through the QuizView getters and reports back through onGameFinished.
 * sendGameRequest then posts the answers, and onResponse shows a result dialog or calls onExit,
 * which sets the activity result and finishes. The flags set in onCreate choose the request, the
 * parser and the branch at every later step, so they must be set before anything else runs.
 */
package com.zenmeren.pelriren.play;

import app.document.ui.DocumentRepository;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.AppHelpers;
import androidx.percentlayout.widget.PercentRelativeLayout;

import actions.ActionParser;
import actions.ActionRequest;
import network.ApiResponseHandler;
import network.BaseRequest;
import network.ServerResponse;
import app.assets.ui.DialogUtils;
import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import images.ImageLoader;
import app.assets.ui.LocalizedStrings;
import app.base.BaseActivity;
import broadcast.LocalBroadcast;
import app.errors.DialogCallback;
import colors.ColorParser;
import config.AppConfig;
import dialog.BaseDialog;
import dialog.GameDocumentationDialog;
import dialog.GenericResultDialog;
import dialog.IndividualGameResumeDialog;
import dialog.SimpleDialog;
import documentation.CompleteDocumentationParser;
import documentation.CompleteDocumentationRequest;
import documentation.CompletionResponse;
import documentation.DocumentationCompletionResponse;
import storage.DownloadQueue;
import app.format.CurrencyFormatter;
import game.AssessmentDialog;
import game.CloseClickListener;
import game.GameCache;
import game.OwnGameCompletedDialog;
import game.OwnTestCompletedDialog;
import game.TestResultDialog;
import individual.IndividualGameParser;
import individual.IndividualGameRequest;
import individualquestions.IndividualQuestionsResponse;
import individualresult.SendGameParser;
import logging.DateFormatter;
import app.model.Category;
import app.model.ChallengeConfig;
import app.model.ContentItem2;
import app.model.Document;
import app.model.Game;
import model.GameResult;
import model.GameSummary;
import app.model.ModelHelpers;
import app.model.OwnGame;
import app.model.OwnPoll;
import app.model.OwnTestRecord;
import app.model.ThemeSettings;
import app.model.UserSession;
import multimedia.MultimediaPlayer;
import newowngame.NewOwnGameParser;
import newownpoll.NewOwnPollParser;
import newownpoll.NewOwnPollRequest;
import newowntest.NewOwnTestParser;
import newowntest.NewOwnTestRequest;
import owngame.CompleteOwnGameParser;
import owngame.CompleteOwnGameRequest;
import owngame.CompleteOwnResponse;
import ownpoll.CompleteOwnPollParser;
import ownpoll.CompleteOwnPollRequest;
import owntest.CompleteOwnTestParser;
import owntest.CompleteOwnTestRequest;
import params.GameParams;
import path.CompletedGameDialog;
import app.questions.QuestionsResponse;
import quiz.IndividualQuizController;
import quiz.QuizController;
import app.api.ApiRequest;
import revision.RevisionRequest;
import revisionresult.RevisionParser;
import sendgame.SendGameResponse;
import app.util.StringUtils;
import app.subscriptions.Unsubscriber;
import types.DocumentType;
import views.QuizView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import com.zenmeren.pelriren.custom.CircularProgressBar;
import com.zenmeren.pelriren.custom.RelativeScrollLayout;
import com.zenmeren.pelriren.custom.ZoomableImageView;
import com.zenmeren.pelriren.play.custom.CustomAnswersScrollView;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @description The individual game activity.
 */
public class IndividualGameActivity extends BaseActivity implements QuizView, DialogCallback,
		GameDocumentationDialog.Callback, MultimediaPlayer.Listener {
	
	public static final int DEFAULT_ERROR_CODE = 0;
	
	/* Request data. */
	public GameParams pendingRequest;
	
	/* Data from intent. */
	public Document currentGame;
	/**
	 * When true, loadQuestions sends a revision request with gameId and onGameFinished closes the
	 * screen without sending answers.
	 */
	public boolean isRevision;
	/**
	 * Read from the intent only for revisions. Otherwise each questions response overwrites it,
	 * and that value goes back to the server with the answers.
	 */
	public long gameId;
	/**
	 * Taken from GameCache in onCreate; a null value aborts the screen. Its start time, colour,
	 * name and image feed the loading screen and the game summary.
	 */
	public Category questionSource;
	/**
	 * True when the document is playable and game mode is on. In sendGameRequest and loadQuestions
	 * it is checked only after the own-game, own-test and own-poll flags, so those types win even
	 * when this is also true.
	 */
	public boolean isOfflineGame;
	/**
	 * Decides whether onCreate attaches the own game or test passed in the extras, and whether a
	 * completed own game opens a dialog or exits at once.
	 */
	public boolean isPathGame;
	public boolean isAssessment;
	/**
	 * True only when there is no document and the session role equals "ASSESSMENT". It makes
	 * onCreate request assessment info and makes the send result show the four-level assessment
	 * dialog.
	 */
	public boolean isAssessmentWithoutGame;
	/**
	 * These three are filled from the document's first own game, else its first own test, else its
	 * first own poll, so at most one of them is set. Later code casts or reads the one that
	 * matches the type flag.
	 */
	public OwnGame pathGameOwnGame;
	public ChallengeConfig pathGameOwnTest;
	/**
	 * Passed unchanged to CompletedGameDialog when a path assessment exits.
	 */
	public boolean hasPathGame;
	public boolean hasPathTest;
	public OwnPoll pathGameOwnPoll;
	
	/* Game data. */
	public QuizController gamePresenter;
	/**
	 * True when the document is playable, submittable and game mode is on. It makes onCreate open
	 * the documentation dialog first, and makes onExit return score extras and broadcast a bar
	 * update.
	 */
	public boolean isGameSubmittable;
	/**
	 * Copied from the category in loadQuestions; a value of 0 is sent as Long.MIN_VALUE in the
	 * question request.
	 */
	public long gameStartTime;
	public ThemeSettings appSettings;
	/**
	 * True for submittable, assessment-only, test and poll screens. It hides the extra-option row,
	 * the end label and the points texts.
	 */
	public boolean hasNoExtras;
	public boolean isGameType;
	public boolean isTestType;
	public boolean isPollType;
	/**
	 * Both are set only by a documentation completion response and read in onExit to build the
	 * DOC_GAME result.
	 */
	public GameResult gameResultOwn;
	public GameResult gameResult;
	/**
	 * Number of questions received, used as the maximum of the assessment result bar.
	 */
	public int answerCount;
	
	/* Layout views. */
	public TextView endText;
	public TextView questionProgressText;
	public ProgressBar determinateProgressBar;
	public ImageView categoryImage;
	public TextView categoryText;
	public TextView totalPointsText;
	public TextView pointsDiffText;
	public CircularProgressBar circularTimer;
	public TextView questionTitleText;
	public TextView answerCorrectionText;
	/**
	 * The four text answer buttons, always added in order 1 to 4.
	 */
	public ArrayList<Button> answerButtons;
	public LinearLayout extraTimeContainer;
	public LinearLayout simplyContainer;
	public LinearLayout solveContainer;
	public TextView extraTimeText;
	public TextView simplyText;
	public TextView solveText;
	public ImageView extraTimeIcon;
	public ImageView simplifyIcon;
	public ImageView solveIcon;
	public View backgroundLayout;
	public RelativeLayout contentContainer;
	public RelativeLayout pointsContainer;
	public LinearLayout topContainer;
	public LinearLayout questionsContainer;
	public RelativeLayout headerLayout;
	public LinearLayout optionsContainer;
	public RelativeLayout progressContainer;
	public TextView progressDialogTitle;
	public TextView progressDialogInfo;
	public ImageView circularProgressImage;
	public ImageView progressCategoryImage;
	public RelativeLayout finishProgressContainer;
	public RelativeScrollLayout questionScroll;
	public ViewGroup questionTranslucentContainer; // Question translucent container.
	public ViewGroup progressQuestionsContainer;
	public ImageView questionTypeImage;
	public TextView questionProgressNumberText;
	public ImageView multimediaArrow;
	public ViewGroup multimediaContainer;
	public ViewGroup multimediaImageContainer;
	public ImageView multimediaImage;
	public ProgressBar multimediaImageProgress;
	public ViewGroup multimediaImageDetailContainer;
	public ZoomableImageView multimediaImageDetailView;
	public ProgressBar multimediaImageDetailProgress;
	public ImageView multimediaImageDetailClose;
	public ViewGroup multimediaSurfaceContainer;
	public SurfaceView videoPlayerSurface;
	public ImageView multimediaVideoControl;
	public ProgressBar multimediaVideoProgress;
	public SeekBar multimediaVideoSeekBar;
	public View fakeVideoView;
	public ViewGroup multimediaAudioContainer;
	public ImageView multimediaAudioSoundIcon;
	public ImageView multimediaAudioControl;
	public ProgressBar multimediaAudioFrequency;
	public ProgressBar multimediaAudioProgress;
	public SeekBar multimediaAudioSeekBar;
	public View multimediaFakeView;
	public ViewGroup freeTextContainer;
	public ViewGroup freeTextInnerContainer;
	public ViewGroup freeTextWrapper; // Free text wrapper.
	public TextView freeTextCorrectText;
	public EditText freeTextEdit;
	public View freeTextView;
	public TextView freeTextCount;
	public Button freeTextValidateButton;
	public ViewGroup imageAnswersContainer;
	public ViewGroup imageAnswer1Container;
	public ImageView imageAnswer1Center;
	public ImageView imageAnswer1Crop;
	public ImageView imageAnswer1Response;
	public ImageView imageAnswer1Show;
	public ViewGroup imageAnswer2Container;
	public ImageView imageAnswer2Center;
	public ImageView imageAnswer2Crop;
	public ImageView imageAnswer2Response;
	public ImageView imageAnswer2Show;
	public ViewGroup imageAnswer3Container;
	public ImageView imageAnswer3Center;
	public ImageView imageAnswer3Crop;
	public ImageView imageAnswer3Response;
	public ImageView imageAnswer3Show;
	public ViewGroup imageAnswer4Container;
	public ImageView imageAnswer4Center;
	public ImageView imageAnswer4Crop;
	public ImageView imageAnswer4Response;
	public ImageView imageAnswer4Show;
	public ViewGroup imageAnswer1SimpleContainer;
	public ImageView imageAnswer1SimpleCenter;
	public ImageView imageAnswer1SimpleCrop;
	public ImageView imageAnswer1SimpleResponse;
	public ImageView imageAnswer1SimpleShow;
	public ViewGroup imageAnswer2SimpleContainer;
	public ImageView imageAnswer2SimpleCenter;
	public ImageView imageAnswer2SimpleCrop;
	public ImageView imageAnswer2SimpleResponse;
	public ImageView imageAnswer2SimpleShow;
	public ViewGroup hotspotContainer;
	public ImageView hotspotImage;
	public PercentRelativeLayout hotspotLayout;
	public PercentRelativeLayout hotspotDetailLayout;
	public ImageView hotspotShowImage;
	public ImageView hotspotZone1;
	public ImageView hotspotZone2;
	public ImageView hotspotZone3;
	public ImageView hotspotZone4;
	public ViewGroup hotspotImageDetailContainer;
	public ImageView hotspotDetailImage;
	public ImageView hotspotImageDetailClose;
	public ImageView hotspotDetailZone1;
	public ImageView hotspotDetailZone2;
	public ImageView hotspotDetailZone3;
	public ImageView hotspotDetailZone4;
	public View dividerTop;
	public View dividerMiddle;
	public View dividerBottom;
	public View dividerFirstLine;
	public View dividerSecondLine;
	public View dividerHotspotBottom;
	public View dividerHotspotTop;
	public CustomAnswersScrollView answersScroll; // Container to add the answers.

	/* Multimedia dialog. */
	public MultimediaPlayer imageDialog;
	/**
	 * Looked up in showMultimedia and shown only when the own game has neither an image nor a
	 * video, to colour the background.
	 */
	public View backgroundTint;

	/* UI handler. */
	public Handler uiHandler;

    /* User session. */
    public UserSession userSession;
	
	/*
	 * Function: onCreate
	 * Description: Initialize view references.
	 * Parameters:
	 *  - savedInstanceState: the saved instance state.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		/* Sets the content view and initializes activity components. */
		currentGame = (Document) getIntent().getParcelableExtra("DOCUMENT");
		// currentGame is read before super.onCreate because getLayoutId picks the poll layout from
		// it, and the views found below belong to whichever layout was chosen.
		super.onCreate(savedInstanceState);

		/* Shows the notch views on tall screens. */
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The float casts avoid integer division. For 2340x1080 the ratio is 2.17, above 17/9
		// (about 1.89), so the notch views show; for 1920x1080 it is 1.78, so they stay hidden.
		float aspectRatio = ((float) metrics.heightPixels / (float) metrics.widthPixels);
		if (aspectRatio > (17f / 9f)) {
			View clock = findViewById(R.id.notch_view_clock);
			View statusBar = findViewById(R.id.notch_view_status_bar);
			// Each notch view is null-checked, since the chosen layout may not contain it.
			if (statusBar != null) statusBar.setVisibility(View.VISIBLE);
			if (clock != null) clock.setVisibility(View.VISIBLE);
		}

		isRevision = getIntent().getBooleanExtra("IS_REVISION", false);
		isPathGame = getIntent().getBooleanExtra("IS_PATH_GAME", false);
		isAssessment = getIntent().getBooleanExtra("IS_ASSESSMENT", false);
		hasPathGame = getIntent().getBooleanExtra("HAS_PATH_GAME", false);
		hasPathTest = getIntent().getBooleanExtra("HAS_PATH_TEST", false);

		// gameId is taken from the intent only for a revision. For other games it comes from the
		// questions response.
		if (isRevision)
			gameId = getIntent().getLongExtra("GAME_ID", 0);

		// Any exception here, for example a null role, counts as not being an assessment rather
		// than stopping the screen.
		try {
			isAssessmentWithoutGame = currentGame == null && UserSession.getInstance().getRole().equals("ASSESSMENT");
		} catch (Exception e) {
			isAssessmentWithoutGame = false;
		}

		if (currentGame != null) {
			// The three type flags are exclusive because they compare one document type. The
			// submittable flag needs every condition of the offline flag plus isSubmittable.
			isOfflineGame = currentGame.isPlayable() && UserSession.getInstance().isGameModeEnabled();
			isGameSubmittable = currentGame.isPlayable() && currentGame.isSubmittable() && UserSession.getInstance().isGameModeEnabled();
			isGameType = currentGame.getType().equals(DocumentType.GAME);
			isTestType = currentGame.getType().equals(DocumentType.TEST);
			isPollType = currentGame.getType().equals(DocumentType.POLL);

			// A normal document is swapped for the stored copy with the same creator id when the
			// repository has one; the intent copy is kept otherwise.
			if (!isPathGame) {
				// Uses the stored copy of the document when there is one.
				Document game = DocumentRepository.getInstance().getDocument(currentGame.getCreatorId());
				if (game != null) currentGame = game;
			} else {
				// Attaches the path game's own game or own test.
				OwnGame ownGame = (OwnGame) getIntent().getParcelableExtra("PATH_GAME_OWN_GAME");
				// For a path game, the own game from the extras becomes the document's only own
				// game. Only when there is none does the own test become its only own test; an
				// absent extra leaves the lists unchanged.
				ChallengeConfig ownTest = (ChallengeConfig) getIntent().getParcelableExtra("PATH_GAME_OWN_TEST");
				if (ownGame != null) {
					ArrayList<OwnGame> ownGameList = new ArrayList<>();
					ownGameList.add(ownGame);
					currentGame.setOwnGames(ownGameList);
				} else if (ownTest != null) {
					ArrayList<OwnTestRecord> ownTestList = new ArrayList<>();
					ownTestList.add(ownTest);
					currentGame.setOwnTests(ownTestList);
				}
			}

			// Own games are checked first, then own tests, then own polls, so a document with both
			// a game and a test fills only pathGameOwnGame.
			if (currentGame.getOwnGames().size() > 0) {
				pathGameOwnGame = (OwnGame) currentGame.getOwnGames().get(0);
			} else if (currentGame.getOwnTests().size() > 0) {
				pathGameOwnTest = (ChallengeConfig) currentGame.getOwnTests().get(0);
			} else if (currentGame.getOwnPolls().size() > 0) {
				pathGameOwnPoll = (OwnPoll) currentGame.getOwnPolls().get(0);
			}
		} else {
			// With no document every type flag is false, so the later request code always falls
			// through to the category-game branch.
			isOfflineGame = false;
			isGameSubmittable = false;
			isGameType = false;
			isTestType = false;
			isPollType = false;
		}
		// Example: an own test gives isTestType true, so hasNoExtras is true and the points and
		// options are hidden. A plain category game with no document leaves it false.
		hasNoExtras =
				isGameSubmittable || isAssessmentWithoutGame || isTestType || isPollType;

		// The screen is locked to portrait; onConfigurationChanged still forwards any orientation
		// it gets.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Created on the main thread here, so the work that onResponse posts to it runs on the UI
		// thread.
		uiHandler = new Handler();

        /* Gets the user session and the app configuration. */
        userSession = UserSession.getInstance();
        appSettings = ThemeSettings.getInstance();
        
        /* Shows an error when the session or the settings are missing. */
        if (userSession == null || appSettings == null) {
        	// The early return skips all view binding, so nothing below runs with a missing
        	// session or theme.
        	showMessageAndFinish(this, LocalizedStrings.getLocalizedString(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
        	finish();
        	return;
		}

		/* Sets the question source. */
		questionSource = GameCache.instance.category;

		// A poll screen is coloured from its own poll, with "#" prefixed to the stored colour.
		// This needs pathGameOwnPoll to be set for every poll document.
		if (isPollType) {
			View layout = findViewById(R.id.layout_activity_individual_game_poll);
			layout.setBackgroundColor(ColorParser.parse("#" + pathGameOwnPoll.getColor()));
		}

		/* Gets the layout references and creates its components. */
		endText = findViewById(R.id.tv_play_end);
		ImageView closeButton = findViewById(R.id.tv_close);
		questionProgressText = findViewById(R.id.tv_question_progress);
		TextView questionProgressCount = findViewById(R.id.tv_title);
		determinateProgressBar = findViewById(R.id.determinateBar);

		if (endText != null) {
			endText.setTypeface(FontManager.getInstance().medium);
			endText.setText(LocalizedStrings.getLocalizedString(R.string.TR_FIN).toUpperCase());
		}

		// Extras-free and assessment screens hide the end label. Polls also get a visible close
		// button, the document title in the header and a close handler.
		if (hasNoExtras || isAssessment) {
			if (endText != null) endText.setVisibility(View.GONE);
			if (isPollType) {
				closeButton.setVisibility(View.VISIBLE);
				questionProgressText.setTypeface(FontManager.getInstance().regular);
				questionProgressCount.setText(currentGame.getTitle());
				questionProgressCount.setTypeface(FontManager.getInstance().getBold());

				closeButton.setOnClickListener(new CloseClickListener(this));
			}
		}

		categoryImage = findViewById(R.id.img_play_category);
		categoryText = findViewById(R.id.tv_play_category);
		if (categoryText != null) {
			categoryText.setTypeface(FontManager.getInstance().regular);
		}

		totalPointsText = findViewById(R.id.tv_play_total_points);
		pointsDiffText = findViewById(R.id.tv_play_points_diff);

		// INVISIBLE keeps the points text's space in the header, while the diff text uses GONE and
		// takes no space.
		if (totalPointsText != null) {
			if (hasNoExtras || isGameType) totalPointsText.setVisibility(View.INVISIBLE);
			totalPointsText.setTypeface(FontManager.getInstance().italic);
		}
		if (pointsDiffText != null) {
			if (hasNoExtras) pointsDiffText.setVisibility(View.GONE);
			pointsDiffText.setTypeface(FontManager.getInstance().condensedBold);
			DrawableFactory.setTextColor(pointsDiffText, getResources().getColor(R.color.colorTextWhite));
		}

		circularTimer = findViewById(R.id.circular_progress_play_time);
		questionTitleText = findViewById(R.id.tv_play_question_title);
		questionTitleText.setTypeface(FontManager.getInstance().condensedRegular);

		answerCorrectionText = findViewById(R.id.tv_play_answer_correction);
		answerCorrectionText.setTypeface(FontManager.getInstance().condensedBold);

		// The buttons are looked up and styled one by one and added in answer order 1 to 4.
		answerButtons = new ArrayList<>();
		Button answerButton = findViewById(R.id.btn_play_answer1);
		answerButton.setTypeface(FontManager.getInstance().condensedRegular);
		answerButtons.add(answerButton);
		answerButton = findViewById(R.id.btn_play_answer2);
		answerButton.setTypeface(FontManager.getInstance().condensedRegular);
		answerButtons.add(answerButton);
		answerButton = findViewById(R.id.btn_play_answer3);
		answerButton.setTypeface(FontManager.getInstance().condensedRegular);
		answerButtons.add(answerButton);
		answerButton = findViewById(R.id.btn_play_answer4);
		answerButton.setTypeface(FontManager.getInstance().condensedRegular);
		answerButtons.add(answerButton);

		extraTimeContainer = findViewById(R.id.container_play_option_extra_time);
		simplyContainer = findViewById(R.id.container_play_option_simply);
		solveContainer = findViewById(R.id.container_play_option_solve);

		extraTimeText = findViewById(R.id.tv_play_option_extra_time);
		extraTimeText.setTypeface(FontManager.getInstance().condensedRegular);
		extraTimeText.setText(LocalizedStrings.getLocalizedString(R.string.TR_TIEMPO_EXTRA));
		simplyText = findViewById(R.id.tv_play_option_simply);
		simplyText.setTypeface(FontManager.getInstance().condensedRegular);
		simplyText.setText(LocalizedStrings.getLocalizedString(R.string.TR_SIMPLIFICAR));
		solveText = findViewById(R.id.tv_play_option_solve);
		solveText.setTypeface(FontManager.getInstance().condensedRegular);
		solveText.setText(LocalizedStrings.getLocalizedString(R.string.TR_RESOLVER));

		extraTimeIcon = findViewById(R.id.iv_option_extra_tima);
		simplifyIcon = findViewById(R.id.iv_option_simplify);
		solveIcon = findViewById(R.id.iv_option_solve);

		// The background stays hidden until showMultimedia shows it for own games.
		backgroundLayout = findViewById(R.id.background_layout);
		if (backgroundLayout != null) backgroundLayout.setVisibility(View.GONE);

		// Hidden while loading; loadQuestions and the questions responses make it visible again.
		contentContainer = findViewById(R.id.content_container);
		contentContainer.setVisibility(View.GONE);
		pointsContainer = findViewById(R.id.container_play_points);
		topContainer = findViewById(R.id.container_play_top);
		questionsContainer = findViewById(R.id.container_play_questions);
		headerLayout = findViewById(R.id.layout_header);
		optionsContainer = findViewById(R.id.container_play_options);
		// The option row (extra time, simplify, solve) is removed for screens with no extras.
		if (hasNoExtras && optionsContainer != null) optionsContainer.setVisibility(View.GONE);

		progressContainer = findViewById(R.id.relative_container_play_progress);
		progressDialogTitle = findViewById(R.id.tv_progress_dialog_title);
		progressDialogTitle.setTypeface(FontManager.getInstance().medium);

		progressDialogInfo = findViewById(R.id.tv_progress_dialog_info);
		progressDialogInfo.setTypeface(FontManager.getInstance().medium);
		// The info line stays hidden until loadQuestions shows the loading text.
		progressDialogInfo.setVisibility(View.GONE);

		circularProgressImage = findViewById(R.id.img_circular_progress);
		progressCategoryImage = findViewById(R.id.img_progress_dialog_category);
		finishProgressContainer = findViewById(R.id.container_finish_progress);

		ProgressWheel progressWheel = findViewById(R.id.progress_view_loading);
		// The loading wheel uses the theme's primary colour.
		progressWheel.setBarColor(appSettings.getPrimaryColor());

		questionScroll = findViewById(R.id.container_question);
		questionTranslucentContainer = findViewById(R.id.container_question_translucent);

		progressQuestionsContainer = findViewById(R.id.container_progress_questions);
		questionTypeImage = findViewById(R.id.img_progress_question_type);
		questionProgressNumberText = findViewById(R.id.tv_progress_question_progress);
		questionProgressNumberText.setTypeface(FontManager.getInstance().condensedRegular);

		multimediaArrow = findViewById(R.id.img_play_question_arrow_multimedia);
		multimediaContainer = findViewById(R.id.container_multimedia);
		multimediaImageContainer = findViewById(R.id.container_multimedia_image);
		multimediaImage = findViewById(R.id.img_multimedia_image);
		multimediaImageProgress = findViewById(R.id.progress_multimedia_image);
		multimediaImageDetailContainer = findViewById(R.id.container_multimedia_image_detail);
		multimediaImageDetailView = findViewById(R.id.img_multimedia_image_detail);
		multimediaImageDetailProgress = findViewById(R.id.progress_multimedia_image_detail);
		multimediaImageDetailClose = findViewById(R.id.img_multimedia_image_detail_close);
		// The image-detail close button gets the same rounded black-and-white background as the
		// hotspot close wrapper below.
		multimediaImageDetailClose.setBackground(DrawableFactory.createRoundedBackground(getResources()
				.getColor(R.color.black), Color.WHITE, 2, 300));
		multimediaSurfaceContainer = findViewById(R.id.container_surface);
		videoPlayerSurface = findViewById(R.id.video_player_multimedia_video);
		multimediaVideoControl = findViewById(R.id.img_multimedia_video_control);
		multimediaVideoProgress = findViewById(R.id.progress_multimedia_video);
		multimediaVideoSeekBar = findViewById(R.id.seekbar_multimedia_video);
		// Clearing the seek bar padding lets the bar sit flush with its container; the audio bar
		// gets the same treatment.
		multimediaVideoSeekBar.setPadding(0, 0, 0, 0);
		fakeVideoView = findViewById(R.id.view_multimedia_fake_video);
		multimediaAudioContainer = findViewById(R.id.container_multimedia_audio);
		multimediaAudioSoundIcon = findViewById(R.id.img_multimedia_audio_sound);
		multimediaAudioControl = findViewById(R.id.img_multimedia_audio_control);
		multimediaAudioFrequency = findViewById(R.id.progress_multimedia_audio_frequency);
		multimediaAudioProgress = findViewById(R.id.progress_multimedia_audio);
		multimediaAudioSeekBar = findViewById(R.id.seekbar_multimedia_audio);
		multimediaAudioSeekBar.setPadding(0, 0, 0, 0);
		multimediaFakeView = findViewById(R.id.view_multimedia_fake);
		freeTextContainer = findViewById(R.id.container_play_free_text);
		freeTextInnerContainer = findViewById(R.id.container_play_free_text_in);
		freeTextWrapper = findViewById(R.id.container_play_free_text_in_wrapper);
		TextView freeTextTitle = findViewById(R.id.tv_play_free_text_title);
		freeTextTitle.setTypeface(FontManager.getInstance().condensedRegular);
		freeTextTitle.setText(LocalizedStrings.getLocalizedString(R.string.TR_ESCRIBE_LA_RESPUESTA));
		freeTextCorrectText = findViewById(R.id.tv_play_free_text_correct);
		freeTextCorrectText.setTypeface(FontManager.getInstance().condensedRegular);
		freeTextEdit = findViewById(R.id.et_play_free_text);
		freeTextEdit.setTypeface(FontManager.getInstance().condensedRegular);
		freeTextView = findViewById(R.id.view_play_free_text);
		freeTextCount = findViewById(R.id.tv_play_free_text_count);
		freeTextCount.setTypeface(FontManager.getInstance().condensedRegular);
		freeTextValidateButton = findViewById(R.id.btn_play_free_validate);
		freeTextValidateButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_VALIDAR));
		imageAnswersContainer = findViewById(R.id.container_play_image_answers);
		imageAnswer1Container = findViewById(R.id.container_play_image_answer_1);
		imageAnswer1Center = findViewById(R.id.img_play_image_answer_1_center);
		imageAnswer1Crop = findViewById(R.id.img_play_image_answer_1_crop);
		imageAnswer1Response = findViewById(R.id.img_play_image_answer_response_1);
		imageAnswer1Show = findViewById(R.id.img_play_image_answer_show_1);
		imageAnswer2Container = findViewById(R.id.container_play_image_answer_2);
		imageAnswer2Center = findViewById(R.id.img_play_image_answer_2_center);
		imageAnswer2Crop = findViewById(R.id.img_play_image_answer_2_crop);
		imageAnswer2Response = findViewById(R.id.img_play_image_answer_response_2);
		imageAnswer2Show = findViewById(R.id.img_play_image_answer_show_2);
		imageAnswer3Container = findViewById(R.id.container_play_image_answer_3);
		imageAnswer3Center = findViewById(R.id.img_play_image_answer_3_center);
		imageAnswer3Crop = findViewById(R.id.img_play_image_answer_3_crop);
		imageAnswer3Response = findViewById(R.id.img_play_image_answer_response_3);
		imageAnswer3Show = findViewById(R.id.img_play_image_answer_show_3);
		imageAnswer4Container = findViewById(R.id.container_play_image_answer_4);
		imageAnswer4Center = findViewById(R.id.img_play_image_answer_4_center);
		imageAnswer4Crop = findViewById(R.id.img_play_image_answer_4_crop);
		imageAnswer4Response = findViewById(R.id.img_play_image_answer_response_4);
		imageAnswer4Show = findViewById(R.id.img_play_image_answer_show_4);
		imageAnswer1SimpleContainer = findViewById(R.id.container_play_image_answer_1_simple);
		imageAnswer1SimpleCenter = findViewById(R.id.img_play_image_answer_1_s_center);
		imageAnswer1SimpleCrop = findViewById(R.id.img_play_image_answer_1_s_crop);
		imageAnswer1SimpleResponse = findViewById(R.id.img_play_image_answer_response_1_s);
		imageAnswer1SimpleShow = findViewById(R.id.img_play_image_answer_show_1_s);
		imageAnswer2SimpleContainer = findViewById(R.id.container_play_image_answer_2_simple);
		imageAnswer2SimpleCenter = findViewById(R.id.img_play_image_answer_2_s_center);
		imageAnswer2SimpleCrop = findViewById(R.id.img_play_image_answer_2_s_crop);
		imageAnswer2SimpleResponse = findViewById(R.id.img_play_image_answer_response_2_s);
		imageAnswer2SimpleShow = findViewById(R.id.img_play_image_answer_show_2_s);
		hotspotContainer = findViewById(R.id.container_play_hotspot);
		hotspotImage = findViewById(R.id.img_play_hotspot);
		hotspotLayout = findViewById(R.id.percent_layout_hotspot);
		hotspotDetailLayout = findViewById(R.id.percent_layout_hotspot_detail);
		hotspotShowImage = findViewById(R.id.img_play_hotspot_show);
		hotspotZone1 = findViewById(R.id.img_play_hotspot_zone_1);
		hotspotZone2 = findViewById(R.id.img_play_hotspot_zone_2);
		hotspotZone3 = findViewById(R.id.img_play_hotspot_zone_3);
		hotspotZone4 = findViewById(R.id.img_play_hotspot_zone_4);
		hotspotImageDetailContainer = findViewById(R.id.container_hotspot_image_detail);
		hotspotDetailImage = findViewById(R.id.img_play_hotspot_detail);
		hotspotImageDetailClose = findViewById(R.id.img_hotspot_image_detail_close);
		// On the hotspot side the rounded background goes on the wrapping layout, not on the close
		// image itself.
		findViewById(R.id.layout_hotspot_image_detail_close).setBackground(DrawableFactory.createRoundedBackground(getResources()
				.getColor(R.color.black), Color.WHITE, 2, 300));
		hotspotDetailZone1 = findViewById(R.id.img_play_hotspot_detail_zone_1);
		hotspotDetailZone2 = findViewById(R.id.img_play_hotspot_detail_zone_2);
		hotspotDetailZone3 = findViewById(R.id.img_play_hotspot_detail_zone_3);
		hotspotDetailZone4 = findViewById(R.id.img_play_hotspot_detail_zone_4);
		dividerTop = findViewById(R.id.divider_line_top);
		dividerMiddle = findViewById(R.id.divider_line_middle);
		dividerBottom = findViewById(R.id.divider_line_bottom);
		dividerFirstLine = findViewById(R.id.divider_line_first_line);
		dividerSecondLine = findViewById(R.id.divider_line_second_line);
		dividerHotspotBottom = findViewById(R.id.divider_hotspot_line_bottom);
		dividerHotspotTop = findViewById(R.id.divider_hotspot_line_top);

		answersScroll = findViewById(R.id.sv_game_answers);

		View nextQuestionButton = findViewById(R.id.container_next_question_buttons);
		// The next-question button area uses the poll colour so it matches the poll background.
		if (isPollType) nextQuestionButton.setBackgroundColor(ColorParser.parse("#" + pathGameOwnPoll.getColor()));

		/* Checks if there is a question source. */
		if (questionSource != null) {
			/* A submittable game shows the documentation dialog, an assessment asks for its info and otherwise the questions are loaded. */
			if (isGameSubmittable) {
				// The documentation dialog reports to this activity through both its callback and
				// its listener; onClosed exits the screen. If show fails, the exception is printed
				// and the screen stays as it is.
				GameDocumentationDialog dialog = new GameDocumentationDialog(this, (ContentItem2) currentGame);
				dialog.callback = this;
				dialog.listener = this;
				try {
					dialog.dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (isAssessmentWithoutGame) {
				// An assessment with no document asks for assessment info first; the
				// ASSESSMENT_INFO branch of onResponse decides whether to show the assessment
				// dialog or to finish.
				requestWithConnectionCheck(new ActionRequest(0), new ActionParser(0), this);
			} else {
				// Every other case loads the questions straight away.
				loadQuestions();
			}
		} else {
			// Without a category there is nothing to load, so the screen shows the error and
			// finishes.
			showMessageAndFinish(this, LocalizedStrings.getLocalizedString(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
			finish();
		}
	}

	/*
	 * Function: getLayoutId
	 * Description: Gets the layout id of the activity because it depends on the content.
	 * Returns: the resource id of the layout XML.
	 */
	@Override
	public final int getLayoutId() {
		// The null check lets this run when no document was passed; every non-poll case uses the
		// standard layout.
		if (currentGame != null && currentGame.getType().equals(DocumentType.POLL)) {
			return R.layout.activity_individual_game_poll;
		} else {
			return R.layout.activity_individual_game;
		}
	}

	/*
	 * Function: getScreenConfig
	 * Description: Gets the screen configuration (orientation and size) the quiz lays its views out for.
	 * Returns: the current configuration of the activity's resources.
	 */
	public final Configuration getScreenConfig() {
		// Passed to each new IndividualQuizController so it can lay out its views for the current
		// orientation and size.
		return getResources().getConfiguration();
	}

	/*
	 * Function: onKeyDown
	 * Description: Removes the back button action in this activity.
	 * Parameters:
	 *  - keyCode: code of the key event.
	 *  - event: information about the event.
	 * Returns: true if the key event is done, false otherwise.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		/* If the back key is pressed, skip it. */
		if (keyCode == KeyEvent.KEYCODE_BACK) return true;
		// Only the back key is swallowed; every other key gets the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * Function: sendGameRequest
	 * Description: Send an api request to complete the game.
	 * Parameters:
	 *  - params: the game parameters with the answers attached.
	 */
	public final void sendGameRequest(GameParams params) {
		// Kept so the retry button in the send-failure dialog can resend the same answers; a
		// successful send clears it.
		pendingRequest = params;

		BaseRequest request;
		ApiResponseHandler handler;
		// The order of checks matters: a playable own test sets both isTestType and isOfflineGame
		// and must use the own-test completion, so the type flags come before isOfflineGame.
		if (isGameType) {
			request = new CompleteOwnGameRequest(currentGame.getCreatorId(), params.answers, params.gameId, params.counters);
			handler = new CompleteOwnGameParser();
		} else if (isTestType) {
			request = new CompleteOwnTestRequest(currentGame.getCreatorId(), params.answers, params.gameId, params.counters);
			handler = new CompleteOwnTestParser();
		} else if (isPollType) {
			request = new CompleteOwnPollRequest(currentGame.getCreatorId(), params.answers, params.gameId, params.counters);
			handler = new CompleteOwnPollParser();
		} else if (isOfflineGame) {
			request = new CompleteDocumentationRequest(currentGame.getCreatorId(), params.answers, params.gameId, params.counters);
			handler = new CompleteDocumentationParser();
		} else {
			// Category games and assessments without a document use this request. It carries no
			// document id, and the assessment flag goes with the answers.
			request = new ApiRequest(params.answers, params.gameId, params.counters, isAssessmentWithoutGame);
			handler = new SendGameParser(3);
		}
		// The request and its parser go out together; the server response comes back through
		// onResponse under the matching action name.
		requestWithConnectionCheck(request, handler, this);
	}

	/*
	 * Function: loadQuestions
	 * Description: Method to load the questions of the game.
	 */
	public final void loadQuestions() {
		/* Shows the content container. */
		contentContainer.setVisibility(View.VISIBLE);

		/* Requests the questions. */
		gameStartTime = questionSource.getStartTime();

		// Document-based games leave the loading title empty; only category games show the
		// category name.
		String categoryName = ((isOfflineGame || isGameType || isTestType || isPollType) ?
				"" : questionSource.getName());

		String waitString = LocalizedStrings.getLocalizedString(R.string.TR_CARGANDO_PREGUNTAS);

		// Polls take their colour from the own poll with "#" prefixed; all other games use the
		// category colour.
		int color; if (isPollType) {
			color = ColorParser.parse("#" + pathGameOwnPoll.getColor());
		} else {
			color = questionSource.getColor();
		}

		String image = (isPollType ? null : questionSource.getImage());

		circularProgressImage.setVisibility(View.VISIBLE);

		// The spinner turns one full circle about its own centre every 1500 ms, at constant speed,
		// and repeats without end.
		Animation loadingAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		loadingAnimation.setInterpolator(new LinearInterpolator());
		loadingAnimation.setRepeatCount(Animation.INFINITE);
		loadingAnimation.setDuration(1500);

		progressDialogTitle.setText(categoryName);
		progressDialogInfo.setText(waitString);
		circularProgressImage.startAnimation(loadingAnimation);
		progressContainer.setBackgroundColor(color);
		if (image != null) {
			ImageLoader.getInstance().display(progressCategoryImage, image);
		} else if (isPollType) {
			progressCategoryImage.setImageDrawable(null);
		}
		progressCategoryImage.setVisibility(View.VISIBLE);
		progressContainer.setVisibility(View.VISIBLE);
		progressDialogInfo.setVisibility(View.VISIBLE);

		// We start the game load explicitly.
		if (!isRevision) {
			// creatorId is null only when there is no document. In that case every type flag and
			// isOfflineGame are false, so the code reaches the category branch and never unboxes
			// it.
			Long creatorId = (currentGame != null ? currentGame.getCreatorId() : null);
			if (isGameType) {
				requestWithConnectionCheck(new ApiRequest(creatorId.longValue(), 4), new NewOwnGameParser(), this);
			} else if (isTestType) {
				requestWithConnectionCheck(new NewOwnTestRequest(creatorId), new NewOwnTestParser(), this);
			} else if (isPollType) {
				requestWithConnectionCheck(new NewOwnPollRequest(creatorId), new NewOwnPollParser(), this);
			} else if (isOfflineGame) {
				requestWithConnectionCheck(new ActionRequest(creatorId.longValue(), 5), new ActionParser(5), this);
			} else {
				// A start time of 0 is sent as Long.MIN_VALUE; any other value is passed through
				// unchanged.
				if (gameStartTime == 0)
					requestWithConnectionCheck(new IndividualGameRequest(Long.MIN_VALUE), new IndividualGameParser(4), this);
				else requestWithConnectionCheck(new IndividualGameRequest(gameStartTime), new IndividualGameParser(4), this);
			}
		} else requestWithConnectionCheck(new RevisionRequest(currentGame.getCreatorId().longValue(), gameId), new RevisionParser(), this);
	}

	/*
	 * Function: onRequestError
	 * Description: Shows the error message of a failed request.
	 * Parameter:
	 *  - pair: the failed request with the description of the error.
	 */
	@Override
	public final void onRequestError(Unsubscriber pair) {
		// Only a non-empty string in the failed pair is shown, and the screen then finishes. Any
		// other failure is ignored here.
		if (pair != null && !StringUtils.isEmpty((String) pair.item))
			showMessageAndFinish(this, (String) pair.item);
	}

	@Override
	public final void onDestroy() {
		// The controller exists only after questions arrive, so each lifecycle hook checks it for
		// null before releasing, pausing or resuming it.
		super.onDestroy();
		if (gamePresenter != null)
			gamePresenter.release();
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		if (gamePresenter != null)
			gamePresenter.pause();

		// The background media player also pauses, so own-game video or audio stops with the
		// screen.
		if (imageDialog != null) imageDialog.pause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (gamePresenter != null)
			gamePresenter.resume();

		// On resume the stored video URL is put back on the player's video view so that playback
		// can start again.
		if (imageDialog != null) {
			if (imageDialog.videoView != null && imageDialog.videoUrl != null) {
				imageDialog.videoView.videoPath = imageDialog.videoUrl;
			}
		}
	}
	
	/*
	 * Function: onServerResponse
	 * Description: Called when a server response is obtained.
     * Parameters:
     *  - action: the action attached to the server response, used to determine which API call originated the event.
     *  - response: the server response information.
	 */
	@Override
	public final void onResponse(String action, ServerResponse response) {
		// The base class handles the response first. If it throws, the trace is printed and
		// nothing below runs.
		try {
			super.onResponse(action, response);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		/* Checks if the app is in maintenance. */
		if (response.maintenance) {
			// Maintenance takes precedence over a version error, and both over success. Each
			// dialog is posted to uiHandler so it opens on the UI thread.
			uiHandler.post(new Runnable() {
				public void run() {
					DateFormatter.log("[IndividualGameActivity] appInMaintenance");
					DialogUtils.showMaintenanceDialog(IndividualGameActivity.this);
				}
			});
		} else if (response.versionError) {
			uiHandler.post(new Runnable() {
				public void run() {
					DateFormatter.logValue("[IndividualGameActivity] received version_error: ", Boolean.toString(response.versionError));
					DialogUtils.showVersionErrorDialog(IndividualGameActivity.this);
				}
			});
		} else if (Boolean.TRUE.equals(response.success)) {
			// Each success case casts the response to the type its request's parser produces and
			// then does its UI work on uiHandler.
			switch (action) {
				case "COMPLETE_OWN_GAME":
				case "COMPLETE_OWN_POLL":
				case "COMPLETE_OWN_TEST":
				case "COMPLETE_DOCUMENTATION_GAME":
					// Starts the loading of game result.
					uiHandler.post(new Runnable() {
						public void run() {
							// The returned profile and its level are refreshed and saved before
							// the cached game data is cleared and the pending profile download is
							// cancelled.
							CompletionResponse completion = (CompletionResponse) response;
							if (completion.profile != null) {
								completion.profile.refresh();
								completion.profile.save();

								if (completion.profile.getLevel() != null) {
									completion.profile.getLevel().refresh();
									completion.profile.getLevel().save();
								}
							}

							GameCache.clear();
							DownloadQueue.getInstance().cancel("PROFILE_BASE");
							// Clearing pendingRequest here marks the answers as sent, and hiding
							// the progress removes the overlay that onGameFinished showed.
							pendingRequest = null;
							hideProgressDialog(IndividualGameActivity.this);

							if (action.equals("COMPLETE_OWN_GAME") || action.equals("COMPLETE_OWN_TEST") || action.equals("COMPLETE_OWN_POLL")) {
								// The games sent back for own items are attached to the own game,
								// test or poll, and also stored as a relation when that item is
								// transactional.
								ArrayList<Game> documentations = ((CompleteOwnResponse) completion).gamesResult;
								if (action.equals("COMPLETE_OWN_GAME")) {
									if (pathGameOwnGame.transactional) {
										pathGameOwnGame.putRelation("games", documentations);
									}
									pathGameOwnGame.setRelationList(pathGameOwnGame.attrs.games, documentations);

									/* Set the document as finished. */
									if (!currentGame.isCompleted()) {
										currentGame.setCompleted(true);
										AppConfig.instance.markCompleted(IndividualGameActivity.this, currentGame);
										AppConfig.instance.refreshDocument(IndividualGameActivity.this, currentGame);
									}

									// A path own game shows its completion dialog with this
									// activity as presenter; any other own game exits straight
									// away.
									if (isPathGame) {
										BaseDialog dialog = new OwnGameCompletedDialog(IndividualGameActivity.this, pathGameOwnGame);
										dialog.presenter = IndividualGameActivity.this;
										dialog.show();
									} else {
										onExit();
									}
								} else if (action.equals("COMPLETE_OWN_TEST")) {
									if (pathGameOwnTest.transactional) {
										pathGameOwnTest.putRelation("games", documentations);
									}
									pathGameOwnTest.setRelationList(pathGameOwnTest.attrs.games, documentations);

									/* Update finish games counter. */
									Integer finishGames = pathGameOwnTest.getFinishedGames();
									pathGameOwnTest.values.put(pathGameOwnTest.attrs.finishedGames, ++finishGames);

									/* Set the document as finished. */
									boolean hasAttemptsLeft = pathGameOwnTest.getMaxAttempts() > pathGameOwnTest.getFinishedGames();
									if (!currentGame.isCompleted() && (!hasAttemptsLeft || pathGameOwnTest.isPassed())) {
										currentGame.setCompleted(true);
										AppConfig.instance.markCompleted(IndividualGameActivity.this, currentGame);
										AppConfig.instance.refreshDocument(IndividualGameActivity.this, currentGame);
									}

									// An own test always shows its completion dialog, whatever the
									// outcome.
									BaseDialog dialog = new OwnTestCompletedDialog(IndividualGameActivity.this, pathGameOwnTest);
									dialog.presenter = IndividualGameActivity.this;
									dialog.show();
								} else {
									// A poll stores its games, marks the document completed once,
									// and exits without a dialog.
									if (pathGameOwnPoll.transactional) {
										pathGameOwnPoll.putRelation("games", documentations);
									}
									pathGameOwnPoll.setRelationList(pathGameOwnPoll.attrs.games, documentations);

									/* Set the document as finished. */
									if (!currentGame.isCompleted()) {
										currentGame.setCompleted(true);
										AppConfig.instance.markCompleted(IndividualGameActivity.this, currentGame);
										AppConfig.instance.refreshDocument(IndividualGameActivity.this, currentGame);
									}

									onExit();
								}
							} else {
								// A documentation game keeps both results for onExit and shows the
								// test result dialog. Its listener is this activity, so closing it
								// reaches onDialogClosed.
								DocumentationCompletionResponse documentationResult = (DocumentationCompletionResponse) completion;
								gameResultOwn = documentationResult.gameResultOwn;
								gameResult = documentationResult.gameResult;

								TestResultDialog resultDialog = new TestResultDialog(IndividualGameActivity.this, currentGame, gameResultOwn);
								resultDialog.listener = IndividualGameActivity.this;
								try {
									resultDialog.dialog.show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
					break;
				case "NEW_INDIVIDUAL":
					// A category game needs at least one question. A null or empty list shows the
					// not-enough-questions message and finishes.
					final IndividualQuestionsResponse questionsResponse = (IndividualQuestionsResponse) response;
					uiHandler.post(new Runnable() {
						public void run() {
							if (questionsResponse.questions != null && questionsResponse.questions.size() > 0) {
								contentContainer.setVisibility(View.VISIBLE);
								gameId = questionsResponse.gameId;
								// The order matters: the controller gets its questions and
								// session, the loading view is reset, any counters from the server
								// replace the controller's, and only then does showMultimedia
								// start play.
								gamePresenter = new IndividualQuizController(IndividualGameActivity.this, uiHandler, IndividualGameActivity.this,
										currentGame, getScreenConfig(), isRevision);
								gamePresenter.setQuestions(questionsResponse.questions);
								gamePresenter.setUserSession(userSession);

								resetProgress(IndividualGameActivity.this);
								if (questionsResponse.counters != null)
									gamePresenter.resultsCounter = questionsResponse.counters;
								answerCount = questionsResponse.questions.size();
								showMultimedia(IndividualGameActivity.this);
							} else {
								showMessageAndFinish(IndividualGameActivity.this, LocalizedStrings.getLocalizedString(R.string.TR_NO_EXISTEN_SUFICIENTES_PREGUNTAS_DE_ESTA_CATEGORIA));
							}
						}
					});
					break;
				case "NEW_DOCUMENTATION_GAME":
				case "NEW_OWN_GAME":
				case "NEW_OWN_POLL":
				case "NEW_OWN_TEST":
				case "GET_POLL_STATISTICS":
					// Document games, own items and poll statistics share this path; the only
					// difference from category games is the own-game and own-test settings below.
					final QuestionsResponse gameQuestionsResponse = (QuestionsResponse) response;
					uiHandler.post(new Runnable() {
						public void run() {
							if (gameQuestionsResponse.questions != null && gameQuestionsResponse.questions.size() > 0) {
								contentContainer.setVisibility(View.VISIBLE);
								gameId = gameQuestionsResponse.gameId;
								gamePresenter = new IndividualQuizController(IndividualGameActivity.this, uiHandler, IndividualGameActivity.this,
										currentGame, getScreenConfig(), isRevision);
								gamePresenter.setQuestions(gameQuestionsResponse.questions);
								gamePresenter.setUserSession(userSession);

								// Applies the own game or own test settings.
								if (gamePresenter.isOwnGame) {
									OwnGame game = (OwnGame) currentGame.getOwnGames().get(0);
									gamePresenter.limitTime = (Integer) game.values.get(game.attrs.limitTime);
									gamePresenter.attempts = (Integer) game.values.get(game.attrs.attempts);
									gamePresenter.failOnAttempts = (Boolean) game.values.get(game.attrs.failOnAttempts);
									if (!gamePresenter.failOnAttempts) gamePresenter.resultDelay = 500;
								} else if (gamePresenter.isOwnTest) {
									// An own test sets only the number of attempts.
									ChallengeConfig test = (ChallengeConfig) currentGame.getOwnTests().get(0);
									gamePresenter.attempts = (Integer) test.values.get(test.attrs.attempts);
								}

								resetProgress(IndividualGameActivity.this);
								if (gameQuestionsResponse.counters != null)
									gamePresenter.resultsCounter = gameQuestionsResponse.counters;
								answerCount = gameQuestionsResponse.questions.size();
								showMultimedia(IndividualGameActivity.this);
							} else {
								showMessageAndFinish(IndividualGameActivity.this, LocalizedStrings.getLocalizedString(R.string.TR_NO_EXISTEN_SUFICIENTES_PREGUNTAS_DE_ESTA_CATEGORIA));
							}
						}
					});
					break;
				case "ASSESSMENT_INFO":
					final ActionResponse infoOwnAssessment = (ActionResponse) response;
					uiHandler.post(new Runnable() {
						public void run() {
							// A value of 0 shows the assessment dialog with its flag false, and 1
							// shows it with the flag true; 2 or more closes the screen.
							if (infoOwnAssessment.value < 2) {
								AssessmentDialog assessmentDialog = new AssessmentDialog(IndividualGameActivity.this, infoOwnAssessment.value > 0);
								assessmentDialog.callback = IndividualGameActivity.this;
								assessmentDialog.listener = IndividualGameActivity.this;
								try {
									assessmentDialog.dialog.show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							else finish();
						}
					});

					break;
				case "SEND_INDIVIDUAL_GAME":
					final SendGameResponse resultResponse = (SendGameResponse) response;
					uiHandler.post(new Runnable() {
						public void run() {
							// As with documentation completions, the profile and its level are
							// refreshed and saved before the results are shown.
							if (resultResponse.profile != null) {
								resultResponse.profile.refresh();
								resultResponse.profile.save();

								if (resultResponse.profile.getLevel() != null) {
									resultResponse.profile.getLevel().refresh();
									resultResponse.profile.getLevel().save();
								}
							}

							final GameSummary gameSummary = resultResponse.gameSummary;
							if (gameSummary != null) {
								// The summary is given the category colour and image, a score that
								// is correct plus wrong (7 + 3 gives 10 when both counts are
								// present), and the category name as its level name.
								String categoryColor = questionSource.getColorHex();

								gameSummary.values.put(gameSummary.attrs.categoryColor, categoryColor);
								String categoryImage = questionSource.getImage();

								gameSummary.values.put(gameSummary.attrs.categoryImage, categoryImage);
								if (gameSummary.getCorrectCount() != null && gameSummary.getWrongCount() != null) {
									int newCategoryUserScoreValue =  gameSummary.getCorrectCount() + gameSummary.getWrongCount();

									gameSummary.values.put(gameSummary.attrs.categoryScore, newCategoryUserScoreValue);
								}

								final String levelAchieved = questionSource.getName();
								gameSummary.levelName = (levelAchieved);
							}
							GameCache.clear();
							DownloadQueue.getInstance().cancel("PROFILE_BASE");

							// Ordinary category games show the summary dialog; assessments without
							// a document show the four-level dialog below.
							if (!isAssessmentWithoutGame) {
								IndividualGameResumeDialog resultDialog = new IndividualGameResumeDialog(IndividualGameActivity.this);
								if (gameSummary != null) {
									resultDialog.title.setText(LocalizedStrings.getLocalizedString(R.string.TR_RESUMEN));
									resultDialog.subtitle.setText(LocalizedStrings.getLocalizedString(R.string.TR_REVISA_LOS_RESULTADOS_QUE_HAS_CONSEGUIDO));

									if (gameSummary.getCorrectCount() != null && gameSummary.getWrongCount() != null) {
										// Example: 7 correct and 3 wrong give a bar of maximum 10
										// with progress 7.
										resultDialog.progressBar.setMax(gameSummary.getCorrectCount() + gameSummary.getWrongCount());
										resultDialog.progressBar.setProgress(gameSummary.getCorrectCount());
									}

									// A blank category colour falls back to light grey behind the
									// category icon.
									resultDialog.center.setBackground(DrawableFactory.createRoundedBackground(!StringUtils.isBlank((String)gameSummary.values.get(gameSummary.attrs.categoryColor)) ?
											ColorParser.parse("#" + (String) gameSummary.values.get(gameSummary.attrs.categoryColor)) : Color.LTGRAY, Color.WHITE, 8, 300));
									resultDialog.categoryName.setText(gameSummary.levelName);

									ImageLoader.with(resultDialog.categoryIcon.getContext()).load((String)gameSummary.values.get(gameSummary.attrs.categoryImage)).noFade().into(resultDialog.categoryIcon);

									StringBuilder scoreText = new StringBuilder();
									// A "+" is added only for a positive delta; negative values
									// keep their own sign from the formatter. The colour is ok for
									// a gain, error for a loss and tie for zero.
									if (gameSummary.getPointsDelta() > 0) scoreText.append("+");
									scoreText.append(String.format(resultDialog.context.getResources().getConfiguration().locale, LocalizedStrings.getLocalizedFormatString(R.string.TR_X_PUNTOS),
											CurrencyFormatter.format(resultDialog.context, gameSummary.getPointsDelta())));
									resultDialog.points.setText(scoreText.toString());

									if (gameSummary.getPointsDelta() > 0) ModelHelpers.setTextColorRes(resultDialog.context, R.color.colorOk, resultDialog.points);
									else if (gameSummary.getPointsDelta() < 0) ModelHelpers.setTextColorRes(resultDialog.context, R.color.colorError, resultDialog.points);
									else ModelHelpers.setTextColorRes(resultDialog.context, R.color.colorTie, resultDialog.points);

									resultDialog.correctCount.setText(String.valueOf(gameSummary.getCorrectCount()));
									resultDialog.errorCount.setText(String.valueOf(gameSummary.getWrongCount()));
								}
								resultDialog.listener = IndividualGameActivity.this;
								hideProgressDialog(IndividualGameActivity.this);
								try {
									resultDialog.dialog.show();
								} catch (Exception e) {
									// The progress overlay was already hidden; a failed show only
									// prints the trace and leaves the screen open.
									try {
										e.printStackTrace();
									} catch (Exception ex) {
										finish();
										ex.printStackTrace();
									}
								}
							}
							else {
								// The assessment dialog is filled only when there is a summary and
								// the profile has a level. Otherwise it is shown with its default
								// content.
								GenericResultDialog resultDialog = new SimpleDialog(IndividualGameActivity.this);
								if (gameSummary != null && resultResponse.profile != null && resultResponse.profile.getLevel() != null) {
									// The four answer counts come from the controller in fixed
									// order: very, quite, little and not adequate. The loop and
									// the bar below read them by that index.
									ArrayList<Integer> values = new ArrayList<>();
									values.add(Integer.valueOf(gamePresenter.veryAdequateCount));
									values.add(Integer.valueOf(gamePresenter.quiteAdequateCount));
									values.add(Integer.valueOf(gamePresenter.littleAdequateCount));
									values.add(Integer.valueOf(gamePresenter.notAdequateCount));

									// A text colour of -1 is opaque white.
									resultDialog.title.setTextColor(-1);
									resultDialog.subtitle.setTextColor(-1);
									resultDialog.title.setText(LocalizedStrings.getLocalizedString(R.string.TR_ENHORABUENA));
									resultDialog.subtitle.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACTIVIDAD_COMPLETA));

									resultDialog.text1.setText(String.format(LocalizedStrings.getLocalizedString(R.string.TR_NIVEL_PLACEHOLDER), resultResponse.profile.getLevel().getNumber()));
									resultDialog.text2.setText(resultResponse.profile.getLevel().getName().toUpperCase());
									resultDialog.text1.setTypeface(FontManager.getInstance().condensedBold);
									resultDialog.text2.setTypeface(FontManager.getInstance().condensedBold);
									resultDialog.text2.setTextSize(30);

									resultDialog.label1.setText(LocalizedStrings.getLocalizedString(R.string.TR_MUY_ADECUADAS));
									resultDialog.label2.setText(LocalizedStrings.getLocalizedString(R.string.TR_BASTANTE_ADECUADAS));
									resultDialog.label3.setText(LocalizedStrings.getLocalizedString(R.string.TR_POCO_ADECUADAS));
									resultDialog.label4.setText(LocalizedStrings.getLocalizedString(R.string.TR_NO_ADECUADAS));

									// Each value view shows the count at the same index, so the
									// dialog must not have more value views than the four counts.
									for (int i = 0; i < resultDialog.valueViews.size(); i++) {
										((TextView)resultDialog.valueViews.get(i)).setText(String.format("%s", values.get(i)));
										((TextView)resultDialog.valueViews.get(i)).setTextSize(22);
										((TextView)resultDialog.valueViews.get(i)).setTypeface(FontManager.getInstance().condensedBold);
									}

									resultDialog.icon1.setColorFilter(new PorterDuffColorFilter(resultDialog.context.getResources().getColor(R.color.colorOk), PorterDuff.Mode.SRC_IN));
									resultDialog.icon2.setColorFilter(new PorterDuffColorFilter(resultDialog.context.getResources().getColor(R.color.colorSEM), PorterDuff.Mode.SRC_IN));
									resultDialog.icon3.setColorFilter(new PorterDuffColorFilter(resultDialog.context.getResources().getColor(R.color.colorSEMDark), PorterDuff.Mode.SRC_IN));
									resultDialog.icon4.setColorFilter(new PorterDuffColorFilter(resultDialog.context.getResources().getColor(R.color.colorError), PorterDuff.Mode.SRC_IN));

									resultDialog.header.setBackgroundColor(resultResponse.profile.getLevel().getColor());
									// The bar stacks the counts. Example: counts 4, 3, 2 and 1
									// with 10 questions give progress 4, secondary 7 and tertiary
									// 9, and the last 1 is the remaining space.
									resultDialog.progressBar.setMax(answerCount);
									resultDialog.progressBar.setProgress(values.get(0));
									resultDialog.progressBar.setSecondaryProgress(values.get(0) + values.get(1));
									resultDialog.progressBar.setTerciaryProgress(values.get(0) + values.get(1) + values.get(2));
									resultDialog.progressBar.setSecondaryProgressColor(resultDialog.context.getResources().getColor(R.color.colorSEM));
									resultDialog.progressBar.setTerciaryProgressColor(resultDialog.context.getResources().getColor(R.color.colorSEMDark));

									resultDialog.categoryIcon.setVisibility(View.INVISIBLE);
									resultDialog.center.setBackground(DrawableFactory.createRoundedBackground(resultResponse.profile.getLevel().getColor(), Color.WHITE, 8, 300));
									ImageLoader.with(resultDialog.categoryIcon.getContext()).load(resultResponse.profile.getLevel().getImageUrl()).noFade().into(resultDialog.categoryIcon);
									resultDialog.categoryIcon.setVisibility(View.VISIBLE);

									resultDialog.acceptButton.setTextColor(resultDialog.theme.getTextColor());
									resultDialog.acceptButton.setBackground(DrawableFactory.createBorderBackground(resultDialog.theme.getPrimaryColor(), 10, 300));
									resultDialog.acceptButton.setTypeface(FontManager.getInstance().medium);
								}
								resultDialog.listener = IndividualGameActivity.this;
								hideProgressDialog(IndividualGameActivity.this);
								try {
									resultDialog.dialog.show();
								} catch (Exception e) {
									try {
										e.printStackTrace();
									} catch (Exception ex) {
										finish();
										ex.printStackTrace();
									}
								}
							}
							// Cleared only after the dialog has been handled, so a retry never
							// resends answers the server accepted.
							pendingRequest = null;
						}
					});
					break;
				default:
					break;
			}
		} else {
			// Failed responses: a failed send offers a retry with the stored answers, a failed
			// category load shows the server message or a default, and the four new-game actions
			// fall through to the checks below.
			switch (action) {
				case "SEND_INDIVIDUAL_GAME":
					showConfirmDialog(this, LocalizedStrings.getLocalizedString(R.string.TR_TITULO_ALERTA_ERROR),
							LocalizedStrings.getLocalizedString(R.string.TR_ERROR_ENVIANDO_LOS_DATOS_DEL_JUEGO),
							LocalizedStrings.getLocalizedString(R.string.TR_REINTENTAR),
							LocalizedStrings.getLocalizedString(R.string.TR_CANCELAR),
							new DialogInterface.OnClickListener() {
								@Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sendGameRequest(pendingRequest);
                                }
							});
					return;

				case "NEW_INDIVIDUAL":
					showMessageAndFinish(this, !StringUtils.isEmpty(response.message) ? response.message :
							LocalizedStrings.getLocalizedString(R.string.TR_ERROR_OBTENIENDO_PREGUNTAS));
					return;

				case "NEW_DOCUMENTATION_GAME":
				case "NEW_OWN_GAME":
				case "NEW_OWN_POLL":
				case "NEW_OWN_TEST":
					break;

				default:
					// Any other failed action is logged and closes the screen with a generic
					// error.
					Log.e("IndividualGameActivity", "onCallObtained");
					showTitledMessageAndFinish(this, LocalizedStrings.getLocalizedString(R.string.TR_TITULO_ALERTA_ERROR),
							LocalizedStrings.getLocalizedString(R.string.TR_ERROR_INESPERADO));
					return;
			}

			/* A documentation game without remaining attempts shows its own message. */
			if (action.equals("NEW_DOCUMENTATION_GAME") && currentGame != null && currentGame.hasAttemptLimit()
					&& currentGame.getRemainingAttempts().longValue() == 0L) {
				showTitledMessageAndFinish(this, LocalizedStrings.getLocalizedString(R.string.TR_TITULO_ALERTA_ERROR),
						StringUtils.isBlank(response.message) ?
								LocalizedStrings.getLocalizedString(R.string.TR_HAS_ALCANZADO_EL_MAXIMO_NUMERO_DE_INTENTOS) : response.message);
				return;
			}
			// Other failed new-game loads show the server message under the error title and
			// finish.
			showTitledMessageAndFinish(this, LocalizedStrings.getLocalizedString(R.string.TR_TITULO_ALERTA_ERROR), response.message);
		}
	}
	
	/*
	 * Function: onConfigurationChanged
	 * Description: Updates the UI when the screen rotates.
	 * Parameters:
	 *  - newConfig: the new configuration of the application.
	 */
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The orientation is read from the resources after the base class has applied the new
		// configuration; values other than portrait and landscape are ignored.
		int orientationCode = getResources().getConfiguration().orientation;
		switch (orientationCode) {
			case Configuration.ORIENTATION_PORTRAIT:
				if (gamePresenter != null)
					gamePresenter.onOrientationChanged(orientationCode);
				
				DateFormatter.log("SCREEN_PORTRAIT");
				break;
	
			case Configuration.ORIENTATION_LANDSCAPE:
				if (gamePresenter != null)
					gamePresenter.onOrientationChanged(orientationCode);
				
				DateFormatter.log("SCREEN_LANDSCAPE");
				break;
		}
	}

	/*
	 * Function: onGameFinished
	 * Description: Sends the answers when the game ends, or closes a revision.
	 */
	@Override
	public final void onGameFinished() {
		// The finish overlay stays up until a send response hides it; a revision finishes without
		// ever hiding it.
		finishProgressContainer.setVisibility(View.VISIBLE);
		ArrayList<Integer> answers = gamePresenter.answers;
		HashMap<String, Integer> counters = gamePresenter.answerCounters;
		// The answers and counters are taken from the controller as they are now and sent with the
		// gameId from the questions response.
		if (!isRevision) sendGameRequest(new GameParams(answers, gameId, counters));
		else finish();
	}

	/*
	 * Function: onExit
	 * Description: Performs the exit from the activity.
	 */
	@Override
	public final void onExit() {
		// 9876 is the default result. The submittable branch and the own-item branch replace it
		// with RESULT_OK.
		setResult(9876);
		if (isGameSubmittable) {
			Bundle extras = new Bundle();
			Intent intent = new Intent();
			// DOC_GAME is added only when both results exist and the update date is non-zero.
			// Example: 120 points and 30 extra give a score of 150 and a total of 120.
			if (gameResult != null && gameResultOwn != null && ((Date)gameResultOwn.values.get(gameResultOwn.attrs.updateDate)).getTime() != 0) {
				Game result = new Game();
				long currentScore = gameResult.getPoints() + gameResult.getExtraPoints();
				result.values.put(result.attrs.score, currentScore);

				long currentScoreTotal = gameResult.getPoints();
				result.values.put(result.attrs.scoreTotal, currentScoreTotal);
				result.setLevel(gameResult.getLevel());
				Long currentLife = gameResult.getLives();
				result.values.put(result.attrs.lives, currentLife);

				Date newUpdateDate = (Date)gameResultOwn.values.get(gameResultOwn.attrs.updateDate);
				result.values.put(result.attrs.updateDate, newUpdateDate);
				extras.putParcelable("DOC_GAME", result);
			}

			// TRIES is added whenever the own result carries a tries value, even when DOC_GAME was
			// not built.
			if (gameResultOwn != null) {
				Long tries =  (Long)gameResultOwn.values.get(gameResultOwn.attrs.tries);
				if (tries != null)
					extras.putLong("TRIES", tries);
			}

			intent.putExtras(extras);
			setResult(RESULT_OK, intent);

			// The same extras, now with DOC_ID added, go out in an UPDATE_TEST_BARS local
			// broadcast before the screen finishes.
			Long documentationId = currentGame.getCreatorId();
			Intent gotToDocumentationIntent = new Intent("UPDATE_TEST_BARS");
			extras.putLong("DOC_ID", documentationId);
			gotToDocumentationIntent.putExtras(extras);
			LocalBroadcast.getInstance(this).sendBroadcast(gotToDocumentationIntent);
			finish();
		} else {
			// A path assessment shows the completed dialog. isAssessment is cleared first, so a
			// later onExit from that dialog takes the other branches instead of opening it again.
			if (isPathGame && isAssessment) {
				BaseDialog dialog = new CompletedGameDialog(this, pathGameOwnGame, pathGameOwnTest, hasPathGame, hasPathTest);
				dialog.presenter = this;
				isAssessment = false;
				dialog.show();

			} else if (isGameType || isTestType || isPollType) {
				/* Returns the document and its game to the caller. */
				if ((pathGameOwnGame != null && pathGameOwnGame.getGameList().size() > 0) ||
						(pathGameOwnTest != null && pathGameOwnTest.getGameList().size() > 0) ||
						(pathGameOwnPoll != null && pathGameOwnPoll.getGameList().size() > 0)) {

					Bundle extras = new Bundle();
					Intent intent = new Intent();
					extras.putParcelable("DOCUMENT_OWN", isGameType ? pathGameOwnGame : (isTestType ? pathGameOwnTest : pathGameOwnPoll));
					extras.putParcelable("DOC_GAME", isGameType ? pathGameOwnGame.getParentGame() : (isTestType ? pathGameOwnTest.getParentGame() : pathGameOwnPoll.getParentGame()));
					extras.putBoolean("OPEN_DOC_DETAIL", true);
					intent.putExtras(extras);

					setResult(RESULT_OK, intent);
					AppHelpers.gamePlayed(IndividualGameActivity.this, extras, currentGame.getCreatorId());
				}
				finish();
			} else {
				finish();
			}
		}
	}

	/**
	 * The result, completion and assessment dialogs close through here: the game is over, so the
	 * screen exits as onExit decides.
	 */
	public final void onDialogClosed() {
		onExit();
	}

	/**
	 * Closing the documentation dialog without accepting it leaves the game unplayed.
	 */
	public final void onClosed() {
		onExit();
	}

	/*
	 * Function: resetProgress
	 * Description: Stops the timer animation and hides the loading progress.
	 * Parameters:
	 *  - activity: the activity to update.
	 */
	public static void resetProgress(IndividualGameActivity activity) {
		// Called once questions arrive: the timer animation is cleared if there is a timer, and
		// the loading overlay is hidden while keeping its space.
		if (activity.circularTimer != null)
			activity.circularTimer.clearAnimation();

		/* Hides the loading progress. */
		activity.progressContainer.setVisibility(View.INVISIBLE);
		activity.progressDialogInfo.setVisibility(View.GONE);
	}
	
	/*
	 * Function: hideProgressDialog
	 * Description: Hides the progress shown while the game is being sent.
	 * Parameters:
	 *  - activity: the activity to update.
	 */
	public static void hideProgressDialog(IndividualGameActivity activity) {
		// Hides only the overlay shown by onGameFinished while answers are sent.
		activity.finishProgressContainer.setVisibility(View.INVISIBLE);
	}

	/*
	 * Function: showMultimedia
	 * Description: Starts the questions and, for own games, shows the background media.
	 * Parameters:
	 *  - activity: the activity to update.
	 */
	public static void showMultimedia(IndividualGameActivity activity) {
		// Play starts for every game type; only own games go on to set up the background media.
		activity.gamePresenter.start(activity.isRevision);

		if (!activity.isGameType) return;

		/* Shows the image. */
		activity.backgroundLayout.setVisibility(View.VISIBLE);
		// The player uses the background layout, reports to this activity and starts playback on
		// its own.
		activity.imageDialog = new MultimediaPlayer(activity.backgroundLayout);
		activity.imageDialog.listener = activity;
		activity.imageDialog.autoPlay = true;

		/* Checks if has no media and sets the color. */
		activity.backgroundTint = activity.findViewById(R.id.bg_tint);
		activity.backgroundTint.setVisibility(View.GONE);

		// The own game's media type decides the background: IMAGE shows the document label as the
		// only image, VIDEO plays the label, and any other value shows a tint.
		if (((String) activity.pathGameOwnGame.values.get(activity.pathGameOwnGame.attrs.mediaType)).equals("IMAGE")) {
			ArrayList<String> images = new ArrayList<>();
			images.add(activity.currentGame.getLabel());
			activity.imageDialog.showImages(images);
		} else if (((String) activity.pathGameOwnGame.values.get(activity.pathGameOwnGame.attrs.mediaType)).equals("VIDEO")) {
			activity.imageDialog.playVideo(activity.currentGame.getLabel());
		} else {
			activity.backgroundTint.setVisibility(View.VISIBLE);
			// The tint uses the document's colour scheme, or the theme primary colour when there
			// is none.
			activity.backgroundTint.setBackgroundColor(activity.currentGame.getColorScheme() == null ?
					activity.appSettings.getPrimaryColor() : activity.currentGame.getColorScheme().getColor());

			activity.imageDialog.showBackground();
		}
	}

	/**
	 * The controller reaches the views only through these QuizView getters. Each returns the field
	 * set by findViewById in onCreate, which is null for any id the chosen layout lacks.
	 */
	@Override
	public final CustomAnswersScrollView getAnswersScroll() {
		return answersScroll;
	}

	@Override
	public final ImageView getMultimediaVideoControl() {
		return multimediaVideoControl;
	}

	@Override
	public final ViewGroup getFreeTextWrapper() {
		return freeTextWrapper;
	}

	@Override
	public final ImageView getHotspotShowImage() {
		return hotspotShowImage;
	}

	@Override
	public final ViewGroup getImageAnswer2Container() {
		return imageAnswer2Container;
	}

	@Override
	public final ProgressBar getMultimediaVideoProgress() {
		return multimediaVideoProgress;
	}

	@Override
	public final ImageView getMultimediaImage() {
		return multimediaImage;
	}

	@Override
	public final ImageView getHotspotImageDetailClose() {
		return hotspotImageDetailClose;
	}

	@Override
	public final ViewGroup getMultimediaImageDetailContainer() {
		return multimediaImageDetailContainer;
	}

	@Override
	public final ImageView getMultimediaAudioControl() {
		return multimediaAudioControl;
	}

	@Override
	public final ImageView getImageAnswer2Center() {
		return imageAnswer2Center;
	}

	@Override
	public final View getDividerBottom() {
		return dividerBottom;
	}

	@Override
	public final ImageView getImageAnswer1SimpleCenter() {
		return imageAnswer1SimpleCenter;
	}

	/**
	 * Hidden at start and shown again when questions arrive.
	 */
	@Override
	public final ViewGroup getContentContainer() {
		return contentContainer;
	}

	@Override
	public final ImageView getImageAnswer4Response() {
		return imageAnswer4Response;
	}

	@Override
	public final ImageView getHotspotDetailImage() {
		return hotspotDetailImage;
	}

	@Override
	public final ImageView getMultimediaAudioSoundIcon() {
		return multimediaAudioSoundIcon;
	}

	@Override
	public final ImageView getImageAnswer1SimpleCrop() {
		return imageAnswer1SimpleCrop;
	}

	@Override
	public final ImageView getImageAnswer2Response() {
		return imageAnswer2Response;
	}

	@Override
	public final ImageView getImageAnswer2Crop() {
		return imageAnswer2Crop;
	}

	@Override
	public final ImageView getSimplifyIcon() {
		return simplifyIcon;
	}

	/**
	 * Returns the list itself, so changes the controller makes to it also change this activity's
	 * list.
	 */
	@Override
	public final List<Button> getAnswerButtons() {
		return answerButtons;
	}

	@Override
	public final ImageView getImageAnswer2Show() {
		return imageAnswer2Show;
	}

	@Override
	public final View getHotspotLayout() {
		return hotspotLayout;
	}

	@Override
	public final TextView getFreeTextCount() {
		return freeTextCount;
	}

	@Override
	public final ViewGroup getImageAnswer1Container() {
		return imageAnswer1Container;
	}

	@Override
	public final ImageView getMultimediaImageDetailClose() {
		return multimediaImageDetailClose;
	}

	@Override
	public final ProgressBar getMultimediaImageProgress() {
		return multimediaImageProgress;
	}

	@Override
	public final View getDividerMiddle() {
		return dividerMiddle;
	}

	/**
	 * Already GONE for screens with no extras.
	 */
	@Override
	public final ViewGroup getOptionsContainer() {
		return optionsContainer;
	}

	@Override
	public final ProgressBar getMultimediaAudioFrequency() {
		return multimediaAudioFrequency;
	}

	@Override
	public final ImageView getHotspotDetailZone4() {
		return hotspotDetailZone4;
	}

	@Override
	public final ProgressBar getMultimediaAudioProgress() {
		return multimediaAudioProgress;
	}

	@Override
	public final ImageView getImageAnswer4Crop() {
		return imageAnswer4Crop;
	}

	@Override
	public final EditText getFreeTextEdit() {
		return freeTextEdit;
	}

	@Override
	public final ViewGroup getImageAnswer3Container() {
		return imageAnswer3Container;
	}

	@Override
	public final ViewGroup getTopContainer() {
		return topContainer;
	}

	@Override
	public final ViewGroup getSolveContainer() {
		return solveContainer;
	}

	@Override
	public final ImageView getImageAnswer1Response() {
		return imageAnswer1Response;
	}

	@Override
	public final ImageView getExtraTimeIcon() {
		return extraTimeIcon;
	}

	@Override
	public final ImageView getImageAnswer3Center() {
		return imageAnswer3Center;
	}

	@Override
	public final SeekBar getMultimediaVideoSeekBar() {
		return multimediaVideoSeekBar;
	}

	@Override
	public final ImageView getImageAnswer2SimpleShow() {
		return imageAnswer2SimpleShow;
	}

	@Override
	public final Button getFreeTextValidateButton() {
		return freeTextValidateButton;
	}

	@Override
	public final TextView getQuestionProgressNumberText() {
		return questionProgressNumberText;
	}

	@Override
	public final ProgressBar getMultimediaImageDetailProgress() {
		return multimediaImageDetailProgress;
	}

	@Override
	public final TextView getExtraTimeText() {
		return extraTimeText;
	}

	@Override
	public final ViewGroup getSimplyContainer() {
		return simplyContainer;
	}

	@Override
	public final View getDividerFirstLine() {
		return dividerFirstLine;
	}

	@Override
	public final ImageView getHotspotDetailZone2() {
		return hotspotDetailZone2;
	}

	@Override
	public final TextView getSimplyText() {
		return simplyText;
	}

	@Override
	public final ViewGroup getHotspotContainer() {
		return hotspotContainer;
	}

	@Override
	public final ImageView getHotspotZone3() {
		return hotspotZone3;
	}

	@Override
	public final ImageView getImageAnswer2SimpleCenter() {
		return imageAnswer2SimpleCenter;
	}

	@Override
	public final View getDividerSecondLine() {
		return dividerSecondLine;
	}

	/**
	 * This activity does nothing on quiz updates; all UI changes go through the controller's use
	 * of the getters.
	 */
	@Override
	public final void onQuizUpdated() {}

	@Override
	public final ImageView getImageAnswer1SimpleResponse() {
		return imageAnswer1SimpleResponse;
	}

	@Override
	public final View getDividerHotspotTop() {
		return dividerHotspotTop;
	}

	@Override
	public final ImageView getImageAnswer1Crop() {
		return imageAnswer1Crop;
	}

	@Override
	public final View getDividerHotspotBottom() {
		return dividerHotspotBottom;
	}

	/**
	 * May be null or GONE, as onCreate only styles it when the layout has it.
	 */
	@Override
	public final TextView getPointsDiffText() {
		return pointsDiffText;
	}

	@Override
	public final View getHotspotDetailLayout() {
		return hotspotDetailLayout;
	}

	@Override
	public final ViewGroup getHeaderLayout() {
		return headerLayout;
	}

	@Override
	public final View getFreeTextView() {
		return freeTextView;
	}

	@Override
	public final ImageView getImageAnswer3Crop() {
		return imageAnswer3Crop;
	}

	@Override
	public final ViewGroup getQuestionTranslucentContainer() {
		return questionTranslucentContainer;
	}

	@Override
	public final SurfaceView getVideoPlayerSurface() {
		return videoPlayerSurface;
	}

	@Override
	public final TextView getQuestionTitleText() {
		return questionTitleText;
	}

	@Override
	public final RelativeScrollLayout getQuestionScroll() {
		return questionScroll;
	}

	@Override
	public final ViewGroup getFreeTextInnerContainer() {
		return freeTextInnerContainer;
	}

	@Override
	public final ImageView getImageAnswer1Show() {
		return imageAnswer1Show;
	}

	@Override
	public final View getFakeVideoView() {
		return fakeVideoView;
	}

	@Override
	public final View getMultimediaFakeView() {
		return multimediaFakeView;
	}

	@Override
	public final ImageView getHotspotZone2() {
		return hotspotZone2;
	}

	@Override
	public final ViewGroup getExtraTimeContainer() {
		return extraTimeContainer;
	}

	@Override
	public final ViewGroup getMultimediaSurfaceContainer() {
		return multimediaSurfaceContainer;
	}

	@Override
	public final ViewGroup getMultimediaAudioContainer() {
		return multimediaAudioContainer;
	}

	@Override
	public final ViewGroup getHotspotImageDetailContainer() {
		return hotspotImageDetailContainer;
	}

	@Override
	public final TextView getFreeTextCorrectText() {
		return freeTextCorrectText;
	}

	@Override
	public final ZoomableImageView getMultimediaImageDetailView() {
		return multimediaImageDetailView;
	}

	@Override
	public final ImageView getImageAnswer4Show() {
		return imageAnswer4Show;
	}

	@Override
	public final ViewGroup getMultimediaImageContainer() {
		return multimediaImageContainer;
	}

	@Override
	public final SeekBar getMultimediaAudioSeekBar() {
		return multimediaAudioSeekBar;
	}

	/**
	 * May be null; resetProgress checks for that before clearing its animation.
	 */
	@Override
	public final CircularProgressBar getCircularTimer() {
		return circularTimer;
	}

	@Override
	public final TextView getSolveText() {
		return solveText;
	}

	@Override
	public final ImageView getImageAnswer3Response() {
		return imageAnswer3Response;
	}

	@Override
	public final ViewGroup getImageAnswersContainer() {
		return imageAnswersContainer;
	}

	@Override
	public final ViewGroup getProgressQuestionsContainer() {
		return progressQuestionsContainer;
	}

	@Override
	public final ImageView getHotspotZone1() {
		return hotspotZone1;
	}

	@Override
	public final ViewGroup getFreeTextContainer() {
		return freeTextContainer;
	}

	@Override
	public final ImageView getImageAnswer4Center() {
		return imageAnswer4Center;
	}

	@Override
	public final ImageView getHotspotZone4() {
		return hotspotZone4;
	}

	@Override
	public final ImageView getMultimediaArrow() {
		return multimediaArrow;
	}

	@Override
	public final ImageView getImageAnswer2SimpleResponse() {
		return imageAnswer2SimpleResponse;
	}

	@Override
	public final ImageView getHotspotDetailZone3() {
		return hotspotDetailZone3;
	}

	@Override
	public final ImageView getImageAnswer1SimpleShow() {
		return imageAnswer1SimpleShow;
	}

	@Override
	public final ViewGroup getImageAnswer4Container() {
		return imageAnswer4Container;
	}

	@Override
	public final ViewGroup getMultimediaContainer() {
		return multimediaContainer;
	}

	@Override
	public final ImageView getHotspotImage() {
		return hotspotImage;
	}

	@Override
	public final ImageView getQuestionTypeImage() {
		return questionTypeImage;
	}

	@Override
	public final ImageView getImageAnswer1Center() {
		return imageAnswer1Center;
	}

	@Override
	public final ViewGroup getImageAnswer1SimpleContainer() {
		return imageAnswer1SimpleContainer;
	}

	@Override
	public final ImageView getImageAnswer3Show() {
		return imageAnswer3Show;
	}

	/**
	 * May be null, since onCreate null-checks it before setting the end label.
	 */
	@Override
	public final TextView getEndText() {
		return endText;
	}

	@Override
	public final ImageView getHotspotDetailZone1() {
		return hotspotDetailZone1;
	}

	@Override
	public final ImageView getImageAnswer2SimpleCrop() {
		return imageAnswer2SimpleCrop;
	}

	@Override
	public final ViewGroup getImageAnswer2SimpleContainer() {
		return imageAnswer2SimpleContainer;
	}

	@Override
	public final ViewGroup getQuestionsContainer() {
		return questionsContainer;
	}

	@Override
	public final TextView getAnswerCorrectionText() {
		return answerCorrectionText;
	}

	@Override
	public final View getDividerTop() {
		return dividerTop;
	}

	@Override
	public final ImageView getSolveIcon() {
		return solveIcon;
	}
}
