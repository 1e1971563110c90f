/*
 * Drives a path screen for the inherited document: a header with title, subtitle, background and
 * an optional game button, a main action button whose label and click listener follow the path's
 * progress, a drawer index with course and material tabs, and a progress dashboard held by the
 * inherited challengeDialogShown fragment. Requests are sent from onCreate, onResume and
 * loadMonoItem. Every reply reaches onResponse, which posts its work to the inherited handler and
 * dispatches on the reply tag. A GET_PATH reply replaces pathState, updates the dashboard and
 * rebuilds the index pager. For a mono-item path it then asks for the inner item and waits for
 * GET_PATH_ITEM_MONO to fill monoItem before calling refreshContent; pathState stays null until
 * the first GET_PATH reply.
 */
package com.zenmeren.pelriren.document_path;

import app.document.ui.AuthorHeaderBinder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bizfit.geppsac.R;
import com.zenmeren.commons.widget.CircularImageView;
import com.zenmeren.pelriren.PelriRenApplication;
import config.AppConfig;
import com.zenmeren.pelriren.utils.list.MenuViewPager;
import com.google.android.material.tabs.TabLayout;

import app.util.StringUtils;

import app.createdoc.DataRequest;
import app.createdoc.ResponseParser;

import app.model.ModelHelpers;
import app.model.Document;
import app.model.DocumentPath;
import app.model.FeedSlot;
import app.model.ContentItem2;
import app.model.Section;

import pelriren.api.UserActionRequest;
import pelriren.api.QuizRequest;
import pelriren.api.UserDataParser;
import pelriren.api.SearchResponseParser;

import app.screen.BaseDocActivity;
import app.screen.DocumentDetailsFragment;
import app.screen.DocumentDetailsSheet;
import app.screen.DocumentPagerAdapter;

import app.wall.SmartListFragment;
import app.document.view.DocumentDetailFragment;
import app.document.launcher.DocumentOpener;

import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;

import dialog.BlockerDialog;
import dialog.PathCompleteDialog;

import listeners.DrawerStateListener;
import listeners.ImportantMaterialClickListener;
import listeners.CompletedClickListener;
import listeners.StartCourseClickListener;
import listeners.ContinueClickListener;
import listeners.StartTestClickListener;
import listeners.RetryTestClickListener;
import listeners.ShowResultsClickListener;
import listeners.BackToViewClickListener;
import listeners.TabSelectedListener;

import paths.CompletedUsersResponse;
import paths.PathItemResponse;
import paths.PathResponse;

import widgets.CompletenessUsersList;

import units.UnitConverter;

import app.format.CurrencyFormatter;
import app.util.AppHelpers;

import broadcast.LocalBroadcast;

import network.ServerResponse;

import images.ImageRequest;
import images.ImageLoader;

import java.util.ArrayList;
import java.util.Date;

/**
 * Relies on fields inherited from BaseDocActivity (document, branding, handler, exitToast,
 * challengeDialogShown); most public fields here are views or fragments assigned in setupViews,
 * refreshContent and onResponse.
 */
public class PathDetailActivity extends BaseDocActivity {

    public static final int DEFAULT_VALUE = 0;
    public static final int INITIAL_INDEX = 0;
    public ImageView backgroundImage, indexButton;
    public TextView accessGameButton, titleText, subtitleText, descriptionText, buttonTopText, buttonBottomText;
    public CircularImageView mainButtonImage;
    public View accessCourseView;
    public DrawerLayout drawerLayout;
    public SmartListFragment courseListFragment, materialListFragment;
    /**
     * Key sent with the request made on each resume; it is taken from the document description
     * when that is non-empty, otherwise the value from an earlier resume is reused, and it stays
     * null if none was ever set.
     */
    public String lastPathKey;
    /**
     * Path from the latest GET_PATH reply; null until that reply arrives, and each new reply
     * replaces it as a whole rather than merging into it.
     */
    public DocumentPath pathState;
    /**
     * Inner item of a mono-item path, filled by the GET_PATH_ITEM_MONO reply; refreshContent reads
     * it for title, description and background of such a path, so it must be set before
     * refreshContent runs for one.
     */
    public ContentItem2 monoItem;
    /**
     * Created once on first use, so repeated refreshes do not register the same drawer listener
     * again.
     */
    private DrawerStateListener drawerStateListener;
    /**
     * Created once in onResponse, so rebuilding the pager on each GET_PATH reply does not add a
     * second tab listener.
     */
    private TabSelectedListener tabSelectedListener;

    /**
     * Looks up the header views and applies typefaces and brand colors; refreshContent calls it
     * again on every refresh of a non-compact path, so these lookups and styles are re-applied
     * each time.
     */
    @Override
    public void setupViews() {
        super.setupViews();

        backgroundImage = ((ImageView) findViewById(R.id.iv_background));
        indexButton = ((ImageView) findViewById(R.id.iv_index));
        // Clicks on this icon arrive in onClick, where they open or close the drawer.
        indexButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setTypeface(FontManager.getInstance().getBold());
        subtitleText = (TextView) findViewById(R.id.tv_subtitle);
        subtitleText.setTypeface(FontManager.getInstance().medium);

        descriptionText = (TextView) findViewById(R.id.tv_description);
        descriptionText.setTypeface(FontManager.getInstance().regular);
        // Visibility always follows the path document's description, even when refreshContent
        // later fills this view with a mono item's description.
        descriptionText.setVisibility(StringUtils.isEmpty(document.getDescription()) ? View.GONE : View.VISIBLE);
        accessCourseView = findViewById(R.id.view_access_course);
        // Rounded shape in the brand primary color; the two button labels below use the matching
        // text-on-primary color so they stay readable on it.
        accessCourseView.setBackground(DrawableFactory.roundedBackground(branding.getPrimaryColor(), 0, 300));
        buttonTopText = (TextView) findViewById(R.id.tv_bt_course_text_1);
        ModelHelpers.applyBrandTypeface(buttonTopText);
        buttonTopText.setTextColor(branding.getTextOnPrimaryColor());
        buttonBottomText = (TextView) findViewById(R.id.tv_bt_course_text_2);
        ModelHelpers.applyBrandTypeface(buttonBottomText);
        buttonBottomText.setTextColor(branding.getTextOnPrimaryColor());
        accessGameButton = (TextView) findViewById(R.id.tv_access_game);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_path_detail;
    }

    /**
     * Sends the first request as soon as the base activity is created; its reply is handled in
     * onResponse.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        configureWindow();
        super.onCreate(savedInstanceState);

        // getId() returns a boxed value that is unwrapped here, so the document must already carry
        // an id when the screen is created.
        executeRequest(new UserActionRequest(document.getId().longValue()), new UserDataParser(2));
    }

    @Override
    public int getRootViewId() {
        return R.id.drawer_layout;
    }

    /**
     * Left empty: this screen loads through the requests made in onCreate, onResume and
     * loadMonoItem.
     */
    @Override
    public final void loadContent() {

    }

    /**
     * Returns null until the first GET_PATH reply has been handled.
     */
    @Override
    public final DocumentPath getDocumentPath() {
        return pathState;
    }

    /**
     * Left empty; failed replies are simply ignored by onResponse.
     */
    @Override
    public final void onRetry() {

    }

    /**
     * Returns null; this screen hands no separate content view to the base class.
     */
    @Override
    public final View getContentView() {
        return null;
    }

    /**
     * Left empty; nothing extra happens when content is shown.
     */
    @Override
    public final void onContentShown() {

    }

    /**
     * Asks for the inner item of a mono-item path by its string id; onResponse handles the
     * GET_PATH_ITEM_MONO reply and only then refreshes the screen and hides the loading state.
     */
    public final void loadMonoItem(String query) {
        executeRequest(new QuizRequest(query, true), new SearchResponseParser(2));
    }

    /**
     * Redraws the screen from pathState, so it must run only after a GET_PATH reply has set it,
     * and for a mono-item path also after monoItem is set. Compact paths skip the header and main
     * button, but the challenge sizing, the drawer setup and the completion check run for every
     * path.
     */
    public void refreshContent() {

        if (!pathState.isCompact()) {
            // Re-runs the view lookups and styling before the header is filled, including the
            // description visibility based on the path document.
            setupViews();
            // Title, subtitle and description
            titleText.setText((pathState.isMonoItem() ? monoItem : document).getTitle());
            descriptionText.setText((pathState.isMonoItem() ? monoItem : document).getDescription());

            // Background
            ImageRequest req = ImageLoader.with(this).load((pathState.isMonoItem() ? monoItem : document).getImageUrl()).prepare();
            req.fit();
            // Drawn in the background view when the image cannot be loaded.
            req.errorResId = R.drawable.generic_icon_upload;
            req.into(backgroundImage);

            String category;
            String duration;
            String numberContents;
            // The subtitle joins up to three parts, the first two each ending in a middle-dot
            // separator when present; for example, a category named Sales with no duration gives
            // "Sales · " followed by the summary or count text.
            if (pathState.isMonoItem()) {
                Document monoDocument = pathState.getMonoItem();
                category = monoDocument.getQuestionCategories().size() > 0 ? monoDocument.getQuestionCategories().get(0).getName() + " · " : "";
                // A null or zero duration leaves this part out entirely.
                duration = monoDocument.getDuration() == null || monoDocument.getDuration() == 0 ? "" : DocumentOpener.formatDuration(monoDocument.getDuration()) + " · ";
                numberContents = monoDocument.getSummary();
            } else {
                category = document.getQuestionCategories().size() > 0 ? document.getQuestionCategories().get(0).getName() + " · " : "";
                // For a full path the duration is the path's total time, and the last part is the
                // localized item-count text filled with the number of items.
                duration = pathState.getTotalTime() == null ? "" : DocumentOpener.formatDuration(pathState.getTotalTime().getTime()) + " · ";
                numberContents = String.format(LocalizedStrings.getLocalizedString(R.string.TR_X_CONTENIDOS), pathState.getItemCount());
            }
            subtitleText.setText(String.format("%s%s%s", category, duration, numberContents));

            // Game button
            if (pathState.hasGame() && !pathState.isMonoItem()) {
                // Only non-mono paths with a game get this button; its click is handled in onClick
                // and opens the path's game slot item.
                accessGameButton.setBackground(DrawableFactory.borderedBackground(0, Color.WHITE, 5, 300));
                ModelHelpers.applyBrandTypeface(accessGameButton);
                accessGameButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACCEDE_AL_JUEGO));
                accessGameButton.setTextColor(Color.WHITE);
                accessGameButton.setOnClickListener(this);
                accessGameButton.setVisibility(View.VISIBLE);
            } else {
                accessGameButton.setVisibility(View.GONE);
            }
        }

        // Challenge paths shrink the dashboard and the exit toast, and hide the game button again
        // even if the header block just showed it.
        if (pathState.isChallenge()) {
            challengeDialogShown.updateMiniDashboard(false, false, 40);
            ViewGroup.LayoutParams p = exitToast.getLayoutParams();
            p.height = UnitConverter.dpToPx(25);
            exitToast.setLayoutParams(p);
            // Reduce the size of the description
            if (!pathState.isCompact()) {
                accessGameButton.setVisibility(View.GONE);
                // Compact-description paths keep 3 lines of description, all others 4.
                descriptionText.setMaxLines(pathState.isCompactDescription() ? 3 : 4);
            }
        }

        // Drawer content
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer index is usable only when the path has an index; otherwise the drawer is
        // locked closed.
        if (pathState.hasIndex()) {
            if (drawerStateListener == null) {
                drawerStateListener = new DrawerStateListener(this);
                drawerLayout.addDrawerListener(drawerStateListener);
            }

            View importantMaterialCourse = findViewById(R.id.container_important_material);
            // Hidden first, so it stays hidden when there is no important material or when its
            // title ends up empty.
            importantMaterialCourse.setVisibility(View.GONE);
            if (pathState.importantMaterial != null) {
                TextView importantMaterialText = (TextView) findViewById(R.id.tv_important_material_text);
                ImageView importantMaterialIcon = (ImageView) findViewById(R.id.iv_important_material_icon);

                // Set icon color
                importantMaterialIcon.setColorFilter(new PorterDuffColorFilter(branding.getPrimaryColor(), PorterDuff.Mode.SRC_IN));
                // Icon
                ImageLoader.with(this).load(pathState.importantMaterial.getIconUrl()).prepare().into(importantMaterialIcon);
                // Text and typeface
                importantMaterialText.setTypeface(FontManager.getInstance().getBold());
                importantMaterialText.setTextColor(branding.getPrimaryColor());
                // A non-empty title stored in the path's values overrides the material item's own
                // title.
                importantMaterialText.setText(!StringUtils.isEmpty((String) pathState.values.get(pathState.keys.importantMaterialTitle)) ? (String) pathState.values.get(pathState.keys.importantMaterialTitle) : pathState.importantMaterial.getTitle());
                importantMaterialCourse.setBackground(DrawableFactory.borderedBackground(Color.WHITE, branding.getPrimaryColor(), 5, 300));
                importantMaterialCourse.setVisibility(importantMaterialText.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
                // A new click listener is set on each refresh, replacing the previous one.
                importantMaterialCourse.setOnClickListener(new ImportantMaterialClickListener(this));
            }

            // Index title
            TextView indexTitle = (TextView) findViewById(R.id.tv_index_title);
            ModelHelpers.applyBrandTypeface(indexTitle);
            // Falls back to an empty title when the path's values hold none.
            indexTitle.setText(!StringUtils.isEmpty((String) pathState.values.get(pathState.keys.indexTitle)) ? (String) pathState.values.get(pathState.keys.indexTitle) : "");
        } else {
            // indexButton is touched only for non-compact paths, the case in which setupViews has
            // just looked it up.
            if (!pathState.isCompact()) indexButton.setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        if (!pathState.isCompact()) {
            // Path buttons
            ModelHelpers.applyBrandTypeface(buttonBottomText);
            // Font and size are reset on every refresh because the start-test branch below
            // switches this label to a condensed italic face at 12pt; without the reset that style
            // would carry over into the other states.
            buttonBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_16pt));

            mainButtonImage = (CircularImageView) findViewById(R.id.iv_main_button);
            // The branches pick label and click listener in priority order: pending placement
            // test, not started, in progress, then the finished states around the final test.
            if (pathState.hasPlacementTest() && !pathState.isPlacementTestDone()) {
                buttonTopText.setText(LocalizedStrings.getLocalizedString(R.string.TR_ANTES_DE));
                // The bottom label switches between two string resources depending on whether the
                // placementTest object is set.
                buttonBottomText.setText(LocalizedStrings.getLocalizedString(pathState.placementTest != null ? R.string.TR_COMPRUEBA_TU_NIVEL : R.string.TR_PRUEBA_EL_JUEGO).toUpperCase());
                accessCourseView.setOnClickListener(new CompletedClickListener(this));
            } else {
                // Example: 0 in progress and 0 completed gives the start label; a mono-item path
                // uses the access text instead of the start-course text.
                if (pathState.getInProgressCount() + pathState.getCompletedCount() <= 0) {
                    // Non started path
                    buttonTopText.setText("");
                    buttonBottomText.setText(LocalizedStrings.getLocalizedString(pathState.isMonoItem() ? R.string.TR_ACCEDER : R.string.TR_COMENZAR_EL_CURSO).toUpperCase());
                    accessCourseView.setOnClickListener(new StartCourseClickListener(this));
                } else if (!pathState.isFinished()) {
                    // Path in progress: continue with the active item
                    buttonTopText.setText("");
                    ContentItem2 activeItem = pathState.getActiveItem();
                    // The format receives the active item title and the document title; for a
                    // mono-item path the access text is used, and because String.format ignores
                    // extra arguments those titles appear only if that text has placeholders for
                    // them.
                    buttonBottomText.setText(String.format(pathState.isMonoItem() ? LocalizedStrings.getLocalizedString(R.string.TR_ACCEDER) : LocalizedStrings.getLocalizedString(R.string.TR_CONTINUAR_POR_X), activeItem.getTitle(), document.getTitle()));
                    ImageLoader.with(this).load(activeItem.getImageUrl()).prepare().into(mainButtonImage);
                    // The active item's image is shown on the button in this branch; the other
                    // branches leave it as it is, except the last fallback, which hides it.
                    mainButtonImage.setBorder(false);
                    mainButtonImage.setVisibility(View.VISIBLE);
                    accessCourseView.setOnClickListener(new ContinueClickListener(this, activeItem));
                } else {
                    // The start-test layout puts the attempt count in the small bottom line and
                    // the start text in the top line.
                    if (pathState.hasFinalTest() && pathState.canStartTest()) {
                        buttonBottomText.setTypeface(FontManager.getInstance().condensedItalic);
                        buttonBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_12pt));
                        buttonBottomText.setText(String.format(LocalizedStrings.getLocalizedString(R.string.TR_X_INTENTOS), pathState.getAttemptCount()));
                        buttonBottomText.setTypeface(FontManager.getInstance().condensedItalic);
                        buttonTopText.setText(LocalizedStrings.getLocalizedString(R.string.TR_COMENZAR_TEST).toUpperCase());
                        accessCourseView.setOnClickListener(new StartTestClickListener(this));
                    } else if (pathState.hasFinalTest() && !pathState.hasTestResult()) {
                        // Retry the test
                        buttonTopText.setText("");
                        // The retry text is filled with the attempt count and the document title,
                        // then upper-cased.
                        buttonBottomText.setText(String.format(LocalizedStrings.getLocalizedString(R.string.TR_REINTENTAR_TEST), pathState.getAttemptCount(), document.getTitle()).toUpperCase());
                        accessCourseView.setOnClickListener(new RetryTestClickListener(this));
                    } else if (pathState.hasFinalTest() && pathState.hasTestResult()) {
                        // We show result of exam
                        buttonTopText.setText("");
                        buttonBottomText.setText(LocalizedStrings.getLocalizedString(R.string.TR_VER_RESULTADOS).toUpperCase());
                        accessCourseView.setOnClickListener(new ShowResultsClickListener(this));
                    } else {
                        buttonTopText.setText("");
                        buttonBottomText.setText(LocalizedStrings.getLocalizedString(R.string.TR_VOLVER_A_VER).toUpperCase());
                        mainButtonImage.setVisibility(View.GONE);
                        accessCourseView.setOnClickListener(new BackToViewClickListener(this));
                    }
                }
            }
            // Each label is hidden when its text is empty, so branches that clear the top text
            // leave only the bottom line visible.
            buttonTopText.setVisibility(buttonTopText.getText().length() > 0 ? View.VISIBLE : View.GONE);
            buttonBottomText.setVisibility(buttonBottomText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        }

        // Notifies completion when the path is finished but the document is not yet marked
        // completed, then sets the document's visible flag.
        if (!document.isCompleted() && pathState.isFinished()) {
            AppConfig.instance.notifyPathCompleted(this, document);
            document.setVisible(true);
        }
    }

    /**
     * Opens an item of the path, choosing in order: a blocker dialog for blocked items, direct
     * opening for pending tests and empty games or polls, the wizard for items in the first
     * section of a wizard path, and the generic opener otherwise. Every branch except the blocked
     * one reads pathState, so a GET_PATH reply must have arrived first.
     */
    public final void openItem(ContentItem2 item, boolean restartFromStandAlone) {
        if (item.blocked) {
            int blockType = item.schedule.getBlockType();
            Date unblockingDate = item.schedule.getUnblockDate();
            int rollingTime = item.schedule.getRollingTime();
            // The dialog's alert flag is set only while the item's schedule has a placement test
            // that is not yet done.
            boolean showAlert = item.schedule.hasPlacementTest() && !item.schedule.isPlacementTestDone();
            new BlockerDialog(this, blockType, unblockingDate, showAlert).show();
        } else {
            if (item.isTestPending() || item.isEmptyGame() || item.isEmptyPoll()) {
                // The item is tracked and marked started before navigation begins.
                AppConfig.instance.trackOpen(this, item);
                AppConfig.instance.markStarted(this, item);
                Navigator.openContent(item, null, this, false, true, restartFromStandAlone, pathState.hasGame(), pathState.hasFinalTest());
            } else if (pathState.isWizard() && pathState.contents.get(0).getDocuments().contains(item)) {
                // A wizard path shows the items of its first section one page each.
                ArrayList<ContentItem2> pages = pathState.contents.get(0).getDocuments();
                // The wizard reads the path through this static field, so it is set before launch;
                // the position is 1-based, so the third of five pages passes 3 and 5.
                PathDetailWizardActivity.documentPath = pathState;
                PathDetailWizardActivity.launch(this, item, pages.indexOf(item) + 1, pages.size(), 0);
            } else {
                // Used for items outside a wizard's first section and for every item of other
                // paths.
                DocumentOpener.checkAndOpen(this, item, -1, -1, -1, false, null, restartFromStandAlone, pathState.hasGame(), pathState.hasFinalTest());
            }
        }
    }

    /**
     * Does nothing in this screen.
     */
    @Override
    public final void onDocumentClick(ContentItem2 childDocument, long document) {
    }

    /**
     * Back first closes an open drawer; only when the drawer is closed or missing does the base
     * class handle back.
     */
    @Override
    public final void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isOpen()) {
            drawerLayout.close();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * After the base teardown, broadcasts the UPDATE_PATH action with the document id under DOC_ID
     * through the local broadcast instance, so local listeners for that action learn that the
     * screen has closed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Document document = this.document;
        Intent intent = new Intent("UPDATE_PATH");
        Bundle bundle = new Bundle();
        bundle.putLong("DOC_ID", document.getId());
        intent.putExtras(bundle);
        LocalBroadcast.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Left empty; nothing happens when content is hidden.
     */
    @Override
    public final void onContentHidden() {
    }

    /**
     * Re-sends the data request on every resume, so returning from an opened item refreshes the
     * screen through onResponse.
     */
    @Override
    public void onResume() {
        super.onResume();
        // An empty description keeps the key from the previous resume instead of overwriting it.
        if (!StringUtils.isEmpty(document.getDescription())) {
            lastPathKey = document.getDescription();
        }
        executeRequest(new DataRequest(lastPathKey, 4), new ResponseParser(4));
    }

    /**
     * The base class sees every click first; then the index icon toggles the drawer and the game
     * button opens the game slot item, which needs pathState to be set.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Nothing happens if the drawer has not been looked up yet by refreshContent.
        if (v.getId() == R.id.iv_index) {
            if (drawerLayout != null && drawerLayout.isOpen()) {
                drawerLayout.close();
            } else if (drawerLayout != null) {
                drawerLayout.open();
            }
        } else if (v.getId() == R.id.tv_access_game) {
            openItem(pathState.gameSlot.item, false);
        }
    }

    /**
     * Every reply first goes to the base class inside a try, so a failure there is only printed
     * and the screen update still runs. The update is posted to the inherited handler and does
     * nothing for a null or failed reply or for an unknown tag.
     */
    @Override
    public final void onResponse(final String tag, final ServerResponse response) {
        try {
            super.onResponse(tag, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.post(new Runnable() {
            @Override
            public final void run() {
                if (response != null && response.success) {
                    if (tag.equals("GET_PATH")) {
                        // A response with the requested path arrived
                        PathResponse pathResponse = (PathResponse) response;
                        // Read before the document is changed, so the completion notice at the end
                        // of this block fires only on the reply that moves the path to completed.
                        boolean wasCompleted = document.isCompleted();
                        // Compares the old pathState with the new reply before pathState is
                        // replaced. Example: old 8 of 10 done and new 9 of 10 done, with a final
                        // test and no test result, opens the new path's test slot item at once.
                        if (pathState != null
                                && pathState.getItemCount() == pathState.getCompletedCount() + 2
                                && pathResponse.path.getCompletedCount() + 1 == pathResponse.path.getItemCount()
                                && pathState.hasFinalTest() && !pathState.hasTestResult()) {
                            DocumentOpener.checkAndOpen(PathDetailActivity.this, pathResponse.path.testSlot.item, -1, -1, -1, false, null, false, pathResponse.path.hasGame(), pathResponse.path.hasFinalTest());
                        }
                        // The path has just been completed
                        if (pathState != null && pathState.getItemCount() != pathState.getCompletedCount() && pathResponse.path.getCompletedCount() == pathResponse.path.getItemCount()) {
                            // Example: old 7 of 10 done and new 10 of 10 done shows the dialog; a
                            // path whose old state was already fully done shows nothing.
                            new PathCompleteDialog(PathDetailActivity.this).show();
                        }

                        // From here on pathState is the new path; the two checks above need the
                        // previous one and must stay before this assignment.
                        pathState = pathResponse.path;

                        // A finished placement test enlarges the dashboard and exit toast and
                        // marks the document locked.
                        if (pathState.hasPlacementTest() && pathState.isPlacementTestDone()) {
                            challengeDialogShown.updateMiniDashboard(true, false, 94);
                            ViewGroup.LayoutParams p = exitToast.getLayoutParams();
                            p.height = UnitConverter.dpToPx(79);
                            exitToast.setLayoutParams(p);
                            document.setLocked(true);
                            // Update view path
                            DocumentDetailsSheet details = challengeDialogShown.detailsSheet;
                            if (details != null) {
                                DocumentDetailFragment detailFragment = details.infoFragment;
                                AuthorHeaderBinder headerBinder = detailFragment.headerAuthor;
                                if (headerBinder != null) {
                                    // Rebinds the author header to the detail fragment's current
                                    // document.
                                    headerBinder.bind((ContentItem2) detailFragment.document);
                                }
                            }
                            // Reduce the size of the description
                            if (!pathState.isCompact()) {
                                accessGameButton.setVisibility(pathState.hasGame() ? View.VISIBLE : View.GONE);
                                descriptionText.setMaxLines(2);
                            }
                        }
                        // Attaches the new path to the document, and the dashboard reads it back
                        // through document.schedule.
                        document.schedule = pathState;
                        if (document.schedule.getInProgressCount() > 0) {
                            document.setLocked(true);
                        }
                        if (pathState.getCompletedCount() == pathState.getItemCount()) {
                            document.setVisible(true);
                        }

                        // Document progress
                        DocumentDetailsFragment dashboard = challengeDialogShown;
                        // The dashboard's rootView must already exist, as every view below is
                        // looked up from it.
                        dashboard.document = document;
                        TextView gradeText = (TextView) dashboard.rootView.findViewById(R.id.tv_grade_text);
                        gradeText.setTypeface(FontManager.getInstance().medium);
                        TextView percentageText = (TextView) dashboard.rootView.findViewById(R.id.tv_progress_percentage);
                        percentageText.setTypeface(FontManager.getInstance().semiBold);
                        ProgressBar progressBar = (ProgressBar) dashboard.rootView.findViewById(R.id.determinateBar);
                        progressBar.setProgressDrawable(DrawableFactory.progressDrawable(90,
                                dashboard.context.getResources().getColor(R.color.colorTextGrayLight),
                                dashboard.context.getResources().getColor(R.color.colorOk), -1));
                        // Progress is later set as a percentage on this 0 to 100 scale.
                        progressBar.setMax(100);
                        View loadingView = dashboard.rootView.findViewById(R.id.view_progress_bar_loading);
                        TextView rankLabel = (TextView) dashboard.rootView.findViewById(R.id.tv_text);
                        TextView rankNumber = (TextView) dashboard.rootView.findViewById(R.id.tv_number);
                        rankLabel.setTypeface(FontManager.getInstance().regular);
                        rankNumber.setTypeface(FontManager.getInstance().getBold());
                        ImageView progressIcon = (ImageView) dashboard.rootView.findViewById(R.id.iv_progress);
                        // progressPath is the same object as pathState, because document.schedule
                        // was just set to it and dashboard.document is document.
                        DocumentPath progressPath = dashboard.document.schedule;
                        DocumentDetailsSheet dashboardDetails = dashboard.detailsSheet;
                        if (dashboardDetails != null) {
                            DocumentDetailFragment detailFragment = dashboardDetails.infoFragment;
                            detailFragment.document.schedule = progressPath;
                            // Mono-item paths show the inner item in the detail fragment's cover,
                            // name, description and header; other paths rebind the fragment's own
                            // document.
                            if (progressPath.isMonoItem()) {
                                ContentItem2 item = progressPath.getMonoItem();
                                detailFragment.loadCoverImage(item.getImageUrl());
                                detailFragment.nameView.setText(item.getTitle());
                                detailFragment.setDescription(item.getDescription());
                                detailFragment.headerAuthor.bind(item);
                                detailFragment.bindContent(item);
                            } else {
                                detailFragment.bindContent(detailFragment.document);
                            }
                        }
                        // Full completion shows the percentage in the ok color at the large size
                        // and hides the loading view; 0 items with 0 completed also takes this
                        // branch.
                        if (progressPath.getItemCount() == progressPath.getCompletedCount()) {
                            // setVisible(true) above has already set the flag for a completed path,
                            // so nothing is sent here; the completion is notified once at the end.
                            if (!dashboard.document.isCompleted()) {
                                AppConfig.instance.notifyPathCompleted(dashboard.context, dashboard.document);
                            }
                            ModelHelpers.setTextColorRes(dashboard.context, R.color.colorOk, percentageText);
                            percentageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dashboard.context.getResources().getDimension(R.dimen.text_30pt));
                            loadingView.setVisibility(View.GONE);
                            // Test type 2 is treated like a path without a final test and just
                            // shows the completed label. Otherwise, for example, score 70 with
                            // pass score 60 shows the passed label with 70 on the complete
                            // background, and score 50 shows the not-passed label on the grade
                            // background.
                            if (progressPath.hasFinalTest() && progressPath.getTestType().intValue() != 2) {
                                if (progressPath.getScore() >= progressPath.getPassScore()) {
                                    gradeText.setText(LocalizedStrings.getLocalizedString(R.string.TR_SUPERADO) + " "
                                            + CurrencyFormatter.format(dashboard.context, progressPath.getScore()));
                                    gradeText.setTextColor(Color.WHITE);
                                    gradeText.setBackground(dashboard.context.getResources()
                                            .getDrawable(R.drawable.bg_smart_lists_icons_complete));
                                } else {
                                    gradeText.setText(LocalizedStrings.getLocalizedString(R.string.TR_NO_SUPER) + " "
                                            + CurrencyFormatter.format(dashboard.context, progressPath.getScore()));
                                    gradeText.setTextColor(Color.WHITE);
                                    gradeText.setBackground(dashboard.context.getResources()
                                            .getDrawable(R.drawable.bg_smart_lists_icons_grade));
                                }
                            } else {
                                gradeText.setText(LocalizedStrings.getLocalizedString(R.string.TR_COMPLETADO));
                                gradeText.setTextColor(Color.WHITE);
                                gradeText.setBackground(dashboard.context.getResources()
                                        .getDrawable(R.drawable.bg_smart_lists_icons_complete));
                            }
                        } else {
                            int inProgressCount = progressPath.getInProgressCount();
                            // Not started means nothing completed or in progress and no finished
                            // placement test; both texts then turn gray and the grade loses its
                            // background.
                            if (progressPath.getCompletedCount() + inProgressCount < 1 && (!progressPath.hasPlacementTest() || !progressPath.isPlacementTestDone())) {
                                gradeText.setText(LocalizedStrings.getLocalizedString(R.string.TR_SIN_INICIAR));
                                gradeText.setBackground(null);
                                ModelHelpers.setTextColorRes(dashboard.context, R.color.document_button_gray, gradeText);
                                ModelHelpers.setTextColorRes(dashboard.context, R.color.document_button_gray, percentageText);
                                percentageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                        dashboard.context.getResources().getDimension(R.dimen.text_24pt));
                            } else {
                                gradeText.setText(LocalizedStrings.getLocalizedString(R.string.TR_EN_PROCESO));
                                ModelHelpers.setTextColorRes(dashboard.context, R.color.colorTextBlack2, gradeText);
                                ModelHelpers.setTextColorRes(dashboard.context, R.color.colorTextBlack2, percentageText);
                                percentageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                        dashboard.context.getResources().getDimension(R.dimen.text_24pt));
                                gradeText.setBackground(null);
                                // A failed test replaces the in-process label with the not-passed
                                // label and the score, in the error color.
                                if (progressPath.isTestFailed()) {
                                    gradeText.setText(LocalizedStrings.getLocalizedString(R.string.TR_NO_SUPER) + " "
                                            + CurrencyFormatter.format(dashboard.context, progressPath.getScore()));
                                    ModelHelpers.setTextColorRes(dashboard.context, R.color.colorError, gradeText);
                                }
                            }
                        }
                        // The icon starts hidden and is shown again only for ranks 1 to 3.
                        progressIcon.setVisibility(View.GONE);
                        FeedSlot gameSlot = progressPath.gameSlot;
                        // The rank view is used only when the game slot's first game has a
                        // ranking; otherwise the label shows completed over total items, for
                        // example 3/8.
                        if (gameSlot != null && gameSlot.item.getGames().size() > 0 && gameSlot.item.getGames().get(0).getRanking() != null) {
                            rankLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_RANGO));
                            rankNumber.setVisibility(View.VISIBLE);
                            // Rank 0 shows "-" in gray; any other rank shows "#" with the number,
                            // for example #4 in black.
                            rankNumber.setText(String.format("%s",
                                    progressPath.getRank() == 0 ? "-"
                                    : new StringBuilder("#").append(progressPath.getRank()).toString()));
                            rankLabel.setTextColor(dashboard.context.getResources()
                                    .getColor(progressPath.getRank() == 0 ? R.color.document_button_gray
                                    : R.color.colorTextBlack2));
                            rankNumber.setTextColor(dashboard.context.getResources()
                                    .getColor(progressPath.getRank() == 0 ? R.color.document_button_gray
                                    : R.color.colorTextBlack2));
                            // Ranks 1 and 2 get their own crown, and every other rank loads the
                            // third one, which stays hidden for ranks above 3.
                            ImageLoader.from(dashboard.context)
                                    .loadResource(progressPath.getRank() == 1 ? R.drawable.ico_corona
                                    : progressPath.getRank() == 2 ? R.drawable.ico_corona_plata
                                    : R.drawable.ico_corona_bronce).prepare().into(progressIcon);
                            progressIcon.setVisibility(progressPath.getRank() != 1 && progressPath.getRank() != 2 && progressPath.getRank() != 3 ? View.GONE : View.VISIBLE);
                        } else {
                            // The number view is hidden in this case, so only the count text
                            // remains.
                            rankLabel.setText(String.format("%s/%s", Integer.valueOf(progressPath.getCompletedCount()), Integer.valueOf(progressPath.getItemCount())));
                            rankLabel.setTextColor(dashboard.context.getResources().getColor(R.color.colorTextBlack2));
                            rankNumber.setVisibility(View.GONE);
                        }
                        // The cast applies before the division, so this is float math: 3 of 8
                        // gives 37.5, shown through formatDecimal and set on the bar as 37. With 0
                        // items the result is NaN, and the int cast turns that into 0 for the bar.
                        float progress = (float) progressPath.getCompletedCount() / progressPath.getItemCount() * 100.0F;
                        percentageText.setText(CurrencyFormatter.formatDecimal(dashboard.context, progress) + "%");
                        progressBar.setProgress((int) progress);
                        progressBar.refreshDrawableState();
                        gradeText.refreshDrawableState();

                        // Update view path
                        DocumentDetailsSheet currentDetails = challengeDialogShown.detailsSheet;
                        // Rebinds the author header once more, now after the detail fragment has
                        // been updated above.
                        if (currentDetails != null) {
                            DocumentDetailFragment detailFragment = currentDetails.infoFragment;
                            AuthorHeaderBinder headerBinder = detailFragment.headerAuthor;
                            if (headerBinder != null) {
                                headerBinder.bind((ContentItem2) detailFragment.document);
                            }
                        }

                        // Index pager
                        ViewPager viewPager;
                        // A new adapter is built on every GET_PATH reply, so the pages of the
                        // previous reply are replaced, not added to.
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        document.getId();
                        DocumentPagerAdapter adapter = new DocumentPagerAdapter(fragmentManager);
                        viewPager = (MenuViewPager) findViewById(R.id.viewpager_index);
                        viewPager.setAdapter(adapter);
                        TabLayout tabLayout1 = (TabLayout) findViewById(R.id.tablayout_index);
                        tabLayout1.setSelectedTabIndicatorColor(branding.getPrimaryColor());
                        // The course tab appears only for paths that are neither mono-item nor
                        // compact.
                        if (!pathState.isMonoItem() && !pathState.isCompact()) {
                            // Now we add the course list
                            Bundle bparams = new Bundle();
                            // The listType value is cast and unboxed, so it must be present as an
                            // Integer whenever the course tab is built.
                            bparams.putInt("SMART_LIST_TYPE", (Integer) pathState.values.get(pathState.keys.listType));
                            bparams.putInt("SMART_LIST_MODE", 0);
                            ArrayList<Section> courseSections = pathState.courseSections;
                            courseListFragment = new SmartListFragment();
                            // A non-empty title from the path's values wins; otherwise the
                            // localized course title is used.
                            courseListFragment.title = !StringUtils.isEmpty((String) pathState.values.get(pathState.keys.courseTitle)) ? (String) pathState.values.get(pathState.keys.courseTitle) : LocalizedStrings.getLocalizedString(R.string.TR_CURSO);
                            courseListFragment.setArguments(bparams);
                            courseListFragment.setSections(courseSections, document);
                            adapter.addPage(courseListFragment);
                        }
                        // Now we add the material list
                        if (pathState.materialSections.size() > 0) {
                            // The material tab appears whenever the path has at least one material
                            // section, with a fixed list type and mode and the material flag set.
                            Bundle bparams = new Bundle();
                            bparams.putInt("SMART_LIST_TYPE", 4);
                            bparams.putInt("SMART_LIST_MODE", 2);
                            bparams.putBoolean("IS_MATERIAL_SECTION", true);
                            ArrayList<Section> material = pathState.materialSections;
                            materialListFragment = new SmartListFragment();
                            materialListFragment.title = !StringUtils.isEmpty((String) pathState.values.get(pathState.keys.materialTitle)) ? (String) pathState.values.get(pathState.keys.materialTitle) : LocalizedStrings.getLocalizedString(R.string.TR_MATERIALES);
                            materialListFragment.setArguments(bparams);
                            materialListFragment.setSections(material, document);
                            adapter.addPage(materialListFragment);
                        }
                        adapter.notifyDataSetChanged();
                        // Tabs are linked to the pager only when there is at least one page.
                        if (adapter.getCount() > 0) {
                            tabLayout1.setupWithViewPager(viewPager);
                        }
                        // Tabs are only shown with more than one page
                        if (adapter.getCount() <= 1) {
                            tabLayout1.setVisibility(View.GONE);
                            findViewById(R.id.divider).setVisibility(View.GONE);
                        } else {
                            tabLayout1.setVisibility(View.VISIBLE);
                        }
                        // Added only once, even though this block runs on every GET_PATH reply.
                        if (tabSelectedListener == null) {
                            tabSelectedListener = new TabSelectedListener(PathDetailActivity.this);
                            tabLayout1.addOnTabSelectedListener(tabSelectedListener);
                        }
                        // Each tab gets a custom view with its upper-cased page title; the first
                        // tab is drawn black and the rest gray. With no pages the loop does not
                        // run.
                        for (int i = 0; i < adapter.getCount(); i++) {
                            View v = getLayoutInflater().inflate(R.layout.item_tablayout_game_doc, null);

                            TextView txtView = (TextView) v.findViewById(R.id.tv_item_tablayout_title);
                            txtView.setText(adapter.getPageTitle(i).toString().toUpperCase());
                            txtView.setTypeface(FontManager.getInstance().medium);
                            if (i == 0) {
                                txtView.setTextColor(Color.BLACK);
                            } else {
                                txtView.setTextColor(getResources().getColor(R.color.colorGray));
                            }
                            txtView.setAllCaps(false);

                            tabLayout1.getTabAt(i).setCustomView(v);
                        }

                        // A mono-item path defers refreshContent and hideLoading until its inner
                        // item arrives, because refreshContent reads monoItem.
                        if (pathState.isMonoItem()) {
                            // If mono-item we request the inner item details from server
                            loadMonoItem(pathState.getMonoItem().stringId);
                        } else {
                            refreshContent();
                            hideLoading();
                        }

                        // Notifies completion once, on the reply that completes a document that
                        // was not completed before it.
                        if (pathState.getItemCount() == pathState.getCompletedCount() && !wasCompleted) {
                            document.setVisible(true);
                            AppConfig.instance.notifyPathCompleted(PathDetailActivity.this, document);
                        }

                        // Runs for every successful GET_PATH reply, after all the updates above.
                        AppHelpers.pathReloaded(PathDetailActivity.this, document);
                    } else if (tag.equals("GET_COMPLETED_USERS_DOC")) {
                        // The list of users who completed the path arrived
                        CompletedUsersResponse resp = (CompletedUsersResponse) response;
                        // Binds the completed-users list view with the users and total count
                        // carried by the reply.
                        new CompletenessUsersList(findViewById(R.id.path_completeness_users_list), document).bind(PathDetailActivity.this, resp.users, resp.getTotal());
                    } else if (tag.equals("GET_PATH_ITEM_MONO")) {
                        // Mono-item path: keep the inner item and refresh the content
                        PathItemResponse mono = (PathItemResponse) response;
                        // A reply that arrives when the current path is not mono-item is ignored,
                        // so monoItem is set and the screen refreshed only for a mono-item path.
                        if (pathState.isMonoItem()) {
                            monoItem = mono.item;
                            refreshContent();
                            hideLoading();
                        }
                    }
                }
            }
        });
    }
}
