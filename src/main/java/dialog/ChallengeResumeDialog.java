/*
 * Shows a non-cancelable summary of one challenge as a DialogFragment. newInstance stores the
 * challenge and context in plain fields, and onCreateView reads them to fill in the header, both
 * players' totals and avatars, the bet icons, the stake and one row per question. The result code
 * picks the title, the subtitle and an accent color that tints the creator panel, the points box
 * and the replay button. Whether the opponent has a score decides between an accept action and
 * replayListener. Dismissal through the dialog, or through closeDialog without one, calls
 * resultListener.onResultDismissed when a listener is set.
 */
package dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bizfit.geppsac.R;
import com.zenmeren.commons.widget.CircularImageView;

import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import images.ImageLoader;
import app.assets.ui.ImageLoader2;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;
import app.fragment.ActionClickListener;
import app.fragment.MenuActionClickListener;
import app.model.ThemeSettings;
import app.util.StringUtils;
import app.game.ResultListener;
import app.model.Challenge;
import app.format.CurrencyFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChallengeResumeDialog extends DialogFragment {

	public static final int DEFAULT_VALUE = 0;

    /**
     * Set only by newInstance and read in onCreateView; when null, onCreateView skips all
     * challenge-specific filling and the dialog shows layout defaults and the current time.
     */
    public Challenge challenge;
    /**
     * Used for the locale and for CurrencyFormatter; a null context makes the date format and the
     * stake text fall back to the default locale.
     */
    public Context context;

	public Button replayButton;
    /**
     * Must be assigned before onCreateView runs, because the button takes the value present at
     * that moment and a later assignment does not reach it.
     */
    public View.OnClickListener replayListener;

    public TextView pointsText;
    public ImageView icon1, icon2, icon3;
    public LinearLayout creatorContainer, pointsContainer, resultsContainer;
    public TextView creatorPointsText, opponentPointsText, titleText, subtitleText, dateText;

    public CircularImageView creatorImage, opponentImage;
    /**
     * Called when the dialog goes away, either from onDismiss or from closeDialog.
     */
    public ResultListener resultListener;

    /**
     * Built in onCreateView with a two-digit day and month, a four-digit year and 24-hour hours
     * and minutes.
     */
    public SimpleDateFormat dateFormat;

    public static ChallengeResumeDialog newInstance(final Context context, Challenge challenge) {
        ChallengeResumeDialog fragment = new ChallengeResumeDialog();

        // The arguments bundle stays empty; the challenge and context live only in the fields set
        // below.
        final Bundle view = new Bundle();
        fragment.setArguments(view);

        fragment.challenge = challenge;
        fragment.context = context;


		return fragment;
	}

    @SuppressLint("StringFormatInvalid")
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_challenge_game_resume, container, false);

        // Cancel is turned off on both the fragment and its dialog, so the back key does not close
        // it.
        setCancelable(false);
        if (getDialog() != null) {
            getDialog().setCancelable(false);
        }

        final ImageView closeButton = (ImageView) view.findViewById(R.id.img_dialog_play_challenge_resume_close);
        closeButton.setOnClickListener(new MenuActionClickListener(this, 1));
        closeButton.setBackground(DrawableFactory.createRoundedDrawable(getResources().getColor(R.color.colorTextWhiteTrans), 0, 300));

        titleText = (TextView) view.findViewById(R.id.tv_dialog_play_challenge_resume_title);
        titleText.setTypeface(FontManager.getInstance().medium);
        titleText.setTextColor(Color.WHITE);

        subtitleText = (TextView) view.findViewById(R.id.tv_dialog_play_challenge_resume_subtitle);
        subtitleText.setTypeface(FontManager.getInstance().light);
        subtitleText.setTextColor(Color.WHITE);

        creatorPointsText = (TextView) view.findViewById(R.id.tv_dialog_play_challenge_resume_user_creator_points);
        creatorPointsText.setTypeface(FontManager.getInstance().regular);

        opponentPointsText = (TextView) view.findViewById(R.id.tv_dialog_play_challenge_resume_user_opponent_points);
        opponentPointsText.setTypeface(FontManager.getInstance().regular);

        dateText = (TextView) view.findViewById(R.id.tv_dialog_play_challenge_resume_datetime);
        dateText.setTypeface(FontManager.getInstance().italic);

        // Prefers the context's configured locale; a null context throws here, and the catch falls
        // back to the device default locale.
        try {
            dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", context.getResources().getConfiguration().locale);
        } catch (Exception ee) {
            dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        }
        // Shows the current time as a placeholder, replaced by the challenge timestamp below when
        // a challenge is present.
        dateText.setText(dateFormat.format(new Date()));

        creatorImage = (CircularImageView) view.findViewById(R.id.cimg_dialog_play_challenge_resume_user_creator);
        creatorImage.setBorderColor(getResources().getColor(R.color.colorSelfUserGame));

        opponentImage = (CircularImageView) view.findViewById(R.id.cimg_dialog_play_challenge_resume_user_player);
        opponentImage.setBorderColor(getResources().getColor(R.color.colorOpponentUserGame));

        icon1 = (ImageView) view.findViewById(R.id.img_item_challenge_icon_1);
        icon2 = (ImageView) view.findViewById(R.id.img_item_challenge_icon_2);
        icon3 = (ImageView) view.findViewById(R.id.img_item_challenge_icon_3);

        pointsText = (TextView) view.findViewById(R.id.tv_dialog_play_challenge_resume_points);
        pointsText.setTypeface(FontManager.getInstance().italic);
        pointsText.setTextColor(Color.WHITE);

        creatorContainer = (LinearLayout) view.findViewById(R.id.container_dialog_play_challenge_resume_user_creator);
        pointsContainer = (LinearLayout) view.findViewById(R.id.container_dialog_play_challenge_resume_points);

        replayButton = (Button) view.findViewById(R.id.btn_dialog_play_challenge_resume_replay);
        replayButton.setTypeface(FontManager.getInstance().medium);
        replayButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_REVANCHA));
		replayButton.setOnClickListener(replayListener);

        resultsContainer = (LinearLayout) view.findViewById(R.id.container_dialog_play_challenge_resume_points_resume);

        // Together with setCanceledOnTouchOutside(false), taps outside the window also leave the
        // dialog open.
        getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);

		final Window window = getDialog().getWindow();
		if (window != null) {
			// A transparent window background leaves the inflated layout as the only visible
			// background.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.requestFeature(Window.FEATURE_NO_TITLE);
		}
        // Accent color for the header parts; it stays 0, which is fully transparent, in the
        // pending branch when no ThemeSettings instance exists.
        int color = 0;
        if (challenge != null) {
			int result = challenge.result;

            // Result 1 shows the won texts with the creator's score in colorOk, 3 shows the lost
            // texts with the two colors swapped, and 2 shows the tie texts with each player's own
            // color; any other value takes the pending branch.
            if (result == 1) {
                titleText.setText(LocalizedStrings.getLocalizedString(R.string.TR_ENHORABUENA));
                color = getResources().getColor(R.color.colorOk);
                subtitleText.setText(String.format(LocalizedStrings.getLocalizedFormatString(R.string.TR_HAS_GANADO_A_PLACEHOLDER), challenge.opponent.getName()));
                creatorPointsText.setTextColor(getResources().getColor(R.color.colorOk));
                opponentPointsText.setTextColor(getResources().getColor(R.color.colorError));
            } else if (result == 3) {
                titleText.setText(LocalizedStrings.getLocalizedString(R.string.TR_LO_SENTIMOS));
                color = getResources().getColor(R.color.colorError);
                subtitleText.setText(String.format(LocalizedStrings.getLocalizedFormatString(R.string.TR_TE_HA_VENCIDO_PLACEHOLDER), challenge.opponent.getName()));
                creatorPointsText.setTextColor(getResources().getColor(R.color.colorError));
                opponentPointsText.setTextColor(getResources().getColor(R.color.colorOk));
            } else if (result == 2) {
                titleText.setText(LocalizedStrings.getLocalizedString(R.string.TR_EMPATE));
                subtitleText.setText(String.format(LocalizedStrings.getLocalizedFormatString(R.string.TR_HAS_EMPATADO_CON_PLACEHOLDER), challenge.opponent.getName()));
                color = getResources().getColor(R.color.colorTie);
                creatorPointsText.setTextColor(getResources().getColor(R.color.colorSelfUserGame));
                opponentPointsText.setTextColor(getResources().getColor(R.color.colorOpponentUserGame));
            } else {
                // The sent-challenge texts appear when the session user created the challenge;
                // otherwise the received-challenge texts appear.
                if (challenge.creatorId == SessionManager.getInstance().getUserId()) {
                    titleText.setText(LocalizedStrings.getLocalizedString(R.string.TR_RETO_ENVIADO));
                    subtitleText.setText(String.format(LocalizedStrings.getLocalizedFormatString(R.string.TR_PLACEHOLDER_HAS_RETADO), challenge.opponent.getName()));
                } else {
                    titleText.setText(LocalizedStrings.getLocalizedString(R.string.TR_RETOS_PENDIENTES));
                    subtitleText.setText(String.format(LocalizedStrings.getLocalizedFormatString(R.string.TR_PLACEHOLDER_TE_HA_RETADO), challenge.opponent.getName()));
                }
                creatorPointsText.setTextColor(getResources().getColor(R.color.colorSelfUserGame));
                opponentPointsText.setTextColor(getResources().getColor(R.color.colorOpponentUserGame));

                // Theme colors override the white texts and supply the accent only in this pending
                // branch.
                ThemeSettings settings = ThemeSettings.getInstance();
                if (settings != null) {
                    titleText.setTextColor(settings.getTextColor());
                    subtitleText.setTextColor(settings.getTextColor());
                    color = settings.getAccentColor();
                    pointsText.setTextColor(settings.getTextColor());
                    replayButton.setTextColor(settings.getTextColor());
                } else {
                    color = 0;
                }
            }

			// timestamp counts seconds; multiplying by 1000L turns it into the milliseconds Date
			// expects and keeps the product in long arithmetic, so 1,000 s becomes 1,000,000 ms.
			dateText.setText(dateFormat.format(new Date(challenge.timestamp * 1000L)));

            // Integer.MIN_VALUE marks a score that is not recorded, and it is shown as a dash
            // instead of a number.
            if (challenge.creatorPoints != Integer.MIN_VALUE) {
                creatorPointsText.setText(CurrencyFormatter.format(context, challenge.creatorPoints));
            } else {
                creatorPointsText.setText("-");
            }

			if (challenge.opponentPoints != Integer.MIN_VALUE) {
                opponentPointsText.setText(CurrencyFormatter.format(context, challenge.opponentPoints));
            } else {
                opponentPointsText.setText("-");
            }

            ImageLoader.getInstance().load(creatorImage, challenge.creator.getAvatarUrl(), R.drawable.ic_placeholder);
            // Only the opponent's avatar URL goes through StringUtils.thumbnailUrl; the creator's
            // URL is used as given.
            ImageLoader.getInstance().load(opponentImage, StringUtils.thumbnailUrl(challenge.opponent.getAvatarUrl()), R.drawable.ic_placeholder);

            List<ImageView> icons = new ArrayList<>();
			icons.add(icon1);
			icons.add(icon2);
			icons.add(icon3);

			// All three icons get the same image, and those past activeIconCount are drawn at half
			// opacity. With activeIconCount 2, icons 0 and 1 stay opaque and icon 2 is dimmed (i +
			// 1 = 3 > 2); a count of 0 dims all three and 3 or more dims none.
			for (int i = 0; i < 3; i++) {
                ImageLoader2.loadImage("BET_ICON", icons.get(i));
                if (i + 1 > challenge.activeIconCount) {
                    icons.get(i).setAlpha(0.5f);
                }
			}

            // Formats the stake with the context's locale when there is a context, otherwise with
            // the default locale.
            if (context != null) {
                pointsText.setText(String.format(context.getResources().getConfiguration().locale, LocalizedStrings.getLocalizedString(R.string.TR_X_PUNTOS), CurrencyFormatter.format(context, challenge.points)));
            } else {
                pointsText.setText(String.format(LocalizedStrings.getLocalizedString(R.string.TR_X_PUNTOS), CurrencyFormatter.format(context, challenge.points)));
            }

            // The accent chosen above colors the creator panel, tints the points container and
            // fills the rounded replay button.
            creatorContainer.setBackgroundColor(color);
            DrawableFactory.applyTint(pointsContainer, color);

            replayButton.setBackground(DrawableFactory.createRoundedDrawable(color, 10, 300));

            // With no opponent score recorded, the button becomes accept, handled by an
            // ActionClickListener with code 2; otherwise it is the rematch button with
            // replayListener.
            if (challenge.opponentPoints == Integer.MIN_VALUE) {
                if (context != null) {
                    pointsText.setText(String.format(context.getResources().getConfiguration().locale, LocalizedStrings.getLocalizedString(R.string.TR_X_PUNTOS), CurrencyFormatter.format(context, challenge.points)));
                } else {
                    pointsText.setText(String.format(LocalizedStrings.getLocalizedString(R.string.TR_X_PUNTOS), CurrencyFormatter.format(context, challenge.points)));
                }

                replayButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
                replayButton.setOnClickListener(new ActionClickListener(this, 2));
            } else {
                replayButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_REVANCHA));
                replayButton.setOnClickListener(replayListener);
            }

            // Adds one row per entry in questionCreatorPoints, which must be non-null. The
            // opponent list may be null or shorter, and its missing entries show a dash.
            for (int i = 0; i < challenge.questionCreatorPoints.size(); i++) {
                Integer pC = challenge.questionCreatorPoints.get(i);
                Integer pO = null;
                if (challenge.questionOpponentPoints != null && challenge.questionOpponentPoints.size() > i) {
                    pO = challenge.questionOpponentPoints.get(i);
                }

                // Rows are inflated through the hosting activity, so getActivity() must be
                // non-null while the view is built.
                final View questionPointsRowView = this.getActivity().getLayoutInflater().inflate(R.layout.container_challenge_game_resume_question_point, null);

                TextView tvcreatorPoitns = questionPointsRowView.findViewById(R.id.tv_item_dialog_challente_game_resume_question_points_user_creator_points);
                tvcreatorPoitns.setTypeface(FontManager.getInstance().regular);

                TextView tvOpponentPoitns = questionPointsRowView.findViewById(R.id.tv_item_dialog_challente_game_resume_question_points_user_opponent_points);
                tvOpponentPoitns.setTypeface(FontManager.getInstance().regular);

                TextView tvQuestion = questionPointsRowView.findViewById(R.id.tv_item_dialog_challente_game_resume_question_points_question);
                tvQuestion.setTypeface(FontManager.getInstance().condensedBold);
                tvQuestion.setTextColor(Color.WHITE);

                if (pC != null) {
                    // Only positive values get a leading plus: 7 prints as +7, 0 prints as 0, and
                    // negative values rely on CurrencyFormatter for their sign.
                    tvcreatorPoitns.setText(String.format("%s%s", pC > 0? "+" : "", CurrencyFormatter.format(context, pC)));
                } else {
                    tvcreatorPoitns.setText("-");
                }

                // The question badge compares the two scores: creator 5 against opponent 3 gives
                // colorOk, 3 against 5 gives colorError, and equal scores give colorTie. This
                // reuses color after the header, panel and button have already been painted with
                // it.
                if (pC != null && pO != null) {
                    if (pC > pO) {
                        color = getResources().getColor(R.color.colorOk);
                    } else if (pO > pC) {
                        color = getResources().getColor(R.color.colorError);
                    } else {
                        color = getResources().getColor(R.color.colorTie);
                    }
				    tvOpponentPoitns.setText(String.format("%s%s", pO > 0? "+" : "", CurrencyFormatter.format(context, pO)));
                } else {
                    // A missing score on either side gives the tie color.
                    color = getResources().getColor(R.color.colorTie);
                    tvOpponentPoitns.setText("-");
                }

                tvQuestion.setBackground(DrawableFactory.createRoundedDrawable(color, 10, 300));
                tvQuestion.setText(String.valueOf(i + 1));

                // Even indexes (questions 1, 3, 5 and so on) get the divider color and odd indexes
                // get white, which stripes the rows.
                if (i % 2 == 0) {
                    questionPointsRowView.setBackgroundColor(getResources().getColor(R.color.colorDividerRanking));
                } else {
                    questionPointsRowView.setBackgroundColor(Color.WHITE);
                }
                resultsContainer.addView(questionPointsRowView);
            }
        }

        return view;
    }

    /**
     * Runs when the shown dialog is dismissed, including by dismiss() from closeDialog, and passes
     * the event to resultListener if one is set.
     */
    @Override
    public final void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (resultListener != null) {
            resultListener.onResultDismissed();
        }
    }

    /**
     * Dismisses the fragment and makes one listener callback whether or not a dialog exists.
     */
    public final void closeDialog() {
        // With a dialog, dismiss already reaches onDismiss, which notifies resultListener.
        final boolean notifiedByDismiss = getDialog() != null;
        this.dismiss();
        // onDismiss is not reached when no dialog existed, so the callback is made here instead;
        // the flag stops it from firing twice when a dialog did exist.
        if (!notifiedByDismiss && resultListener != null) {
            resultListener.onResultDismissed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
