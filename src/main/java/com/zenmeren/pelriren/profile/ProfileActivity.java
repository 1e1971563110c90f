/*
 * Shows one user's profile and, for the signed-in user, an edit panel. onCreate reads the target
 * user id and header options from the launching Intent, looks up and styles every view into public
 * fields, attaches listeners and calls loadProfile last. The server answer comes back through
 * onResponse, which posts all UI work to handler; the runnables in this package read and write the
 * public fields from there. Avatar picks arrive in onActivityResult and are kept in photoPath or
 * avatarUrl. onDestroy broadcasts the loaded user and unregisters the chat receiver.
 */
package com.zenmeren.pelriren.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.bizfit.geppsac.R;
import com.zenmeren.commons.widget.CircularImageView;
import com.zenmeren.pelriren.PelriRenApplication;
import com.zenmeren.pelriren.custom.CircularProgressBar;
import com.zenmeren.pelriren.photoeditor.PhotoEditorActivity;

import core.AppHolder;
import app.base.BaseActivity;
import broadcast.LocalBroadcast;
import callbacks.CancelEditClickListener;
import app.profile.callbacks.FinishActivityClickListener;
import callbacks.LanguageClickListener;
import app.profile.callbacks.LinkWebViewClient;
import callbacks.ProfileTextWatcher;
import app.profile.callbacks.ShowEditPanelClickListener;
import app.profile.callbacks.SquareLayoutRunnable;
import app.profile.callbacks.ToggleFlagClickListener;
import app.subscriptions.Unsubscriber;
import app.assets.ui.DialogUtils;
import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import images.ImageLoader;
import app.assets.ui.ImagePicker;
import app.assets.ui.ImagePickerSupport;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;
import app.assets.ui.SessionManager;
import languages.Language;
import app.fragment.MenuActionClickListener;
import logging.DateFormatter;
import app.model.ChatMessage;
import app.model.MessageBase;
import app.model.ThemeSettings;
import app.model.UserProfile2;
import app.model.UserSession;
import network.ServerResponse;
import app.network.request.ApiRequest;
import app.network.request.ResponseParser;
import ranking.RankItemView;
import uitasks.ServerResponseRunnable;
import userprofile.UserProfileParser;
import userprofile.UserProfileRequest;
import app.util.ImageDecoder;
import app.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class ProfileActivity extends BaseActivity {
   public static final int DEFAULT_INDEX = 0;

   /**
    * Target profile id. Long.MIN_VALUE marks an absent extra, which onCreate treats as an error.
    * When it equals the signed-in id the screen is the user's own profile: editing becomes
    * possible and the follow, chat and challenge actions are hidden.
    */
   public long userId;
   /**
    * Set by ProfileLoadRunnable once the profile is parsed. updateFollowButton dereferences it,
    * and broadcastRefresh sends null until it is set.
    */
   public UserProfile2 user;
   /**
    * When true and chat is enabled, a chat-style header replaces the profile header and the chat
    * message receiver is registered. onDestroy reads this flag to decide whether to unregister.
    */
   public boolean changeHeader;
   /**
    * Chat room tied to this profile. -1 means none, and in that case the receiver never shows the
    * notification badge.
    */
   public long chatRoomId;
   public ThemeSettings themeSettings;
   /**
    * Created in onCreate on the main thread, so runnables posted here from response callbacks run
    * where views may be touched.
    */
   public Handler handler;

   //Header
   public TextView titleText;
   public Button verifyEmailButton;
   public View rankingsContainer;
   public ScrollView scrollView;
   /**
    * Remote avatar chosen in the picker. Choosing a local photoPath clears it and choosing it
    * clears photoPath, so after any pick handled in onActivityResult at most one of the two is
    * set.
    */
   public String avatarUrl = null;
   /**
    * Shows the header chat badge when a broadcast message belongs to chatRoomId. Messages for
    * other rooms are ignored, and so is every message when chatRoomId is -1. The MESSAGE extra
    * must be a ChatMessage for the cast to succeed.
    */
   public BroadcastReceiver chatMessageReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         MessageBase message = (ChatMessage) intent.getExtras().getParcelable("MESSAGE");
         // chatNotificationView is assigned only in the chat-header branch of onCreate, which is
         // also the only place this receiver is registered.
         if (ProfileActivity.this.chatRoomId != -1L && ProfileActivity.this.chatRoomId == message.getRoomId().longValue()) {
            ProfileActivity.this.chatNotificationView.setVisibility(View.VISIBLE);
         }
      }
   };
   public View chatNotificationView;


   //General Info
   public TextView groupText;
   public TextView followersText;
   public TextView usernameText;
   public TextView usernameLabel;
   public CircularImageView avatarImage;


   public TextView fullNameLabel;
   public TextView fullNameText;

   public TextView emailLabel;
   public TextView emailText;

   public ImageView mailIcon;

   public TextView phoneLabel;
   public TextView phoneText;
   public ImageView phoneIcon;

   public ImageView chatIcon;
   public ImageView challengeIcon;

   public View separator2View;

   //Action View
   public Button editProfileButton;
   public Button followButton;


   //Summary View
   public View summaryView;
   public TextView playTimeText;
   public TextView gamesText;
   public TextView pointsText;

   //Level View
   public ViewGroup levelContainer;
   public CircularProgressBar levelProgress;
   public CircularImageView levelIcon;
   public TextView levelNameText;
   public TextView currentLevelText;

   // Challenges
   public ViewGroup challengesContainer;
   public CircularProgressBar challengesProgress;
   public TextView loseCountText;
   public TextView tieCountText;
   public TextView winCountText;

   // Knowledge
   public ViewGroup knowledgeContainer;
   public ViewGroup knowledgeElements;
   /**
    * Shows the knowledge chart page when the category count is within the configured maximum;
    * ChartUrlRunnable loads the chart URL into it.
    */
   public WebView knowledgeWebView;

   // Ranks
   public ArrayList<RankItemView> rankItems;

   // Groups
   public ViewGroup groupsContainer;

   // Edit
   public ViewGroup editContainer;

   public CircularImageView editAvatar;
   public EditText editUsername;
   public EditText editName;
   public EditText editLastname;
   public EditText editEmail;
   public EditText editPhone;

   public TextView passwordSuccessText;

   public AppCompatCheckBox emailNotificationsCheck;

   public ViewGroup languageContainer;
   public TextView languageText;

   public ImageView editCancelButton;
   public Button editSaveButton;
   public Button changePasswordButton;
   /**
    * Image-picking helper. onActivityResult and onRequestPermissionsResult forward to it before
    * doing their own handling, and its callback passes a picked path to PhotoEditorActivity.start.
    */
   public ImagePicker photoHelper;


   /**
    * Local image file chosen for the new avatar, taken from result code 7 or 1111.
    */
   public String photoPath = null;
   /**
    * Passed by ChartUrlRunnable as one of the chart URL arguments.
    */
   public Integer avatarRequestCode;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
      this.getWindow().setFlags(
         WindowManager.LayoutParams.FLAG_SECURE,
         WindowManager.LayoutParams.FLAG_SECURE
      );
      Intent intent = this.getIntent();
      // Long.MIN_VALUE and -1L stand for absent extras. userId is checked against Long.MIN_VALUE
      // in the setup test below, and chatRoomId against -1 in the receiver.
      this.userId = intent.getLongExtra("USER_ID_PROFILE", Long.MIN_VALUE);
      this.changeHeader = intent.getBooleanExtra("CHANGE_HEADER", false);
      this.chatRoomId = intent.getLongExtra("CHAT_ROOM_ID", -1L);

      DateFormatter.log("ProfileActivity USER_ID_PROFILE: " + this.userId);
      // With no signed-in user none of the id comparisons below can run, so the activity closes
      // before touching any view.
      if (SessionManager.getInstance().getCurrentUser() == null) {
         ProfileActivity.this.finish();
         return;
      }

      // The same own-profile test is repeated below to choose the "my" wording for the play time,
      // games, points, level and challenge titles.
      if (SessionManager.getInstance().getCurrentUser().getId().equals(this.userId)) {
         this.setActionBarTitle(LocalizedStrings.get(R.string.TR_PERFIL));
      } else {
         this.setActionBarTitle(LocalizedStrings.get(R.string.TR_FICHA_DE_USUARIO));
      }

      // Setup needs both the theme settings singleton and a real user id. Otherwise the final else
      // shows the unexpected-error message and finishes.
      if ((this.themeSettings = ThemeSettings.getInstance()) != null && this.userId != Long.MIN_VALUE) {
         this.handler = new Handler();
         // Created before any view work, because both result callbacks forward to it. It also
         // receives savedInstanceState.
         this.photoHelper = new ImagePicker(this, new ImagePickerSupport.ImagePickerCallback() {
            @Override
            public void onImageError() {
               // Toast duration 0 is Toast.LENGTH_SHORT.
               Toast.makeText(ProfileActivity.this, LocalizedStrings.get(R.string.TR_ERROR_NO_HA_PODIDO_TOMARSE_LA_IMAGEN), 0).show();
            }

            @Override
            public void onImagePicked(String path) {
               PhotoEditorActivity.start(ProfileActivity.this, path);
            }
         }, savedInstanceState);

         View separator1View = this.findViewById(R.id.separator1);
         separator1View.setBackgroundColor(0xff000000);

         this.separator2View = this.findViewById(R.id.separator2);
         this.separator2View.setBackgroundColor(0xff000000);

         this.findViewById(R.id.separator3).setBackgroundColor(0xff000000);

         View separator4View = this.findViewById(R.id.separator4);
         separator4View.setBackgroundColor(0xff000000);

         this.scrollView = this.findViewById(R.id.sv_profile_activity);
         this.avatarImage = this.findViewById(R.id.cimg_profile_user_avatar);
         this.avatarImage.setBorder(false);

         this.groupText = this.findViewById(R.id.tv_main_group);
         this.groupText.setTypeface(FontManager.getInstance().headerTypeface);

         this.followersText = this.findViewById(R.id.tv_followers);
         this.followersText.setTypeface(FontManager.getInstance().smallTypeface);

         this.usernameText = this.findViewById(R.id.tv_profile_username);

         this.usernameText.setTypeface(FontManager.getInstance().valueTypeface);

         this.usernameLabel = this.findViewById(R.id.tv_profile_username_label);
         this.usernameLabel.setTypeface(FontManager.getInstance().getLabelTypeface());

         this.titleText = this.findViewById(R.id.tv_title);
         this.titleText.setTypeface(FontManager.getInstance().titleTypeface);

         this.fullNameText = this.findViewById(R.id.tv_profile_user_name_lastname);
         this.fullNameText.setTypeface(FontManager.getInstance().valueTypeface);

         this.fullNameLabel = this.findViewById(R.id.tv_profile_user_name_lastname_label);
         this.fullNameLabel.setTypeface(FontManager.getInstance().getLabelTypeface());

         this.emailText = this.findViewById(R.id.tv_profile_user_email);
         this.emailText.setTypeface(FontManager.getInstance().valueTypeface);

         this.emailLabel = this.findViewById(R.id.tv_profile_user_email_label);
         this.emailLabel.setTypeface(FontManager.getInstance().getLabelTypeface());

         this.phoneText = this.findViewById(R.id.tv_profile_user_phone_number);
         this.phoneText.setTypeface(FontManager.getInstance().valueTypeface);

         this.phoneLabel = this.findViewById(R.id.tv_profile_user_phone_number_label);
         this.phoneLabel.setTypeface(FontManager.getInstance().getLabelTypeface());

         this.phoneIcon = this.findViewById(R.id.iv_phone);
         this.mailIcon = this.findViewById(R.id.iv_mail);
         this.challengeIcon = this.findViewById(R.id.iv_challenge);
         this.chatIcon = this.findViewById(R.id.iv_chat);
         ImageView backButton= this.findViewById(R.id.iv_back);
         backButton.setOnClickListener(new FinishActivityClickListener(this));

         this.editProfileButton = this.findViewById(R.id.btn_profile_edit_profile);
         this.editProfileButton.setText(LocalizedStrings.get(R.string.TR_EDITAR));
         this.editProfileButton.setTypeface(FontManager.getInstance().getLabelTypeface());
         this.editProfileButton.setTextColor(0xffffffff);
         this.editProfileButton.setBackground(DrawableFactory.roundedBackground(0xff000000, 0, 300));
         this.editProfileButton.setClickable(true);

         this.followButton = this.findViewById(R.id.btn_follow);
         this.followButton.setTypeface(FontManager.getInstance().getLabelTypeface());
         this.followButton.setClickable(true);

         // The edit button needs both the own profile and the session's profileEditable flag. The
         // Boolean cast unboxes, so that value must be present in the session.
         if (SessionManager.getInstance().getCurrentUserId() == this.userId && (Boolean) this.session.values.get(this.session.columns.profileEditable)) {
            this.editProfileButton.setOnClickListener(new ShowEditPanelClickListener(this));
            this.editProfileButton.setVisibility(View.VISIBLE);
         } else {
            this.editProfileButton.setVisibility(View.GONE);
         }

         // Following only applies to someone else, so the button is hidden on the own profile.
         if (SessionManager.getInstance().getCurrentUserId() != this.userId) {
            this.followButton.setOnClickListener(new ToggleFlagClickListener(this));
            this.followButton.setVisibility(View.VISIBLE);
         } else {
            this.followButton.setVisibility(View.GONE);
         }

         // Styled here, but ProfileLoadRunnable hides this button at the end of every load.
         this.verifyEmailButton = this.findViewById(R.id.btn_profile_verify_email);
         this.verifyEmailButton.setText(LocalizedStrings.get(R.string.TR_VERIFICAR_EMAIL));
         this.verifyEmailButton.setTypeface(FontManager.getInstance().smallTypeface);
         this.verifyEmailButton.setTextColor(0xffffffff);
         this.verifyEmailButton.setBackground(DrawableFactory.roundedBackground(this.getResources().getColor(R.color.colorSEM), 5, 300));
         this.verifyEmailButton.setClickable(true);

         // Summary Shortcuts
         this.summaryView = this.findViewById(R.id.container_profile_summary);

         // Play Time
         ViewGroup playTimeContainer = this.findViewById(R.id.container_profile_play_time);

         TextView playTimeTextTitle = this.findViewById(R.id.tv_profile_play_time_title);
         playTimeTextTitle.setTypeface(FontManager.getInstance().getLabelTypeface());

         if (SessionManager.getInstance().getCurrentUser().getId().equals(this.userId)) {
            playTimeTextTitle.setText(LocalizedStrings.get(R.string.TR_MI_TIEMPO));
         } else {
            playTimeTextTitle.setText(LocalizedStrings.get(R.string.TR_TIEMPO));
         }

         this.playTimeText = this.findViewById(R.id.tv_profile_play_time);
         this.playTimeText.setTypeface(FontManager.getInstance().valueTypeface);

         // Games
         ViewGroup gamesContainer = this.findViewById(R.id.container_profile_games);

         TextView gamesTextTitle = this.findViewById(R.id.tv_profile_games_title);
         gamesTextTitle.setTypeface(FontManager.getInstance().getLabelTypeface());

         if (SessionManager.getInstance().getCurrentUser().getId().equals(this.userId)) {
            gamesTextTitle.setText(LocalizedStrings.get(R.string.TR_MIS_PARTIDAS));
         } else {
            gamesTextTitle.setText(LocalizedStrings.get(R.string.TR_PARTIDAS));
         }

         this.gamesText = this.findViewById(R.id.tv_profile_games);
         this.gamesText.setTypeface(FontManager.getInstance().valueTypeface);

         // Points
         ViewGroup pointsContainer = this.findViewById(R.id.container_profile_points);

         TextView pointsTextPoints = this.findViewById(R.id.tv_profile_points_title);
         pointsTextPoints.setTypeface(FontManager.getInstance().getLabelTypeface());

         if (SessionManager.getInstance().getCurrentUser().getId().equals(this.userId)) {
            pointsTextPoints.setText(LocalizedStrings.get(R.string.TR_MIS_PUNTOS));
         } else {
            pointsTextPoints.setText(LocalizedStrings.get(R.string.TR_PUNTOS));
         }

         this.pointsText = this.findViewById(R.id.tv_profile_points);
         this.pointsText.setTypeface(FontManager.getInstance().valueTypeface);

         // Level View
         this.levelContainer = this.findViewById(R.id.container_profile_level);

         TextView levelTitleText = this.findViewById(R.id.tv_profile_level_title);
         levelTitleText.setTypeface(FontManager.getInstance().getLabelTypeface());

         if (SessionManager.getInstance().getCurrentUser().getId().equals(this.userId)) {
            levelTitleText.setText(LocalizedStrings.get(R.string.TR_MI_NIVEL));
         } else {
            levelTitleText.setText(LocalizedStrings.get(R.string.TR_NIVEL));
         }

         this.levelProgress = this.findViewById(R.id.cpimg_profile_level);

         this.levelIcon = this.findViewById(R.id.iv_profile_level);
         this.levelNameText = this.findViewById(R.id.tv_profile_level_name);
         this.levelNameText.setTypeface(FontManager.getInstance().valueTypeface);

         this.currentLevelText = this.findViewById(R.id.tv_profile_current_level);
         this.currentLevelText.setTypeface(FontManager.getInstance().smallTypeface);
         this.currentLevelText.setTextColor(0xff000000);

         // Challenges Section
         this.challengesContainer = this.findViewById(R.id.container_profile_challenges);

         TextView challengeTitleText = this.findViewById(R.id.tv_profile_challenges_title);
         challengeTitleText.setTypeface(FontManager.getInstance().getLabelTypeface());

         if (SessionManager.getInstance().getCurrentUser().getId().equals(this.userId)) {
            challengeTitleText.setText(LocalizedStrings.get(R.string.TR_MIS_RETOS));
         } else {
            challengeTitleText.setText(LocalizedStrings.get(R.string.TR_RETOS));
         }

         this.challengesProgress = this.findViewById(R.id.circular_progress_profile_challenges);

         this.loseCountText = this.findViewById(R.id.tv_profile_challenges_lose);
         this.loseCountText.setTypeface(FontManager.getInstance().smallTypeface);
         this.loseCountText.setTextColor(0xffffffff);
         this.loseCountText.setBackground(DrawableFactory.roundedBackground(this.getResources().getColor(R.color.colorError), 0, 300));

         TextView loseCountTitle = this.findViewById(R.id.tv_profile_challenges_lose_title);
         loseCountTitle.setTypeface(FontManager.getInstance().smallTypeface);
         loseCountTitle.setText(LocalizedStrings.get(R.string.TR_DERROTA));

         this.tieCountText = this.findViewById(R.id.tv_profile_challenges_tie);
         this.tieCountText.setTypeface(FontManager.getInstance().smallTypeface);
         this.tieCountText.setTextColor(0xffffffff);
         this.tieCountText.setBackground(DrawableFactory.roundedBackground(this.getResources().getColor(R.color.colorTie), 0, 300));

         TextView tieTextTitle = this.findViewById(R.id.tv_profile_challenges_tie_title);
         tieTextTitle.setTypeface(FontManager.getInstance().smallTypeface);
         tieTextTitle.setText(LocalizedStrings.get(R.string.TR_EMPATE_CLEAR));

         this.winCountText = this.findViewById(R.id.tv_profile_challenges_win);
         this.winCountText.setTypeface(FontManager.getInstance().smallTypeface);
         this.winCountText.setTextColor(0xffffffff);
         this.winCountText.setBackground(DrawableFactory.roundedBackground(this.getResources().getColor(R.color.colorOk), 0, 300));

         TextView winCountTitle = this.findViewById(R.id.tv_profile_challenges_win_title);
         winCountTitle.setTypeface(FontManager.getInstance().smallTypeface);
         winCountTitle.setText(LocalizedStrings.get(R.string.TR_VICTORIA));

         // Knowledge section
         this.knowledgeContainer = this.findViewById(R.id.container_profile_knowledge);
         this.knowledgeElements = this.findViewById(R.id.container_profile_knowledge_elements);
         this.knowledgeWebView = this.findViewById(R.id.webview_profile_knowledge);
         this.knowledgeWebView.setWebViewClient(new LinkWebViewClient());

         // The WebView version of the knowledge section is used when the category count is within
         // num_max_categories. With more categories and knowledge enabled, the native element list
         // is shown instead, and ProfileLoadRunnable then requests the knowledge data. With
         // knowledge disabled the whole section is hidden.
         if (((UserSession.getInstance().getCategoryCount()).intValue() <= this.getResources().getInteger(R.integer.num_max_categories)) && UserSession.getInstance() != null && UserSession.getInstance().isKnowledgeEnabled()) {
            this.knowledgeElements.setVisibility(View.GONE);
            this.knowledgeWebView.setVisibility(View.VISIBLE);
            // The cache is cleared and caching turned off, so each chart load fetches the page
            // again. JavaScript is enabled for the chart, and the wide viewport with overview mode
            // fits the page to the view width.
            this.knowledgeWebView.clearCache(true);
            this.knowledgeWebView.clearHistory();
            this.knowledgeWebView.getSettings().setJavaScriptEnabled(true);
            this.knowledgeWebView.getSettings().setLoadWithOverviewMode(true);
            this.knowledgeWebView.getSettings().setUseWideViewPort(true);
            this.knowledgeWebView.setScrollbarFadingEnabled(true);
            this.knowledgeWebView.getSettings().setAppCacheEnabled(false);
            this.knowledgeWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Posted to the view's queue, so SquareLayoutRunnable runs after onCreate returns
            // rather than during setup.
            this.knowledgeWebView.post(new SquareLayoutRunnable(this));
         } else if (UserSession.getInstance() != null && UserSession.getInstance().isKnowledgeEnabled()) {
            this.knowledgeElements.setVisibility(View.VISIBLE);
            this.knowledgeWebView.setVisibility(View.GONE);
         } else {
            this.knowledgeWebView.setVisibility(View.GONE);
            this.knowledgeContainer.setVisibility(View.GONE);
         }

         // Rankings Section
         this.rankingsContainer = this.findViewById(R.id.container_profile_rankings);

         // Order matters: the row at index i receives the i-th ranking in ProfileLoadRunnable.
         this.rankItems = new ArrayList<>();
         RankItemView rankItem1 = new RankItemView(this.findViewById(R.id.item_profile_rank_1));
         this.rankItems.add(rankItem1);
         RankItemView rankItem2 = new RankItemView(this.findViewById(R.id.item_profile_rank_2));
         this.rankItems.add(rankItem2);
         RankItemView rankItem3 = new RankItemView(this.findViewById(R.id.item_profile_rank_3));
         this.rankItems.add(rankItem3);
         RankItemView rankItem4 = new RankItemView(this.findViewById(R.id.item_profile_rank_4));
         this.rankItems.add(rankItem4);
         RankItemView rankItem5 = new RankItemView(this.findViewById(R.id.item_profile_rank_5));
         this.rankItems.add(rankItem5);

         //Groups Section
         this.groupsContainer = this.findViewById(R.id.container_profile_groups);

         // Edit
         // Main container
         this.editContainer = this.findViewById(R.id.container_profile_edit);
         // The edit panel starts hidden; the read-only profile is shown first.
         this.editContainer.setVisibility(View.GONE);

         // Aux
         int editBorderColor = this.getResources().getColor(R.color.bgGrayEditText);

         // Avatar
         this.editAvatar = this.findViewById(R.id.cimg_edit_profile_user_avatar);
         this.editAvatar.setBorder(false);

         // Username
         this.editUsername = this.findViewById(R.id.edittext_edit_profile_username);
         this.editUsername.setTypeface(FontManager.getInstance().inputTypeface);
         DrawableFactory.styleEditText(this.editUsername, 0xff000000, editBorderColor);
         this.editUsername.setHint(LocalizedStrings.get(R.string.TR_ALIAS));

         // NOMBRE
         this.editName = this.findViewById(R.id.edittext_edit_profile_name);
         this.editName.setTypeface(FontManager.getInstance().inputTypeface);
         DrawableFactory.styleEditText(this.editName, 0xff000000, editBorderColor);
         this.editName.setHint(LocalizedStrings.get(R.string.TR_NOMBRE));

         // APELLIDOS
         this.editLastname = this.findViewById(R.id.edittext_edit_profile_lastname);
         this.editLastname.setTypeface(FontManager.getInstance().inputTypeface);
         DrawableFactory.styleEditText(this.editLastname, 0xff000000, editBorderColor);
         this.editLastname.setHint(LocalizedStrings.get(R.string.TR_APELLIDOS));

         // EMAIL
         this.editEmail = this.findViewById(R.id.edittext_edit_profile_email);
         this.editEmail.setTypeface(FontManager.getInstance().inputTypeface);
         DrawableFactory.styleEditText(this.editEmail, 0xFF000000, editBorderColor);
         this.editEmail.setHint(LocalizedStrings.get(R.string.TR_EMAIL));
         // Email editing is hidden for external accounts.
         this.editEmail.setVisibility(UserSession.isExternalAccount() ? View.GONE : View.VISIBLE);

         // PHONE
         this.editPhone = this.findViewById(R.id.edittext_edit_profile_phone);
         this.editPhone.setTypeface(FontManager.getInstance().inputTypeface);
         DrawableFactory.styleEditText(this.editPhone, 0xff000000, editBorderColor);
         this.editPhone.setHint(LocalizedStrings.get(R.string.TR_TELEFONO));

         // Language
         this.languageContainer = this.findViewById(R.id.container_edit_profile_select_language);
         DrawableFactory.tintBackground(this.languageContainer.getBackground(), editBorderColor);
         this.languageContainer.setOnClickListener(new LanguageClickListener(this));
         this.languageText = this.findViewById(R.id.tv_edit_profile_select_language);
         this.languageText.setTypeface(FontManager.getInstance().inputTypeface);
         TextView textView = this.languageText;
         // Shows the display name of the language matching the application's current language
         // code.
         textView.setText(Language.fromCode(0, ((PelriRenApplication) AppHolder.application).languageCode).getDisplayName());

         ImageView languageIcon = this.findViewById(R.id.img_edit_profile_select_language);
         languageIcon.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.SRC_IN));

         // Email notifications
         this.emailNotificationsCheck = this.findViewById(R.id.check_edit_profile_email_notifications);
         this.emailNotificationsCheck.setTypeface(FontManager.getInstance().inputTypeface);
         this.emailNotificationsCheck.setText(LocalizedStrings.get(R.string.TR_NOTIFICATION_SEND_EMAIL));
         // A negative attribute id in a ColorStateList state means that state must be absent. So
         // the first entry (gray) applies when the attribute is off and the second (black) when it
         // is on. The first matching set wins, so order matters.
         int[][] states = new int[][]{
            new int[]{-16842912},
            new int[]{16842912}
         };
         int[] colors = new int[]{
            this.getResources().getColor(R.color.colorGray),
            0xff000000
         };

         ColorStateList colorStateList = new ColorStateList(states, colors);

         this.emailNotificationsCheck.setSupportButtonTintList(colorStateList);

         // Cancel button
         this.editCancelButton = this.findViewById(R.id.btn_profile_edit_cancel);
         this.editCancelButton.setOnClickListener(new CancelEditClickListener(this));

         // Save button
         this.editSaveButton = this.findViewById(R.id.btn_profile_edit_save);
         this.editSaveButton.setBackground(DrawableFactory.roundedBackground(0XFF000000, 0, 300));
         this.editSaveButton.setText(LocalizedStrings.get(R.string.TR_GUARDAR));
         this.editSaveButton.setTextColor(0xFFFFFFFF);

         // Change password button
         this.changePasswordButton = this.findViewById(R.id.tv_edit_profile_change_password_title);
         this.changePasswordButton.setTypeface(FontManager.getInstance().getLabelTypeface());
         this.changePasswordButton.setText(LocalizedStrings.get(R.string.TR_CAMBIAR_CONTRASENYA));
         this.changePasswordButton.setTextColor(0xffffffff);
         this.changePasswordButton.setBackground(DrawableFactory.roundedBackground(0xff000000, 0, 300));

         // Password change is hidden when the session disables it or the account is external.
         if (UserSession.getInstance().isPasswordChangeDisabled() || UserSession.isExternalAccount()) {
            this.changePasswordButton.setVisibility(View.GONE);
         }

         // Password change success message
         this.passwordSuccessText = this.findViewById(R.id.tv_edit_profile_change_password_new_password_success);
         this.passwordSuccessText.setTypeface(FontManager.getInstance().messageTypeface);
         this.passwordSuccessText.setText(LocalizedStrings.get(R.string.TR_CONTRASENA_CAMBIADA));
         this.passwordSuccessText.setVisibility(View.GONE);

         // One watcher is shared by four fields: name, phone, username and last name. The email
         // field gets none.
         ProfileTextWatcher fieldsTextWatcher = new ProfileTextWatcher(this);

         this.editName.addTextChangedListener(fieldsTextWatcher);
         this.editPhone.addTextChangedListener(fieldsTextWatcher);
         this.editUsername.addTextChangedListener(fieldsTextWatcher);
         this.editLastname.addTextChangedListener(fieldsTextWatcher);

         // Must come after every edit control has been looked up, because it dereferences each of
         // them, including changePasswordButton for its listener.
         this.enableEditFields();

         ImageView chatMessageIcon = this.findViewById(R.id.img_header_chat_ico_comment);
         ImageView chatProfileIcon = this.findViewById(R.id.img_header_chat_ico_profile);

         // The chat-style header is used only when the caller asked for it and chat is enabled. It
         // then replaces the profile info bar, and the message receiver is registered.
         if (changeHeader && UserSession.getInstance().isChatEnabled()) {
            chatMessageIcon.setColorFilter(new PorterDuffColorFilter(themeSettings.getHeaderIconColor(), PorterDuff.Mode.SRC_IN));
            chatProfileIcon.setColorFilter(new PorterDuffColorFilter(themeSettings.getHeaderIconColor(), PorterDuff.Mode.SRC_IN));
            chatProfileIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ico_chat_profile_on));
            chatMessageIcon.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  // Result code 4752 distinguishes this exit from the back arrow, which sets no
                  // result and broadcasts a refresh before finishing.
                  ProfileActivity.this.setResult(4752);
                  ProfileActivity.this.finish();
                  ProfileActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
               }
            });

            View chatHeaderView = this.findViewById(R.id.header_activity_chat);
            View profileHeaderView = this.findViewById(R.id.container_profile_info_bar);
            chatHeaderView.setBackgroundColor(themeSettings.getHeaderBackgroundColor());
            chatHeaderView.setVisibility(View.VISIBLE);
            profileHeaderView.setVisibility(View.GONE);

            // appBarLayout may be absent in this layout, hence the null check.
            if (this.appBarLayout != null) {
               this.appBarLayout.setVisibility(View.GONE);
            }

            ImageView arrowBackIcon = this.findViewById(R.id.iv_header_chat_arrow_back);
            arrowBackIcon.setColorFilter(new PorterDuffColorFilter(themeSettings.getHeaderIconColor(), PorterDuff.Mode.SRC_IN));

            this.chatNotificationView = this.findViewById(R.id.img_header_chat_ico_comment_notification);
            this.chatNotificationView.setVisibility(View.GONE);
            // The back arrow broadcasts the current user before finishing; onDestroy broadcasts it
            // again.
            arrowBackIcon.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  ((ProfileActivity)ProfileActivity.this).broadcastRefresh();
                  ProfileActivity.this.finish();
               }
            });

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("chat_message_receive_intent_action");
            // This is the only registration. onDestroy unregisters when changeHeader is true.
            LocalBroadcast.getInstance(this).registerReceiver(this.chatMessageReceiver, intentFilter);
         } else {
            chatMessageIcon.setVisibility(View.GONE);
            chatProfileIcon.setVisibility(View.GONE);
         }
         // Requested last, after every field the response handlers write to has been assigned.
         this.loadProfile(this.userId);
      } else {
         // Reached when the theme singleton is null or USER_ID_PROFILE was absent.
         this.showMessageAndFinish(this, LocalizedStrings.get(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
      }
   }

   @Override
   public void onResponse(String request, ServerResponse response) {
      // Exceptions from the base handling are caught and printed, so this activity's own dispatch
      // below still runs.
      try {
         super.onResponse(request, response);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Maintenance takes precedence over a version error. Only a response with neither flag is
      // handed to ServerResponseRunnable. Every branch posts to handler, so the UI work runs on
      // the main thread.
      if (response.maintenance) {
         handler.post(new Runnable() {
            @Override
            public void run() {
               DateFormatter.log("[ProfileActivity] appInMaintenance");
               DialogUtils.showMaintenanceDialog(ProfileActivity.this);
            }
         });
      } else if (response.versionError) {
         handler.post(new Runnable() {
            @Override
            public void run() {
               DateFormatter.logWithValue("[ProfileActivity] received version_error: ", Boolean.toString(response.versionError));
               DialogUtils.showVersionErrorDialog(ProfileActivity.this);
            }
         });
      } else {
         handler.post(new ServerResponseRunnable(this, response, request, 1));
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Sends the last loaded user under REFRESH_FRIEND_DATA. The extra is null if no load
      // finished.
      this.broadcastRefresh();
      // Unregistering is tied to changeHeader, the flag that guarded registration in onCreate.
      if (this.changeHeader) LocalBroadcast.getInstance(this).unregisterReceiver(this.chatMessageReceiver);
   }

   /**
    * Hides the loading indicator and closes the screen with a message. The message is error.item
    * when that is a non-empty string, otherwise a generic user-retrieval error. The cast requires
    * item to be a String.
    */
   @Override
   public void onRequestError(final Unsubscriber error) {
      handler.post(new Runnable() {
         @Override
         public void run() {
            ProfileActivity.this.hideLoading();
            if (error != null && !StringUtils.isEmpty((String)error.item)) {
               ProfileActivity.this.showMessageAndFinish(ProfileActivity.this, (String)error.item);
            } else {
               ProfileActivity.this.showMessageAndFinish(ProfileActivity.this, LocalizedStrings.get(R.string.TR_ERROR_INESPERADO_RECUPERANDO_INFORMACION_DE_USUARIO));
            }
         }
      });
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent intent) {
      super.onActivityResult(requestCode, resultCode, intent);

      // The picker helper sees every result first; the switch below then handles the two avatar
      // codes.
      photoHelper.handleActivityResult(requestCode, resultCode, intent);

      switch (requestCode) {
         case 7: {
            // Code 7 delivers a local image path. It replaces any chosen remote avatar and is
            // decoded directly into the edit avatar.
            if (intent != null && intent.hasExtra("path")) {
               photoPath = intent.getStringExtra("path");
               avatarUrl = null;
               this.editAvatar.setImageBitmap(BitmapFactory.decodeFile(photoPath));
            }
            break;
         }
         case 1111: {
            // Code 1111 counts only with RESULT_OK and carries either a file path or a URL. The
            // path is checked first, and each choice clears the other field. A path is decoded
            // only if the file exists.
            if (resultCode == RESULT_OK) {
               if (intent != null && intent.hasExtra("RESULT_AVATAR_PATH_FILE")) {
                  photoPath = intent.getStringExtra("RESULT_AVATAR_PATH_FILE");
                  avatarUrl = null;
                  System.out.println("PHOTO_TAKEN: " + photoPath);
                  File file = new File(photoPath);
                  if (file.exists()) {
                     Bitmap bitmap = ImageDecoder.loadBitmap(photoPath);
                     editAvatar.setImageBitmap(bitmap);
                  }
               } else if (intent != null && intent.hasExtra("RESULT_AVATAR_URL")) {
                  avatarUrl = intent.getStringExtra("RESULT_AVATAR_URL");
                  photoPath = null;
                  System.out.println("AVATAR_SELECTED: " + avatarUrl);
                  ImageLoader.getInstance().load(editAvatar, avatarUrl);
               }
            }
            break;
         }
      }
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_profile;
   }

   @Override
   public void onResume() {
      super.onResume();
      if (scrollView != null) {
         // Lets the ScrollView take focus before its children, so focus lands on the scroll view
         // rather than on an EditText inside it when the screen resumes.
         scrollView.setFocusableInTouchMode(true);
         scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
      }
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);

      switch (requestCode) {
         case 601: {
            // For code 601 the shown phone number is dialed only if the first permission was
            // granted (0 is PackageManager.PERMISSION_GRANTED). Every other code is forwarded to
            // the picker helper.
            if (grantResults.length > 0 && grantResults[0] == 0) {
               Navigator.dial(this, this.phoneText.getText().toString());
            }
            break;
         }
         default:
           photoHelper.handlePermissionsResult(requestCode, grantResults);
      }
   }

   /**
    * Enables each edit control and restores full opacity. The cancel, save and language controls
    * are made clickable rather than enabled. It also attaches the change-password action as menu
    * action 4.
    */
   public void enableEditFields() {
      this.changePasswordButton.setOnClickListener(new MenuActionClickListener(this, 4));

      this.editAvatar.setEnabled(true);
      this.editAvatar.setAlpha(1.0f);

      this.editUsername.setEnabled(true);
      this.editUsername.setAlpha(1.0f);

      this.editName.setEnabled(true);
      this.editName.setAlpha(1.0f);

      this.editPhone.setEnabled(true);
      this.editPhone.setAlpha(1.0f);

      this.editLastname.setEnabled(true);
      this.editLastname.setAlpha(1.0f);

      this.editEmail.setEnabled(true);
      this.editEmail.setAlpha(1.0f);

      this.emailNotificationsCheck.setEnabled(true);
      this.emailNotificationsCheck.setAlpha(1.0f);

      this.editCancelButton.setClickable(true);
      this.editCancelButton.setAlpha(1.0f);

      this.editSaveButton.setClickable(true);
      this.editSaveButton.setAlpha(1.0f);

      this.languageContainer.setClickable(true);
      this.languageContainer.setAlpha(1.0f);
   }

   public void loadProfile(long userId) {
      // Shows the loading indicator before the request. The answer returns through onResponse, or
      // through onRequestError, which hides the indicator and closes the screen.
      this.showLoading();
      this.requestWithConnectionCheck(new UserProfileRequest(SessionManager.getInstance().getToken(), userId), new UserProfileParser(3), this);
   }

   /**
    * Builds an update request for the given user. A blank password is never set on it, and a
    * non-empty one is written into the passed user object itself. An image path is added as the
    * image parameter only when non-empty. sendEmail goes to the ApiRequest constructor.
    */
   public void saveProfile(UserProfile2 user, String imagePath, String password, boolean sendEmail) {
      ApiRequest request = new ApiRequest(sendEmail);

      if (!StringUtils.isEmpty(password)) {
         user.setPassword(password);
      }

      request.putUser(user);

      if (!StringUtils.isEmpty(imagePath) && !StringUtils.isEmpty(imagePath)) {
         request.addParameter("image", imagePath);
      }

      this.requestWithConnectionCheck(request, new ResponseParser(6), this);
   }

   public void broadcastRefresh() {
      // Sends the current user, null before the first load, as the USER parcelable of a local
      // REFRESH_FRIEND_DATA broadcast.
      UserProfile2 user = this.user;

      Intent response = new Intent("REFRESH_FRIEND_DATA");

      Bundle bundlePartida = new Bundle();
      bundlePartida.putParcelable("USER", user);
      response.putExtras(bundlePartida);

      LocalBroadcast.getInstance(this).sendBroadcast(response);
   }

   /**
    * Requires user to be loaded. When following, the button is filled black with white text and
    * the "following" label. Otherwise it is white with a black border, black text and the "follow"
    * label.
    */
   public void updateFollowButton() {
      this.followButton.setText(LocalizedStrings.get(this.user.isFollowing() ? R.string.TR_SIGUIENDO : R.string.TR_SEGUIR));
      this.followButton.setTextColor(this.user.isFollowing() ? 0xFFFFFFFF : 0xFF000000);
      this.followButton.setBackground(this.user.isFollowing() ?
         DrawableFactory.roundedBackground(0xFF000000, 0, 300) :
         DrawableFactory.borderedBackground(0xFFFFFFFF, 0xFF000000, 3, 300));
   }
}
