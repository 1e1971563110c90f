/*
 * Renders a loaded ProfileData into ProfileActivity's public views, so run must execute on the UI
 * thread after onCreate has assigned the fields. It first checks that the loaded user matches the
 * activity's userId and stores it. It then fills, in order, the header, contact rows, summary,
 * level, challenges, rankings, groups and edit form, and ends with an optional knowledge request.
 * Section visibility comes from the session's first ProfileSections entry, and for contact, level
 * and rankings also from its first ProfileFeatures entry.
 */
package com.zenmeren.pelriren.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bizfit.geppsac.R;

import app.profile.callbacks.AvatarPickClickListener;
import app.profile.callbacks.SelectUserClickListener;
import app.profile.callbacks.UserListClickListener;
import callbacks.EmailClickListener;
import app.profile.callbacks.ProfileSubmitClickListener;
import app.camera.FlagUtils;
import app.format.CurrencyFormatter;
import groups.GroupEntry;
import app.assets.ui.DialogUtils;
import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;
import images.ImageRequest;
import images.ImageLoader;
import knowledge.KnowledgeParser;
import knowledge.KnowledgeRequest;
import app.fragment.ActionClickListener;
import logging.DateFormatter;
import model.Level;
import model.ProfileFeatures;
import model.ProfileSections;
import model.RankEntry;
import app.model.ModelHelpers;
import model.SessionBase;
import app.model.ThemeSettings;
import app.model.UserProfile2;
import app.model.UserSession;
import network.BaseRequest;
import profiledata.ProfileData;
import ranking.RankItemView;
import app.util.StringUtils;

import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UnknownFormatConversionException;

public final class ProfileLoadRunnable implements Runnable {
   public final ProfileActivity activity;
   public final ProfileData data;

   public ProfileLoadRunnable(final ProfileActivity act, final ProfileData folderData) {
      this.activity = act;
      this.data = folderData;
   }

   @Override
   public void run() {
      // If the loaded profile's id differs from the requested one, nothing is rendered and the
      // deleted-user error dialog is shown.
      if (this.activity.userId == this.data.user.getId().longValue()) {
         UserProfile2 loadedUser = this.data.user;
         ((Boolean) loadedUser.values.get(loadedUser.keys.verified)).booleanValue();

         UserProfile2 user = this.data.user;
         List<RankEntry> rankings = this.data.rankings;
         List<GroupEntry> groups = this.data.groups;
         // Stored first because updateFollowButton below, and broadcastRefresh later, read
         // activity.user.
         activity.user = user;

         // Image loads are skipped once the activity is finishing. A null avatar URL becomes an
         // empty string, with the placeholder drawable set on the request.
         if (!activity.isFinishing()) {
            ImageRequest avatarRequest = ImageLoader.forActivity(activity).load(StringUtils.nullToEmpty(user.getAvatarUrl())).asBitmap();
            avatarRequest.placeholderResId = R.drawable.ic_placeholder;
            avatarRequest.into(activity.avatarImage);
         }
         activity.updateFollowButton();

         // Full name
         if (StringUtils.isBlank(user.getFirstName()) && StringUtils.isBlank(user.getLastName())
               || SessionManager.getInstance().getCurrentUserId() != activity.userId
               && !UserSession.getInstance().isFirstNameVisible() && !UserSession.getInstance().isLastNameVisible()) {
            // Hidden when both name parts are blank, or when viewing someone else with neither
            // name part visible by session settings. Example: another user with the first name
            // hidden and the last name visible shows only the last name.
            activity.fullNameText.setVisibility(View.GONE);
            activity.fullNameLabel.setVisibility(View.GONE);
         } else {
            if (SessionManager.getInstance().getCurrentUserId() != activity.userId && !UserSession.getInstance().isFirstNameVisible()) {
               activity.fullNameText.setText(user.getLastName());
            } else if (SessionManager.getInstance().getCurrentUserId() != activity.userId && !UserSession.getInstance().isLastNameVisible()) {
               activity.fullNameText.setText(user.getFirstName());
            } else {
               activity.fullNameText.setText(user.getFullName());
            }
            activity.fullNameLabel.setText(LocalizedStrings.get(R.string.TR_NOMBRE));
            activity.fullNameLabel.setVisibility(View.VISIBLE);
            activity.fullNameText.setVisibility(View.VISIBLE);
            // The header title mirrors the shown name. If it is still empty afterwards, the
            // username is used instead.
            activity.titleText.setText(activity.fullNameText.getText().toString());
         }
         if (activity.titleText.getText().toString().length() == 0) {
            activity.titleText.setText(user.getUsername());
         }

         // Followers
         activity.followersText.setText(String.format(LocalizedStrings.get(R.string.TR_X_LE_SIGUEN), Integer.toString(user.getFollowersCount().intValue())));
         activity.followersText.setTextColor(0xff000000);
         activity.followersText.setBackground(DrawableFactory.borderedBackground(0xffffffff, 0xff000000, 3, 5));

         // Username
         if (!StringUtils.isBlank(user.getUsername())) {
            activity.usernameText.setText(user.getUsername());
            activity.usernameLabel.setText(LocalizedStrings.get(R.string.TR_ALIAS));
         } else {
            activity.usernameText.setVisibility(View.GONE);
            activity.usernameLabel.setVisibility(View.GONE);
         }

         // Email: other users' email is shown only when both settings allow it
         boolean emailAllowed = true;
         // For the own profile emailAllowed stays true. For others it becomes false when there is
         // no session or the first ProfileSections disables email; otherwise it takes the first
         // ProfileFeatures email flag.
         if (SessionManager.getInstance().getCurrentUserId() != activity.userId) {
            if (UserSession.getInstance() == null) {
               emailAllowed = false;
            } else {
               SessionBase session = UserSession.getInstance();
               ProfileSections sections = (ProfileSections) session.getProfileSections().get(0);
               emailAllowed = false;
               if ((Boolean) sections.values.get(sections.fields.email)) {
                  ProfileFeatures features = (ProfileFeatures) session.getProfileFeatures().get(0);
                  emailAllowed = (Boolean) features.values.get(features.fields.email);
               }
            }
         }
         if (emailAllowed && !StringUtils.isBlank(user.getEmail())) {
            activity.emailText.setText(user.getEmail());
            activity.emailLabel.setText(LocalizedStrings.get(R.string.TR_EMAIL));
            activity.emailText.setVisibility(View.VISIBLE);
            activity.emailLabel.setVisibility(View.VISIBLE);
            // Only for other users does the email become tappable, with the icon and text sharing
            // one EmailClickListener.
            if (SessionManager.getInstance().getCurrentUserId() != activity.userId) {
               activity.emailText.setTextColor(0xff000000);
               activity.mailIcon.setVisibility(View.VISIBLE);
               EmailClickListener emailClickListener = new EmailClickListener(activity, user);
               activity.mailIcon.setOnClickListener(emailClickListener);
               activity.emailText.setOnClickListener(emailClickListener);
            }
         } else {
            activity.emailText.setVisibility(View.GONE);
            activity.emailLabel.setVisibility(View.GONE);
            activity.mailIcon.setVisibility(View.GONE);
         }

         // Chat and challenge shortcuts
         if (SessionManager.getInstance().getCurrentUserId() != activity.userId) {
            // Chat and challenge shortcuts appear only for other users, each behind its own
            // session flag. When a flag is off, the icon keeps the visibility it already had.
            if (UserSession.getInstance().isChatEnabled()) {
               activity.chatIcon.setVisibility(View.VISIBLE);
               activity.chatIcon.setOnClickListener(new UserListClickListener(activity, user));
            }
            if (UserSession.getInstance().isChallengesEnabled()) {
               activity.challengeIcon.setVisibility(View.VISIBLE);
               activity.challengeIcon.setOnClickListener(new SelectUserClickListener(activity, user));
            }
         } else {
            activity.chatIcon.setVisibility(View.GONE);
            activity.challengeIcon.setVisibility(View.GONE);
         }

         // Phone: other users' phone is shown only when both settings allow it
         boolean phoneVisible = !StringUtils.isBlank(user.getPhone());
         // Starts from whether a phone number exists, so a blank number stays hidden even on the
         // own profile. For others, the same section and feature checks as for email then apply.
         if (phoneVisible && SessionManager.getInstance().getCurrentUserId() != activity.userId) {
            if (UserSession.getInstance() == null) {
               phoneVisible = false;
            } else {
               SessionBase session = UserSession.getInstance();
               ProfileSections sections = (ProfileSections) session.getProfileSections().get(0);
               phoneVisible = false;
               if ((Boolean) sections.values.get(sections.fields.phone)) {
                  ProfileFeatures features = (ProfileFeatures) session.getProfileFeatures().get(0);
                  phoneVisible = (Boolean) features.values.get(features.fields.phone);
               }
            }
         }
         if (phoneVisible) {
            activity.phoneText.setText(user.getPhone());
            activity.phoneText.setVisibility(View.VISIBLE);
            activity.phoneLabel.setText(LocalizedStrings.get(R.string.TR_TELEFONO));
            activity.phoneLabel.setVisibility(View.VISIBLE);
            if (SessionManager.getInstance().getCurrentUserId() != activity.userId) {
               activity.phoneIcon.setVisibility(View.VISIBLE);
               activity.phoneText.setTextColor(0xff000000);
               // The icon and text share one listener, attached only for other users.
               ProfileSubmitClickListener phoneClickListener = new ProfileSubmitClickListener(activity);
               activity.phoneIcon.setOnClickListener(phoneClickListener);
               activity.phoneText.setOnClickListener(phoneClickListener);
            }
         } else {
            activity.phoneText.setVisibility(View.GONE);
            activity.phoneLabel.setVisibility(View.GONE);
            activity.phoneIcon.setVisibility(View.GONE);
         }

         // Summary
         ProfileSections summarySections;
         // The summary shows when the first ProfileSections enables it. The assignment inside the
         // condition runs only after the null check passes.
         if (UserSession.getInstance() != null && (Boolean) (summarySections = (ProfileSections) UserSession.getInstance().getProfileSections().get(0)).values.get(summarySections.fields.summary)) {
            activity.summaryView.setVisibility(View.VISIBLE);
            activity.separator2View.setVisibility(View.VISIBLE);
            // Play time is milliseconds read as a UTC date. Minutes and seconds come from "mm:ss",
            // and hours from (DAY_OF_YEAR - 1) * 24 + HOUR_OF_DAY, padded to two digits. Example:
            // 90,000,000 ms is day 2, hour 1, giving 25 hours and "25:00:00"; 3,723,000 ms gives
            // "01:02:03".
            DateFormat format = new SimpleDateFormat("mm:ss", activity.getResources().getConfiguration().locale);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = new Date(((Long) user.values.get(user.keys.playTime)).longValue());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            StringBuilder playTimeBuilder = new StringBuilder();
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            int totalHours = (calendar.get(Calendar.DAY_OF_YEAR) - 1) * 24 + hourOfDay;
            if (totalHours < 10) {
               playTimeBuilder.append("0");
            }
            StringBuilder playTime = playTimeBuilder.append(totalHours).append(":").append(format.format(date));
            activity.playTimeText.setText(playTime.toString());
            activity.gamesText.setText(String.format("%s", (Integer) user.values.get(user.keys.gamesPlayed)));
            TextView pointsText = activity.pointsText;
            // Points use no fraction digits, floor rounding and the default locale's grouping,
            // e.g. 12345 shows as "12,345" in an English locale.
            double points = user.getPoints().intValue();
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setRoundingMode(RoundingMode.FLOOR);
            numberFormat.setMinimumFractionDigits(0);
            numberFormat.setMaximumFractionDigits(0);
            pointsText.setText(numberFormat.format(points));
         } else {
            activity.summaryView.setVisibility(View.GONE);
            activity.separator2View.setVisibility(View.GONE);
         }

         // Level
         if (UserSession.getInstance() != null) {
            SessionBase session = UserSession.getInstance();
            ProfileSections sections = (ProfileSections) session.getProfileSections().get(0);
            boolean levelVisible = false;
            // The level needs both the section flag and the feature flag. Otherwise its container
            // is hidden.
            if ((Boolean) sections.values.get(sections.fields.level)) {
               ProfileFeatures features = (ProfileFeatures) session.getProfileFeatures().get(0);
               levelVisible = (Boolean) features.values.get(features.fields.level);
            }
            if (levelVisible) {
               activity.levelContainer.setVisibility(View.VISIBLE);
               Level level = user.getLevel();
               // Progress is a fraction scaled to a percentage and truncated, e.g. 0.457 becomes
               // 45.
               activity.levelProgress.setProgress((int) ((Float) level.values.get(level.fields.progress) * 100.0F));
               if (!activity.isFinishing()) {
                  ImageRequest levelRequest = ImageLoader.forActivity(activity).load(user.getLevel().getIconUrl()).asBitmap();
                  levelRequest.noAnimation();
                  levelRequest.into(activity.levelIcon);
               }
               activity.levelIcon.setBackgroundColor(user.getLevel().getColor());
               activity.levelIcon.setBorderWidth(0.0F);
               activity.levelNameText.setText(user.getLevel().getName());
               activity.currentLevelText.setText(String.format(LocalizedStrings.get(R.string.TR_NIVEL_X), user.getLevel().getNumber()));
            } else {
               activity.levelContainer.setVisibility(View.GONE);
            }
         } else {
            activity.levelContainer.setVisibility(View.GONE);
         }

         // Challenges
         ProfileSections challengeSections;
         // The ring's maximum is losses + wins + ties, its progress the wins and its secondary
         // progress wins plus ties. Example: 3 wins, 2 ties and 5 losses give max 10, progress 3,
         // secondary 5 and text "10". With no challenges at all, a translucent background color is
         // set on the ring.
         if (UserSession.getInstance() != null && (Boolean) (challengeSections = (ProfileSections) UserSession.getInstance().getProfileSections().get(0)).values.get(challengeSections.fields.challenges)) {
            activity.challengesContainer.setVisibility(View.VISIBLE);
            int ties = user.getTies();
            int winsAndTies = user.getWins().intValue() + ties;
            int total = user.getLosses().intValue() + winsAndTies;
            activity.challengesProgress.setText(String.valueOf(total));
            activity.challengesProgress.setMax(total);
            activity.challengesProgress.setProgress(user.getWins());
            int wins = user.getWins();
            activity.challengesProgress.setSecondaryProgress(user.getTies().intValue() + wins);
            if (total == 0) {
               activity.challengesProgress.setBackgroundProgressColor(activity.getResources()
                     .getColor(R.color.colorBackgroundTranslucentWhite));
            }
            activity.loseCountText.setText(String.valueOf(user.getLosses()));
            activity.tieCountText.setText(String.valueOf(user.getTies()));
            activity.winCountText.setText(String.valueOf(user.getWins()));
         } else {
            activity.challengesContainer.setVisibility(View.GONE);
         }

         // Rankings
         if (UserSession.getInstance() != null) {
            SessionBase session = UserSession.getInstance();
            ProfileSections sections = (ProfileSections) session.getProfileSections().get(0);
            boolean rankingsVisible = false;
            if ((Boolean) sections.values.get(sections.fields.rankings)) {
               ProfileFeatures features = (ProfileFeatures) session.getProfileFeatures().get(0);
               rankingsVisible = (Boolean) features.values.get(features.fields.rankings);
            }
            if (rankingsVisible) {
               // The loop is bounded by both lists, so rankings beyond the five rows are dropped
               // and rows without a ranking keep their layout content.
               for (int index = 0; index < rankings.size() && index < activity.rankItems.size(); index++) {
                  RankEntry rank = rankings.get(index);
                  RankItemView item = (RankItemView) activity.rankItems.get(index);
                  long profileUserId = activity.userId;
                  DateFormatter.log("LOAD_DATA_INTO_ITEM_RANK");
                  item.position.setText("#" + String.valueOf((Integer) rank.values.get(rank.fields.position)));
                  // When rankings are not per group, the title is the own-profile or other-user
                  // ranking label plus the name. Otherwise the name goes into the group ranking
                  // template.
                  if (!UserSession.getInstance().isGroupRanking() && profileUserId == SessionManager.getInstance().getCurrentUser().getId().longValue()) {
                     item.title.setText(LocalizedStrings.get(R.string.TR_MI_RANKING) + " " + rank.getName());
                  } else if (!UserSession.getInstance().isGroupRanking() && profileUserId != SessionManager.getInstance().getCurrentUser().getId().longValue()) {
                     item.title.setText(LocalizedStrings.get(R.string.TR_RANKING) + " " + rank.getName());
                  } else {
                     item.title.setText(String.format(LocalizedStrings.get(R.string.TR_RANKING_X_GRUPO), rank.getName()));
                  }
                  // The value text depends on the type ordinal. 0 gives a formatted amount plus
                  // the lowercased points word, and 1 a count plus the lowercased challenges word.
                  // 3 passes the value divided by 1000 to the type's template (12500 gives 12.5).
                  // 4 gives a percentage, and any other type an integer in the type's template.
                  int rankType = FlagUtils.ordinal(rank.getType());
                  String valueText;
                  if (rankType == 0) {
                     valueText = "" + CurrencyFormatter.format(activity, rank.getValue().intValue()) + " "
                           + LocalizedStrings.get(R.string.TR_PUNTOS).toLowerCase();
                  } else if (rankType == 1) {
                     valueText = "" + rank.getValue().intValue() + " "
                           + LocalizedStrings.get(R.string.TR_RETOS).toLowerCase();
                  } else if (rankType == 3) {
                     double scaledValue = rank.getValue().floatValue() / 1000.0;
                     valueText = "" + String.format(LocalizedStrings.get(ModelHelpers.typeTitleRes(rank.getType())), Double.valueOf(scaledValue));
                  } else if (rankType == 4) {
                     valueText = "" + rank.getValue().intValue() + " %";
                  } else {
                     try {
                        valueText = "" + String.format(LocalizedStrings.get(ModelHelpers.typeTitleRes(rank.getType())),
                              Integer.valueOf(rank.getValue().intValue()));
                     } catch (UnknownFormatConversionException e) {
                        // If String.format rejects a conversion in the template, the raw template
                        // is used with "%s" replaced by the integer value.
                        e.printStackTrace();
                        valueText = "" + LocalizedStrings.get(ModelHelpers.typeTitleRes(rank.getType()))
                              .replace("%s", Integer.toString(rank.getValue().intValue()));
                     }
                  }
                  item.value.setText(valueText);
               }
            } else {
               activity.rankingsContainer.setVisibility(View.GONE);
            }
         } else {
            activity.rankingsContainer.setVisibility(View.GONE);
         }

         // Groups
         if (UserSession.getInstance() != null) {
            ProfileSections groupSections = (ProfileSections) UserSession.getInstance().getProfileSections().get(0);
            if ((Boolean) groupSections.values.get(groupSections.fields.groups)) {
               activity.groupsContainer.setVisibility(View.VISIBLE);
               // Cleared before adding, so a repeated load does not duplicate rows. The main
               // group's value becomes the header group text, which is hidden when blank.
               activity.groupsContainer.removeAllViews();
               LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
               for (int index = 0; index < groups.size(); index++) {
                  GroupEntry group = groups.get(index);
                  // Inflated with a null parent, so the item's root layout parameters are not
                  // applied when it is added to the container.
                  View groupView = inflater.inflate(R.layout.item_group_profile, null);
                  ThemeSettings.getInstance();
                  TextView keyText = (TextView) groupView.findViewById(R.id.tv_group_profile_key);
                  keyText.setTypeface(FontManager.getInstance().getLabelTypeface());
                  TextView valueText = (TextView) groupView.findViewById(R.id.tv_group_profile_value);
                  valueText.setTypeface(FontManager.getInstance().valueTypeface);
                  keyText.setText(group.name);
                  valueText.setText(group.value);
                  activity.groupsContainer.addView(groupView);
                  if (group.main) {
                     activity.groupText.setText(group.value);
                  }
               }
               TextView groupText = activity.groupText;
               groupText.setVisibility(StringUtils.isBlank(groupText.getText().toString()) ? View.GONE : View.VISIBLE);
            }
         }

         // Edit form
         if (!activity.isFinishing()) {
            ImageRequest editAvatarRequest = ImageLoader.forActivity(activity).load(StringUtils.nullToEmpty(user.getAvatarUrl())).asBitmap();
            editAvatarRequest.placeholderResId = R.drawable.ic_placeholder;
            editAvatarRequest.into(activity.editAvatar);
         }
         // The edit form is refilled from the loaded user, with nulls turned into empty strings,
         // and save is wired to action 5.
         activity.editAvatar.setOnClickListener(new AvatarPickClickListener(activity));
         activity.editUsername.setText(StringUtils.nullToEmpty(user.getUsername()));
         activity.editName.setText(StringUtils.nullToEmpty(user.getFirstName()));
         activity.editLastname.setText(StringUtils.nullToEmpty(user.getLastName()));
         activity.editEmail.setText(StringUtils.nullToEmpty(user.getEmail()));
         activity.editPhone.setText(StringUtils.nullToEmpty(user.getPhone()));
         activity.emailNotificationsCheck.setChecked(user.isEmailNotificationsEnabled());
         activity.editSaveButton.setOnClickListener(new ActionClickListener(activity, 5));

         // Knowledge chart
         if (UserSession.getInstance() != null
               && UserSession.getInstance().getCategoryCount().intValue() > activity.getResources().getInteger(R.integer.num_max_categories)
               && UserSession.getInstance().isKnowledgeEnabled()) {
            // Runs only when categories exceed num_max_categories and knowledge is on, the case
            // where onCreate showed the native element list. The request has notifyErrors turned
            // off.
            activity.showLoading();
            BaseRequest knowledgeRequest = new KnowledgeRequest(SessionManager.getInstance().getToken(), Long.MIN_VALUE);
            knowledgeRequest.notifyErrors = false;
            activity.requestWithConnectionCheck(knowledgeRequest, new KnowledgeParser(0), activity);
         } else if (UserSession.getInstance() == null || !UserSession.getInstance().isKnowledgeEnabled()) {
            activity.knowledgeContainer.setVisibility(View.GONE);
         }
         // The verify-email button is hidden after every load, and the loading indicator is
         // dismissed.
         activity.verifyEmailButton.setVisibility(View.GONE);
         activity.hideLoading();
      } else {
         DialogUtils.showErrorDialog(this.activity, LocalizedStrings.get(R.string.TR_USUARIO_ELIMINADO));
      }
   }
}
