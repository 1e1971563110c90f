/*
 * Feeds a RecyclerView with ContentItem2 entries. getItemViewType picks a layout code for each
 * item, onCreateViewHolder inflates the holder for that code, and onBindViewHolder fills it; most
 * holders are built with this adapter as their listener or callback. The items list is filled only
 * through addItems and replaceItems, which may end a page with a placeholder item that the type
 * and bind code check for at the last position. Taps come back through onItemClicked and
 * openWithSection, which either open the document or show a BlockerDialog. D-pad up and down on
 * the attached list move focusedPosition through moveSelection.
 */
package app.home.list;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import holders.AccessGameClickListener;
import app.feed.post.BannerHolder;
import app.feed.post.BasicPostHolder;
import holders.ContinueClickListener;
import app.feed.post.DecoratorViewHolder;
import app.feed.post.DefaultItemHolder;
import holders.DetailsClickListener;
import app.feed.post.DividerResizer;
import app.feed.post.DocumentClickListener;
import app.feed.post.DocumentHolder;
import app.feed.post.DocumentItemViewHolder;
import app.feed.post.DocumentPostHolder;
import app.feed.post.ExtraInfoItemHolder;
import app.feed.post.FabSpaceHolder;
import app.feed.post.FeedHost;
import app.feed.post.GalleryDividerResizer;
import app.feed.post.GalleryHolder;
import app.feed.post.ItemClickListener;
import app.feed.post.LockViewResizer;
import holders.PathCardClickListener;
import app.feed.post.PlainItemHolder;
import holders.PollItemHolder;
import holders.PreTestClickListener;
import app.feed.post.ProgressPostHolder;
import app.feed.post.ResultItemViewHolder;
import holders.RetryTestClickListener;
import holders.ReviewCourseClickListener;
import app.feed.post.SectionHolder;
import holders.StartCourseClickListener;
import holders.StartTestClickListener;
import app.feed.post.TestItemViewHolder;
import app.feed.post.TextColorPostHolder;
import app.feed.post.ThumbnailLoader;
import holders.ViewResultsClickListener;
import app.feed.post.WhiteTextItemHolder;

import app.model.Category;
import app.model.OwnTestRecord;
import app.model.ContentItem2;
import app.model.DocumentPath;
import app.model.ModelHelpers;
import app.model.Game;
import model.GameResult;
import app.model.OwnGame;
import app.model.OwnPoll;
import model.PathNode;
import app.model.ThemeSettings;
import app.model.UserSession;

import app.assets.ui.DimensionUtils;
import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;

import app.camera.ShowLevelsRunnable;
import tasks.ShowPathRunnable;

import app.document.launcher.DocumentOpener;

import dialog.BlockerDialog;

import config.AppConfig;
import app.documents.DocumentActionListener;

import units.Dimens;

import app.util.StringUtils;

import types.DocumentType;

import app.format.CurrencyFormatter;

import images.ImageLoader;
import images.ImageRequest;

import logging.DateFormatter;

import colors.ColorParser;

import pathview.PathDrawer;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import com.zenmeren.pelriren.menu.MenuActivity;

import app.chat.ChatPresenter;
import com.zenmeren.pelriren.menu.FragmentContainerActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Most holders created in onCreateViewHolder receive this adapter. The decorator, gallery and
 * banner binds cast the holder's listener or callback back to SmartListAdapter to compare a
 * position with getItemCount(), so those holders must keep being built with this instance.
 */
public final class SmartListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DocumentItemViewHolder.ItemActionListener, FeedHost.FeedHostCallbacks {
    public Context context;
    /**
     * Raw list whose elements every accessor reads as ContentItem2. Besides real items it may hold
     * one trailing paging placeholder added by addItems, so getItemCount() counts that row too.
     */
    public ArrayList items;
    /**
     * May be null: the runnables posted during binding, getCurrentPage and onRefreshRequested
     * check it first, while onItemClicked casts it to DocumentActionListener.
     */
    public WallCallback listener;
    /**
     * Type returned by getItemViewType when no document-type rule matches. onBindViewHolder also
     * tests it for the values 2 to 5 to give the whole list grid padding. It must be a code that
     * onCreateViewHolder handles, because unknown codes get null there.
     */
    public int defaultViewType;
    /**
     * Only 0, 1 and 2 are tested. Items become the task, game, test and poll types only in mode 0.
     * Mode 1 changes card widths and left margins, and mode 2 adds list padding and equal card
     * margins.
     */
    public int layoutMode;
    public ColorParser colorHelper;
    /**
     * Passed unchanged to the wall post and gallery holders, and to DocumentOpener.checkAndOpen
     * when onItemClicked opens an item that is not queued.
     */
    public int contentType;
    /**
     * Color text handed to several holders. For type 1 rows a non-empty value also colors the
     * divider line and the fab space; otherwise the lineDivider resource color is used.
     */
    public String colorString;

    /**
     * Its padding is set again on every bind of a card row, from layoutMode and defaultViewType.
     */
    public RecyclerView recyclerView;
    /**
     * When true, addItems drops SECTION items and never adds the paging placeholder. The flag is
     * also handed to each SectionHolder.
     */
    public final boolean sectionless;
    /**
     * Null outside a course. When set, it selects the course-wide blocker dialog in onItemClicked,
     * keeps the fab space hidden, and is passed as a flag to the wall post and test holders.
     * openWithSection reads it directly for its open flags.
     */
    public DocumentPath path;
    /**
     * Set to false in the constructor and final, so every !locked test in getItemViewType passes.
     */
    public final boolean locked;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the adapter. Binding uses it to run per-item runnables after the current bind has returned.
     */
    public final Handler handler;
    /**
     * Assigned from AppConfig.instance each time a holder is created, so it is null until
     * onCreateViewHolder has run once. onItemClicked relies on it being set.
     */
    public AppConfig quizManager;

    /**
     * Row moved by the D-pad key listener through moveSelection. It starts at 0 and is only
     * changed to an index between 0 and getItemCount() - 1 at the moment of the move.
     */
    public int focusedPosition = 0;

    /**
     * Whether addItems ends a page with the loader placeholder (type 500). Screens that load their
     * next page themselves turn it off.
     */
    public boolean loadingEnabled = true;

    /**
     * Shares a post's document to a chat room ("SEND_TO_CHAT" on a post): the chat sheet of the
     * screen the list is shown in, when that screen has one.
     */
    public ChatPresenter chatActions;

    /**
     * Stores the screen's settings and starts with an empty item list. Nothing is shown until
     * addItems or replaceItems fills the list and the caller notifies the adapter.
     */
    public SmartListAdapter(Context context, WallCallback wallCallback, int viewType, int layoutMode, RecyclerView recyclerView, DocumentPath path, boolean sectionless, int contentType, String colorString) {
        this.context = context;
        this.listener = wallCallback;
        this.items = new ArrayList();
        this.defaultViewType = viewType;
        this.layoutMode = layoutMode;
        this.colorHelper = new ColorParser();
        this.recyclerView = recyclerView;
        this.path = path;
        this.locked = false;
        this.handler = new Handler();
        this.sectionless = sectionless;
        this.contentType = contentType;
        this.colorString = colorString;
        // chatActions comes only from a FragmentContainerActivity host; in any other context it
        // stays null.
        if (context instanceof FragmentContainerActivity) {
            this.chatActions = ((FragmentContainerActivity) context).chatPresenter;
        }
    }

    /**
     * Recomputed on every call from the item's document type (read through getSubtitle()), its own
     * games, tests or polls, its viewed flag and layoutMode. onBindViewHolder calls it many times
     * for one row, so it must give the same answer for the same item. Example: an ordinal 9 item
     * in mode 0, not viewed, whose first own game is enabled, gives 10.
     */
    @Override
    public final int getItemViewType(int position) {
        ContentItem2 item = (ContentItem2) this.items.get(position);
        // Items without a document id count as not viewed, which keeps them eligible for the task,
        // game, test and poll types.
        boolean isViewed = false;
        if (item.getDocumentId() != null) {
            isViewed = item.isFlagged(item.getDocumentId());
        }
        // A trailing item whose group id is -50 is the paging placeholder and becomes the loader
        // type 500. This check runs before the type switch so the placeholder's own type never
        // matters. A last item without a document id (a section header) is no placeholder.
        if (position == this.items.size() - 1 && Long.valueOf(-50).equals(item.getDocumentId())) {
            // Code 500 makes onCreateViewHolder inflate item_loader with a LoaderHolder.
            return 500;
        }
        // the checks for ordinals 19, 9, 10 and 11 fall through into each other
        switch (DocumentType.fromValue(item.getSubtitle()).ordinal()) {
            // Ordinal 19 becomes the task type 17 only for an item the current user can edit, that
            // is not yet viewed, in mode 0. Otherwise control falls into the game check below,
            // then the test check, then the poll check, and finally reaches the default type.
            case 19: {
                if (!locked && item.isEditableByCurrentUser() && !isViewed && this.layoutMode == 0) {
                    return 17;
                }
            }
            // Ordinal 9 maps to type 10 (ResultItemViewHolder) when the item is not viewed, the
            // mode is 0, and its first own game is enabled or the user can edit the item. With no
            // games, or when the test fails, control continues into the test check.
            case 9: {
                if (!locked && item.getOwnGames().size() != 0) {
                    OwnGame game = (OwnGame) item.getOwnGames().get(0);
                    // An enabled column left unset counts as not enabled.
                    if ((Boolean.TRUE.equals(game.values.get(game.columns.enabledColumn)) || item.isEditableByCurrentUser()) && !isViewed && this.layoutMode == 0) {
                        return 10;
                    }
                }
            }
            case 10: {
                // Same rule as for games, applied to the first own test record, giving type 11
                // (TestItemViewHolder). An enabled column left unset counts as not enabled here
                // too.
                if (!locked && item.getOwnTests().size() != 0) {
                    OwnTestRecord config = item.getOwnTests().get(0);
                    if ((Boolean.TRUE.equals(config.values.get(config.columns.enabledColumn)) || item.isEditableByCurrentUser()) && !isViewed && this.layoutMode == 0) {
                        return 11;
                    }
                }
            }
            case 11: {
                // Last step of the fall-through chain: a passing first own poll gives type 9
                // (PollItemHolder), and a failing one breaks out to defaultViewType. An ordinal 10
                // item with no tests can therefore still become a poll row.
                if (!locked && item.getOwnPolls().size() != 0) {
                    OwnPoll poll = (OwnPoll) item.getOwnPolls().get(0);
                    if ((Boolean.TRUE.equals(poll.values.get(poll.columns.enabledColumn)) || item.isEditableByCurrentUser()) && !isViewed && this.layoutMode == 0) {
                        return 9;
                    }
                }
                break;
            }
            // Fixed mappings that need no item data. Ordinal 15 gives decorator text (0); 16 and
            // 17 give the two banner layouts (16 and 15); 18 gives the gallery (14); 20 gives the
            // path card (200); 21 gives the section (201).
            case 15:
                return 0;
            case 16:
                return 16;
            case 17:
                return 15;
            case 18:
                return 14;
            case 20:
                return 200;
            case 21:
                return 201;
            default:
                break;
        }
        return this.defaultViewType;
    }

    /**
     * Installs a key listener on the RecyclerView. A View holds a single OnKeyListener, so this
     * replaces any listener set before.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recycler) {
        DateFormatter.log("recycler_onattached advanced");
        recycler.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The layout manager is read when each event arrives, so a manager set after
                // attaching is still the one that scrolls.
                RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();

                // Only key-down events move the selection. One press sends both a down and an up
                // event, so acting on both would move two rows.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Returns moveSelection's result, so a press at either end of the list is not
                    // consumed and can move focus elsewhere.
                    return moveSelection(SmartListAdapter.this, layoutManager, 1);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return moveSelection(SmartListAdapter.this, layoutManager, -1);
                }

                // Any other key is left to the default handling.
                return false;

            }
        });
    }

    /**
     * Card types that get margin and foreground handling in onBindViewHolder; rows of types 1, 6,
     * 7, 8 and 12 are left out. It is also asked about the previous row, to shrink the top margin
     * of stacked cards.
     */
    public final boolean isSpanType(int viewType) {
        return viewType == 10 || viewType == 11 || viewType == 9 || viewType == 5 || viewType == 4 || viewType == 3 || viewType == 2;
    }

    /**
     * Dispatches on getItemViewType. Decorator text, gallery, banner and task rows are bound in
     * their own cases. Everything else goes through the default branch: it posts per-item
     * runnables, sets card margins, and then a second switch fills the specific holder. Rows whose
     * document id is null or -1, other than sections, are collapsed to zero height.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Local copies used by the type 8 case to decide whether the connector lines next to a
        // neighbor are shown.
        DocumentType sectionType = DocumentType.SECTION;
        DocumentType pathWallType = DocumentType.PATH_WALL;
        final ContentItem2 item = (ContentItem2) this.items.get(position);
        // Same test as in getItemViewType, so this row was created as type 500. The placeholder's
        // holder is only cast; nothing is bound to it.
        if (position == this.items.size() - 1 && Long.valueOf(-50).equals(item.getDocumentId())) {
            LoaderHolder loaderHolder = (LoaderHolder) holder;
        } else {
            DecoratorViewHolder decoratorHolder;
            Context context;
            switch (getItemViewType(position)) {
                case 0: {
                    decoratorHolder = (DecoratorViewHolder) holder;
                    context = this.context;
                    // Headline text and color come straight from the item; ColorParser.parse turns
                    // the stored color text into a color int.
                    decoratorHolder.decoratorText.setText(item.headlineText);
                    decoratorHolder.decoratorText.setTextColor(ColorParser.parse(item.headlineTextColor));
                    decoratorHolder.decoratorBackground.setBackgroundColor(item.getSize());
                    // Default text margins are 16dp on each side and 12dp above and below. The
                    // vertical alignment below can move all of the vertical space to one side.
                    int spacing = Dimens.dp(12);
                    int padding = Dimens.dp(16);
                    LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) decoratorHolder.decoratorText.getLayoutParams();
                    textParams.setMargins(padding, spacing, padding, spacing);
                    // 17 is Gravity.CENTER. LEFT and RIGHT switch to Gravity.START (8388611) and
                    // Gravity.END (8388613), and any other value keeps the text centered.
                    int gravity = 17;
                    if (item.headlineHorizontalAlignment.equals("LEFT")) {
                        gravity = 8388611;
                    } else if (item.headlineHorizontalAlignment.equals("RIGHT")) {
                        gravity = 8388613;
                    }
                    // TOP puts all vertical space under the text and BOTTOM puts it above. With
                    // 12dp spacing, a TOP headline gets 0 above and 24dp below.
                    if (item.headlineVerticalAlignment.equals("TOP")) {
                        textParams.setMargins(padding, 0, padding, spacing * 2);
                    } else if (item.headlineVerticalAlignment.equals("BOTTOM")) {
                        textParams.setMargins(padding, spacing * 2, padding, 0);
                    }
                    decoratorHolder.decoratorText.setGravity(gravity);
                    decoratorHolder.decoratorText.setLayoutParams(textParams);
                    decoratorHolder.decoratorBackground.setOnClickListener(new DocumentClickListener(decoratorHolder, item));
                    // The holder's listener is this adapter. Only the last row keeps its extended
                    // divider, and it resizes that divider after layout through a posted
                    // LockViewResizer; every other row hides it.
                    if (position == ((SmartListAdapter) decoratorHolder.listener).getItemCount() - 1) {
                        decoratorHolder.itemView.post(new LockViewResizer(decoratorHolder, context));
                        break;
                    } else {
                        decoratorHolder.extendedDivider.setVisibility(View.GONE);
                        break;
                    }
                }
                case 14: {
                    GalleryHolder galleryViewHolder = (GalleryHolder) holder;
                    // Carousel height and images are given to the nested adapter before refresh(),
                    // so the redraw uses both.
                    galleryViewHolder.adapter.setCarouselHeight(item.carouselHeight);

                    galleryViewHolder.adapter.setImages(item.getGalleries());
                    galleryViewHolder.adapter.refresh();
                    // The background color is applied only to items with a name; an item without
                    // one leaves the view's background untouched.
                    if (!StringUtils.isEmpty(item.getName())) {
                        galleryViewHolder.recyclerView.setBackgroundColor(item.getBackgroundColor());
                    }
                    RecyclerView.ItemAnimator itemAnimator = galleryViewHolder.recyclerView.getItemAnimator();
                    // Change animations are switched off for the nested list, so updating its
                    // items does not cross-fade the images.
                    if (itemAnimator instanceof SimpleItemAnimator) {
                        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                    }
                    // Same last-row rule as for decorator text: the final gallery resizes its
                    // divider after layout, and the others hide it.
                    if (position == ((SmartListAdapter) galleryViewHolder.callback).getItemCount() - 1) {
                        galleryViewHolder.itemView.post(new GalleryDividerResizer(galleryViewHolder));
                    } else {
                        galleryViewHolder.dividerView.setVisibility(View.GONE);
                    }
                    break;
                }
                case 15:
                case 16: {
                    BannerHolder bannerHolder = (BannerHolder) holder;
                    context = this.context;
                    // newHeight is the larger of the item's first two progress values and acts as
                    // a height-to-width ratio for the banner strip.
                    float newHeight = Math.max(item.getProgress(0), item.getProgress(1));
                    ViewGroup.LayoutParams lp = bannerHolder.smallItemLayout.getLayoutParams();
                    // The banner strip always spans the screen width.
                    lp.width = DimensionUtils.screenWidth(context);
                    if (item.getGalleries().size() > 0) {
                        // The loop runs once per gallery; an index whose panel is null is skipped.
                        for (int i = 0; i < item.getGalleries().size(); i++) {
                            if (bannerHolder.panels.get(i) != null) {
                                bannerHolder.panels.get(i).setOnClickListener(new ItemClickListener(bannerHolder, item, i));
                                // Recomputed on each pass, so the last pass sets the strip height.
                                // Example: width 1080, two galleries and newHeight 0.5. At i = 0,
                                // floor(1080 / 1 * 0.5) = 540. At i = 1, floor(1080 / 2 * 0.5) =
                                // 270, so the strip ends at 270.
                                lp.height = Math.round((float) Math.floor((double) ((((float) lp.width) / ((float) (i + 1))) * newHeight)));
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerHolder.panels.get(i).getLayoutParams();
                                // With more than one gallery, each panel takes half the width
                                // rounded up (1080 gives 540); a single gallery takes the full
                                // width.
                                if (item.getGalleries().size() > 1) {
                                    params.width = Math.round((float) Math.ceil((double) (((float) lp.width) / 2.0f)));
                                } else {
                                    params.width = lp.width;
                                }
                                // Each panel's height is its own progress value times its width,
                                // rounded up. Progress 0.5 on a 540-wide panel gives 270.
                                params.height = (int) Math.ceil((double) (item.getProgress(i) * ((float) params.width)));
                                bannerHolder.panels.get(i).setScaleType(ImageView.ScaleType.CENTER_CROP);
                                bannerHolder.panels.get(i).setLayoutParams(params);
                            }
                        }
                        bannerHolder.smallItemLayout.setLayoutParams(lp);
                        bannerHolder.smallItemLayout.setVisibility(View.VISIBLE);
                        // Thumbnails are loaded in a posted runnable, after layout, when the
                        // panels have their final sizes.
                        bannerHolder.smallItemLayout.post(new ThumbnailLoader(bannerHolder, context, item));
                    } else {
                        // With no galleries the whole strip is hidden and no click listeners are
                        // set.
                        bannerHolder.smallItemLayout.setVisibility(View.GONE);
                    }
                    // Same last-row divider rule as the other decorator rows.
                    if (position == ((SmartListAdapter) bannerHolder.callback).getItemCount() - 1) {
                        bannerHolder.smallItemLayout.post(new DividerResizer(bannerHolder, context));
                        break;
                    } else {
                        bannerHolder.dividerView.setVisibility(View.GONE);
                        break;
                    }
                }
                case 17: {
                    DocumentHolder extendedHolder = (DocumentHolder) holder;
                    // Task rows are bound entirely inside DocumentHolder.
                    extendedHolder.bindDocument(item, this.context);
                    break;
                }
                default: {
                    // With a callback set, at most one runnable is posted per bind, checked in
                    // this order. A PATH item without a schedule gets ShowPathRunnable. Otherwise,
                    // an unpinned item with a string id that is not a path card or section gets
                    // CaptureResultEvent. Otherwise, an unpinned path card gets
                    // ShowLevelsRunnable. Every qualifying bind posts again, and the runnable runs
                    // after this method returns.
                    if (this.listener != null && item.getType().equals(DocumentType.PATH) && item.schedule == null) {
                        this.handler.post(new ShowPathRunnable(this, item, 2));
                    } else if (this.listener != null && item.stringId != null && !item.pinned && getItemViewType(position) != 200 && getItemViewType(position) != 201) {
                        this.handler.post(new CaptureResultEvent(this, item, position));
                    } else if (this.listener != null && !item.pinned && getItemViewType(position) == 200) {
                        this.handler.post(new ShowLevelsRunnable(this, item, 3));
                    }
                    // lp is the row's own layout params; the branches below adjust its height, and
                    // it is written back at the end.
                    ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                    // A real document (id neither null nor -1) or a section row is bound. Anything
                    // else skips to the end, where the row gets zero height and is hidden.
                    if (!(item.getDocumentId() == null || item.getDocumentId().longValue() == -1) || getItemViewType(position) == 201) {
                        // All card rows (everything except path cards and sections) must be
                        // DocumentItemViewHolder subclasses, since the common bind casts to it.
                        if (!(getItemViewType(position) == 200 || getItemViewType(position) == 201)) {
                            DocumentItemViewHolder documentHolder = (DocumentItemViewHolder) holder;
                            // Only the wall post type 7 is bound with the highlight flag.
                            boolean highlight = getItemViewType(position) == 7;
                            documentHolder.bind(item, highlight);

                            // define the paddings
                            int padding = Dimens.dp(7);
                            // Gaps in dp: 7 of padding for grids, 19 as the normal card margin,
                            // and 5 where a neighbor's margin already gives space.
                            int normalMargin = Dimens.dp(19);
                            int reducedMargin = Dimens.dp(5);

                            // the list gets padding only in grid mode with card view types
                            if (this.layoutMode == 2 && (this.defaultViewType == 5 || this.defaultViewType == 4 || this.defaultViewType == 3 || this.defaultViewType == 2)) {
                                // The list padding depends only on adapter fields, so each card
                                // bind sets the same value again.
                                recyclerView.setPadding(padding, padding, padding, padding);
                            } else {
                                recyclerView.setPadding(0, 0, 0, 0);
                            }
                            if (isSpanType(getItemViewType(position))) {
                                // params belongs to the inner card and is changed only for type 5
                                // below; the margins go on the row itself through nParams.
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) documentHolder.card.getLayoutParams();
                                ViewGroup.MarginLayoutParams nParams = (ViewGroup.MarginLayoutParams) documentHolder.itemView.getLayoutParams();
                                // set the margins for the cards
                                if (item.marginsEnabled) {
                                    // Grid mode: every card gets 7dp on all sides, on top of the
                                    // list's own 7dp padding.
                                    if (this.layoutMode == 2) {
                                        nParams.setMargins(padding, padding, padding, padding);
                                    } else {
                                        // Mode 1: the card at position 0 keeps 19dp on every side,
                                        // and each later card gets only 5dp on its left.
                                        if (this.layoutMode == 1) {
                                            if (position == 0) {
                                                nParams.setMargins(normalMargin, normalMargin, normalMargin, normalMargin);
                                            } else {
                                                nParams.setMargins(reducedMargin, normalMargin, normalMargin, normalMargin);
                                            }
                                        } else {
                                            // Other modes: a card directly after another span-type
                                            // card gets a 5dp top margin, while the card before it
                                            // keeps its 19dp bottom margin.
                                            if (position != 0 && isSpanType(getItemViewType(position - 1))) {
                                                nParams.setMargins(normalMargin, reducedMargin, normalMargin, normalMargin);
                                            } else {
                                                nParams.setMargins(normalMargin, normalMargin, normalMargin, normalMargin);
                                            }
                                        }
                                    }
                                } else {
                                    // Cards with margins disabled get no margins; the same flag
                                    // also hides the row further down.
                                    nParams.setMargins(0, 0, 0, 0);
                                }
                                // blocked cards get an overlay foreground
                                if (item.blocked) {
                                    // The overlay is cleared again for unblocked items, so a
                                    // recycled card does not keep it.
                                    documentHolder.card.setForeground(this.context.getResources().getDrawable(R.drawable.bg_blocked_card_view));
                                } else {
                                    documentHolder.card.setForeground(null);
                                }
                                // Requests a new layout so the changed margins and foreground take
                                // effect.
                                documentHolder.card.requestLayout();
                                // In mode 0 the art card (type 5) gets width -1, MATCH_PARENT.
                                if (getItemViewType(position) == 5 && this.layoutMode == 0) {
                                    params.width = -1;
                                }
                            }
                        }

                        // The second dispatch fills the specific holder; 200 and 201 take the path
                        // card and section branches below.
                        int viewType = getItemViewType(position);
                        if (viewType != 17) {
                            if (viewType != 200) {
                                // Sections are bound through SectionHolder with the item's
                                // settings and this adapter.
                                if (viewType != 201) {
                                    switch (viewType) {
                                        case 1:
                                            FabSpaceHolder fabSpaceHolder = (FabSpaceHolder) holder;
                                            context = this.context;
                                            // The extra space row is visible only for the final
                                            // item, when the host is a MenuActivity and the
                                            // adapter has no path.
                                            boolean isMenu = context instanceof MenuActivity;
                                            boolean isPath = this.path != null;
                                            String colorString = this.colorString;
                                            fabSpaceHolder.bind(item, fabSpaceHolder.showProgress);

                                            // the last item in the main menu, outside of a path, shows an extra space
                                            int visibility = position == getItemCount() - 1 && isMenu && !isPath ? View.VISIBLE : View.GONE;
                                            fabSpaceHolder.fabSpace.setVisibility(visibility);
                                            if (!StringUtils.isEmpty(colorString)) {
                                                fabSpaceHolder.lineDown.setBackgroundColor(ColorParser.parse(colorString));
                                                if (fabSpaceHolder.fabSpace != null) {
                                                    fabSpaceHolder.fabSpace.setBackgroundColor(ColorParser.parse(colorString));
                                                }
                                            } else {
                                                fabSpaceHolder.lineDown.setBackgroundColor(fabSpaceHolder.context.getResources().getColor(R.color.lineDivider));
                                                if (fabSpaceHolder.fabSpace != null) {
                                                    fabSpaceHolder.fabSpace.setBackgroundColor(fabSpaceHolder.context.getResources().getColor(R.color.lineDivider));
                                                }
                                            }
                                            // -2 is WRAP_CONTENT; every listed type except 8 sizes
                                            // to its content.
                                            lp.height = -2;
                                            break;
                                        case 2:
                                            BasicPostHolder simplePostHolder = (BasicPostHolder) holder;
                                            simplePostHolder.bind(item, simplePostHolder.showProgress);
                                            // The wide card always hides its bottom line.
                                            simplePostHolder.lineDown.setVisibility(View.GONE);
                                            lp.height = -2;
                                            break;
                                        case 3:
                                            DefaultItemHolder simpleHolder = (DefaultItemHolder) holder;
                                            simpleHolder.bind(item, simpleHolder.showProgress);
                                            lp.height = -2;
                                            break;
                                        case 4:
                                            PlainItemHolder plainHolder = (PlainItemHolder) holder;
                                            plainHolder.bind(item, plainHolder.showProgress);
                                            lp.height = -2;
                                            break;
                                        case 5:
                                            WhiteTextItemHolder extendedBannerHolder = (WhiteTextItemHolder) holder;
                                            extendedBannerHolder.bind(item, extendedBannerHolder.showProgress);
                                            lp.height = -2;
                                            break;
                                        case 6:
                                            String prefix;
                                            ExtraInfoItemHolder extraInfoItemHolder = (ExtraInfoItemHolder) holder;
                                            TextView textView = extraInfoItemHolder.extraInfoText;
                                            String format = "%s %s";
                                            Object[] objArr = new Object[2];
                                            // The extra info text is "<date>· <label>", joined by
                                            // the space in the format. Date "Mon" and label "Quiz"
                                            // give "Mon· Quiz"; with no date the prefix is empty
                                            // and the text is " Quiz".
                                            if (StringUtils.isEmpty(item.getDisplayDate())) {
                                                prefix = "";
                                            } else {
                                                prefix = item.getDisplayDate() + "·";
                                            }
                                            objArr[0] = prefix;
                                            objArr[1] = item.getLabel();
                                            textView.setText(String.format(format, objArr));
                                            extraInfoItemHolder.bind(item, extraInfoItemHolder.showProgress);
                                            lp.height = -2;
                                            break;
                                        case 7:
                                            DocumentPostHolder postHolder = (DocumentPostHolder) holder;
                                            // Wall posts bind themselves, given the adapter, the
                                            // position and whether the list is inside a course.
                                            postHolder.bindItem(item, this, this.context, position, this.path != null);
                                            lp.height = -2;
                                            break;
                                        case 8:
                                            ProgressPostHolder progressCardHolder = (ProgressPostHolder) holder;
                                            progressCardHolder.bind(item, progressCardHolder.showProgress);
                                            // The progress image is hidden and the progress text
                                            // is drawn in white (-1).
                                            progressCardHolder.progressImage.setVisibility(View.GONE);
                                            progressCardHolder.progressText.setTextColor(-1);
                                            // A connector line uses colorOk only when this item
                                            // and the neighbor on that side are both available.
                                            // Otherwise, including when there is no neighbor, it
                                            // uses colorGrayLines.
                                            progressCardHolder.lineUp.setBackgroundColor(item.isAvailable().booleanValue() && position != 0 && ((ContentItem2) this.items.get(position - 1)).isAvailable().booleanValue() ? this.context.getResources().getColor(R.color.colorOk) : this.context.getResources().getColor(R.color.colorGrayLines));
                                            progressCardHolder.lineDown2.setBackgroundColor(item.isAvailable().booleanValue() && position != getItemCount() - 1 && ((ContentItem2) this.items.get(position + 1)).isAvailable().booleanValue() ? this.context.getResources().getColor(R.color.colorOk) : this.context.getResources().getColor(R.color.colorGrayLines));
                                            View view = progressCardHolder.lineUp;
                                            boolean z;

                                            // The upper line is hidden for the first row and under
                                            // a PATH_WALL or SECTION item. The lower line is
                                            // hidden in the same way for the last row and above
                                            // such an item.
                                            z = position == 0 ? false : !((ContentItem2) this.items.get(position - 1)).getType().equals(pathWallType) && !((ContentItem2) this.items.get(position - 1)).getType().equals(sectionType);

                                            view.setVisibility(z ? View.VISIBLE : View.GONE);
                                            View view2 = progressCardHolder.lineDown2;

                                            if (position == getItemCount() - 1) {
                                                z = false;
                                            }
                                            else {
                                                z = !((ContentItem2) this.items.get(position + 1)).getType().equals(pathWallType) && !((ContentItem2) this.items.get(position + 1)).getType().equals(sectionType);
                                            }
                                            view2.setVisibility(z ? View.VISIBLE : View.GONE);
                                            // The background ring color follows only this item's
                                            // availability.
                                            progressCardHolder.completenessProgress.setBackgroundProgressColor(item.isAvailable().booleanValue() ? this.context.getResources().getColor(R.color.colorOk) : this.context.getResources().getColor(R.color.colorGrayLines));
                                            // Progress cards have a fixed height of Dimens.dp(231)
                                            // instead of wrapping their content.
                                            lp.height = Dimens.dp(231);
                                            break;
                                        case 9:
                                            PollItemHolder pollItemHolder = (PollItemHolder) holder;
                                            // getItemViewType gives type 9 only when getOwnPolls()
                                            // is not empty, so the first poll exists.
                                            OwnPoll ownPoll = (OwnPoll) item.getOwnPolls().get(0);
                                            // Question count and vote total are read as Integer
                                            // from the poll's values by column. The vote total is
                                            // formatted with CurrencyFormatter before going into
                                            // the localized text.
                                            pollItemHolder.questionText.setText(String.format(LocalizedStrings.getLocalizedString(R.string.TR_X_PREG), new Object[]{(Integer) ownPoll.values.get(ownPoll.columns.questionCountColumn)}));
                                            CharSequence questionText = String.format(LocalizedStrings.getLocalizedString(R.string.TR_VOTOS), new Object[]{CurrencyFormatter.format(pollItemHolder.context, (long) ((Integer) ownPoll.values.get(ownPoll.columns.votesColumn)).intValue())});
                                            pollItemHolder.votesText.setText(questionText);

                                            // With options, the leading option is shown in white
                                            // (-1) on a bordered background. Without options, the
                                            // poll's subtitle is shown on the theme's primary
                                            // color in the theme text color.
                                            if (ownPoll.getOptions().size() > 0) {
                                                pollItemHolder.optionText.setText(ownPoll.getLeadingOptionText());
                                                pollItemHolder.optionBackground.setBackground(DrawableFactory.createBorderedBackground(0, -1, 3, 300));
                                                pollItemHolder.votesText.setTextColor(-1);
                                                pollItemHolder.optionText.setTextColor(-1);
                                            } else {
                                                pollItemHolder.optionText.setText((String) ownPoll.values.get(ownPoll.columns.subtitleColumn));
                                                pollItemHolder.optionBackground.setBackground(DrawableFactory.createBackground(ThemeSettings.getInstance().getPrimaryColor(), 0, 300));
                                                pollItemHolder.votesText.setTextColor(ThemeSettings.getInstance().getTextColor());
                                                pollItemHolder.optionText.setTextColor(ThemeSettings.getInstance().getTextColor());
                                            }

                                            // Blocked polls replace the background just set with
                                            // gray and hide both texts. Unblocked polls make both
                                            // texts visible again, which resets a recycled row.
                                            if (item.blocked) {
                                                pollItemHolder.optionBackground.setBackground(DrawableFactory.createBackground(pollItemHolder.context.getResources().getColor(R.color.colorAnotherGray2), 0, 300));
                                                pollItemHolder.optionText.setVisibility(View.GONE);
                                                pollItemHolder.votesText.setVisibility(View.GONE);
                                            } else {
                                                pollItemHolder.optionText.setVisibility(View.VISIBLE);
                                                pollItemHolder.votesText.setVisibility(View.VISIBLE);
                                            }
                                            pollItemHolder.bind(item, pollItemHolder.showProgress);
                                            lp.height = -2;
                                            break;
                                        case 10:
                                            ResultItemViewHolder resultItemViewHolder = (ResultItemViewHolder) holder;
                                            Context context2 = this.context;
                                            // Type 10 rows exist only when the item has own games,
                                            // so index 0 is present.
                                            OwnGame ownGame = (OwnGame) item.getOwnGames().get(0);
                                            // When there are no game entries, or the item is
                                            // unavailable, the button shows the game's title and
                                            // the remaining plays. Once entries exist on an
                                            // available item, it shows TR_VER_RESULTADOS and the
                                            // tries text is hidden.
                                            if (ownGame.getGames().size() <= 0 || !item.isAvailable().booleanValue()) {
                                                resultItemViewHolder.buttonText.setText((String) ownGame.values.get(ownGame.columns.titleColumn));
                                                resultItemViewHolder.buttonTriesText.setVisibility(View.VISIBLE);
                                                // Remaining plays are clamped at 0. For example,
                                                // getRemainingGames() 3 with 1 correct gives 2 and
                                                // the plural string, and 2 with 1 gives the singular
                                                // string. When none remain the text is cleared.
                                                int remaining = Math.max(ownGame.getRemainingGames().intValue() - ((Integer) ownGame.values.get(ownGame.columns.correctColumn)).intValue(), 0);
                                                if (remaining == 1) {
                                                    resultItemViewHolder.buttonTriesText.setText(LocalizedStrings.getLocalizedString(R.string.TR_QUEDA_1_PARTIDA));
                                                } else if (remaining == 0) {
                                                    resultItemViewHolder.buttonTriesText.setText("");
                                                } else if (remaining > 1) {
                                                    resultItemViewHolder.buttonTriesText.setText(String.format(LocalizedStrings.getLocalizedString(R.string.TR_QUEDAN_X_PARTIDAS), Integer.valueOf(remaining)));
                                                }
                                            } else {
                                                resultItemViewHolder.buttonText.setText(LocalizedStrings.getLocalizedString(R.string.TR_VER_RESULTADOS));
                                                resultItemViewHolder.buttonTriesText.setVisibility(View.GONE);
                                            }
                                            if (ownGame.getGames().size() > 0) {
                                                // With game entries, the points of getGame() are
                                                // shown, with the plus sign only above zero, and the
                                                // info button is hidden.
                                                long score = ownGame.getGame().getPoints();
                                                resultItemViewHolder.pointsPlusText.setVisibility(score > 0 ? View.VISIBLE : View.GONE);
                                                resultItemViewHolder.pointsText.setText(CurrencyFormatter.format(context2, score));
                                                resultItemViewHolder.pointsText.setVisibility(View.VISIBLE);
                                                resultItemViewHolder.iconVeil.setVisibility(View.VISIBLE);
                                                resultItemViewHolder.pointsIcon.setVisibility(View.VISIBLE);
                                                resultItemViewHolder.infoButton.setVisibility(View.GONE);

                                                // SINGLE mode hides the detail block. Other modes
                                                // show the first entry's correct count over
                                                // getTotalQuestions(), the rank followed by º, and
                                                // the duration text of getGame().
                                                if (ownGame.getMode().equals("SINGLE")) {
                                                    resultItemViewHolder.informationContainer.setVisibility(View.GONE);
                                                } else {
                                                    GameResult lastResult = (Game) ownGame.getGames().get(0);
                                                    resultItemViewHolder.informationContainer.setVisibility(View.VISIBLE);
                                                    resultItemViewHolder.hitText.setText(String.format("%s/%s", lastResult.getCorrectCount(), ownGame.getTotalQuestions()));
                                                    resultItemViewHolder.hitLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACIERTOS));
                                                    resultItemViewHolder.rankText.setText(String.format("%sº", ownGame.getRank()));
                                                    resultItemViewHolder.rankLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_RANKING));
                                                    resultItemViewHolder.estimatedTimeLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_TIEMPO));
                                                    String resultDuration = ownGame.getGame().getDurationText();
                                                    // timeText is checked for null before use.
                                                    if (!(resultItemViewHolder.timeText == null)) {
                                                        resultItemViewHolder.timeText.setText(resultDuration);
                                                        resultItemViewHolder.timeText.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            } else {
                                                // Without game entries, all score views and the
                                                // detail block are hidden; getTotalQuestions() goes
                                                // into durationText3 and the info button is shown.
                                                resultItemViewHolder.iconVeil.setVisibility(View.GONE);
                                                resultItemViewHolder.pointsText.setVisibility(View.GONE);
                                                resultItemViewHolder.pointsPlusText.setVisibility(View.GONE);
                                                resultItemViewHolder.pointsIcon.setVisibility(View.GONE);
                                                resultItemViewHolder.informationContainer.setVisibility(View.GONE);
                                                resultItemViewHolder.durationText3.setText(String.format(LocalizedStrings.getLocalizedString(R.string.TR_X_PREG), ownGame.getTotalQuestions()));
                                                resultItemViewHolder.infoButton.setVisibility(View.VISIBLE);
                                            }
                                            // Blocked games get a gray button with both texts
                                            // hidden. Otherwise the theme's primary color and the
                                            // button text come back.
                                            if (item.blocked) {
                                                resultItemViewHolder.viewButton.setBackground(DrawableFactory.createBackground(context2.getResources().getColor(R.color.colorAnotherGray2), 0, 300));
                                                resultItemViewHolder.buttonTriesText.setVisibility(View.GONE);
                                                resultItemViewHolder.buttonText.setVisibility(View.GONE);
                                            } else {
                                                resultItemViewHolder.viewButton.setBackground(DrawableFactory.createBackground(ThemeSettings.getInstance().getPrimaryColor(), 0, 300));
                                                resultItemViewHolder.buttonText.setVisibility(View.VISIBLE);
                                            }
                                            resultItemViewHolder.bind(item, resultItemViewHolder.showProgress);
                                            lp.height = -2;
                                            break;
                                        case 11:
                                            TestItemViewHolder testItemViewHolder = (TestItemViewHolder) holder;
                                            // Test rows are bound inside TestItemViewHolder,
                                            // together with whether the list is inside a course.
                                            testItemViewHolder.bindTest(this.context, item, this.path != null);
                                            lp.height = -2;
                                            break;
                                        case 12:
                                            TextColorPostHolder textColorPostHolder = (TextColorPostHolder) holder;
                                            textColorPostHolder.bind(item, textColorPostHolder.showProgress);
                                            lp.height = -2;
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    ((SectionHolder) holder).bind(this.context, item.settings, this);
                                }
                            } else {
                                // item.schedule holds the course data that drives every text and
                                // button on this card.
                                FeedHost pathHolder = (FeedHost) holder;
                                DocumentPath itemPath = item.schedule;
                                ArrayList<PathNode> nodes = item.pathNodes;
                                // The path is drawn only when nodes exist; with none, PathDrawer
                                // is not called.
                                if (nodes != null && nodes.size() > 0) {
                                    new PathDrawer(pathHolder.pathContainer, item).draw(pathHolder.context, item.pathNodes, item.pathSettings);
                                }
                                pathHolder.titleText.setText(item.getTitle());
                                pathHolder.descriptionText.setText(item.getDescription());
                                // The cover request is prepared before its placeholder and error
                                // images are set, and only then loaded into the cover.
                                ImageRequest coverRequest = ImageLoader.with(pathHolder.context).load(item.getImageUrl()).build();
                                coverRequest.prepare();
                                coverRequest.placeholderResId = R.drawable.generic_icon_upload;
                                coverRequest.errorResId = R.drawable.generic_icon_upload;
                                coverRequest.into(pathHolder.coverImage);
                                // The info line joins optional parts with a middle dot. Category
                                // "Math", no date and 5 contents give "Math · " + "" + the
                                // contents text.
                                String categoryPrefix = item.getQuestionCategories().size() > 0 ? ((Category) item.getQuestionCategories().get(0)).getName() + " \u00b7 " : "";
                                String datePrefix = itemPath.getDate() == null ? "" : DateFormatter.formatDate(this.context, itemPath.getDate().getTime()) + " \u00b7 ";
                                String contentsText = String.format(LocalizedStrings.getLocalizedString(R.string.TR_X_CONTENIDOS), Integer.valueOf(itemPath.getContentCount()));
                                pathHolder.infoText.setText(String.format("%s%s%s", categoryPrefix, datePrefix, contentsText));
                                // The access button shows only for accessible courses.
                                // Description-only courses hide it again just below, whatever this
                                // check decided, and also cap the description at four lines.
                                if (itemPath.isAccessible()) {
                                    pathHolder.accessButton.setBackground(DrawableFactory.createBorderedBackground(0, -1, 5, 300));
                                    ModelHelpers.applyBrandTypeface(pathHolder.accessButton);
                                    pathHolder.accessButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACCEDE_AL_JUEGO));
                                    pathHolder.accessButton.setTextColor(-1);
                                    pathHolder.accessButton.setOnClickListener(new AccessGameClickListener(pathHolder, itemPath));
                                    pathHolder.accessButton.setVisibility(View.VISIBLE);
                                } else {
                                    pathHolder.accessButton.setVisibility(View.GONE);
                                }
                                if (itemPath.isDescriptionOnly()) {
                                    pathHolder.accessButton.setVisibility(View.GONE);
                                    pathHolder.descriptionText.setMaxLines(4);
                                }
                                // Details button visibility follows hasDetails().
                                if (!itemPath.hasDetails()) {
                                    pathHolder.detailsButton.setVisibility(View.GONE);
                                } else {
                                    pathHolder.detailsButton.setVisibility(View.VISIBLE);
                                }
                                // Sets defaults for the action text, which some branches below
                                // change. The next-item thumbnail starts hidden; only the branch
                                // for an unfinished course shows it.
                                ModelHelpers.applyBrandTypeface(pathHolder.actionText);
                                pathHolder.actionText.setTextSize(0, pathHolder.context.getResources().getDimension(R.dimen.text_16pt));
                                pathHolder.nextThumbnail.setVisibility(View.GONE);
                                // The order of states matters. A pending pre-test wins; then not
                                // started (completed plus viewed count at most 0); then not
                                // completed; then the test states; and finally review. Each state
                                // sets the label, the text and one of the PreTest, StartCourse,
                                // Continue, StartTest, RetryTest, ViewResults or ReviewCourse
                                // listeners together.
                                if (itemPath.hasPreTest() && !itemPath.isPreTestPassed()) {
                                    pathHolder.actionLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_ANTES_DE));
                                    // Which pre-test string is used depends on whether levelTest
                                    // is set.
                                    pathHolder.actionText.setText(LocalizedStrings.getLocalizedString(itemPath.levelTest != null
                                            ? R.string.TR_COMPRUEBA_TU_NIVEL : R.string.TR_PRUEBA_EL_JUEGO).toUpperCase());
                                    pathHolder.actionButton.setOnClickListener(new PreTestClickListener(pathHolder, itemPath));
                                } else {
                                    int viewedCount = itemPath.getViewedContentCount();
                                    if (itemPath.getCompletedContentCount() + viewedCount <= 0) {
                                        pathHolder.actionLabel.setText("");
                                        pathHolder.actionText.setText(LocalizedStrings.getLocalizedString(R.string.TR_COMENZAR_EL_CURSO).toUpperCase());
                                        pathHolder.actionButton.setOnClickListener(new StartCourseClickListener(pathHolder, itemPath));
                                    } else if (!itemPath.isCompleted()) {
                                        pathHolder.actionLabel.setText("");
                                        // The next item's title and the card's title are formatted
                                        // into the text, the next item's image becomes the
                                        // thumbnail, and the button opens that item.
                                        ContentItem2 nextItem = itemPath.getNextItem();
                                        pathHolder.actionText.setText(String.format(LocalizedStrings.getLocalizedString(R.string.TR_CONTINUAR_POR_X), nextItem.getTitle(), item.getTitle()));
                                        ImageLoader.with(pathHolder.context).load(nextItem.getImageUrl()).build().into(pathHolder.nextThumbnail);
                                        pathHolder.nextThumbnail.setBorder(false);
                                        pathHolder.nextThumbnail.setVisibility(View.VISIBLE);
                                        pathHolder.actionButton.setOnClickListener(new ContinueClickListener(pathHolder, nextItem));
                                    } else if (itemPath.hasTest() && itemPath.canStartTest()) {
                                        // Here the attempts count goes into the text at the 12pt
                                        // size, and the label takes the TR_COMENZAR_TEST string.
                                        pathHolder.actionText.setTypeface(FontManager.getInstance().typeface);
                                        pathHolder.actionText.setTextSize(0, pathHolder.context.getResources().getDimension(R.dimen.text_12pt));
                                        pathHolder.actionText.setText(String.format(LocalizedStrings.getLocalizedString(R.string.TR_X_INTENTOS), Integer.valueOf(itemPath.getTestAttempts())));
                                        pathHolder.actionText.setTypeface(FontManager.getInstance().typeface);
                                        pathHolder.actionLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_COMENZAR_TEST).toUpperCase());
                                        pathHolder.actionButton.setOnClickListener(new StartTestClickListener(pathHolder, itemPath));
                                    } else if (itemPath.hasTest() && !itemPath.hasTestResults()) {
                                        pathHolder.actionLabel.setText("");
                                        // Reached when a test exists, canStartTest() is false and
                                        // there are no results yet.
                                        pathHolder.actionText.setText(String.format(LocalizedStrings.getLocalizedString(R.string.TR_REINTENTAR_TEST), Integer.valueOf(itemPath.getTestAttempts()), item.getTitle()).toUpperCase());
                                        pathHolder.actionButton.setOnClickListener(new RetryTestClickListener(pathHolder, itemPath));
                                    } else if (itemPath.hasTest() && itemPath.hasTestResults()) {
                                        // A test with results gets the ViewResults listener.
                                        pathHolder.actionLabel.setText("");
                                        pathHolder.actionText.setText(LocalizedStrings.getLocalizedString(R.string.TR_VER_RESULTADOS).toUpperCase());
                                        pathHolder.actionButton.setOnClickListener(new ViewResultsClickListener(pathHolder, itemPath));
                                    } else {
                                        // A completed course with no test gets the ReviewCourse
                                        // listener.
                                        pathHolder.actionLabel.setText("");
                                        pathHolder.actionText.setText(LocalizedStrings.getLocalizedString(R.string.TR_VOLVER_A_VER).toUpperCase());
                                        pathHolder.nextThumbnail.setVisibility(View.GONE);
                                        pathHolder.actionButton.setOnClickListener(new ReviewCourseClickListener(pathHolder, itemPath));
                                    }
                                }
                                // Label and text are hidden whenever the chosen state left them
                                // empty, such as the empty label of the start state.
                                TextView actionLabel = pathHolder.actionLabel;
                                actionLabel.setVisibility(actionLabel.getText().length() > 0 ? View.VISIBLE : View.GONE);
                                TextView actionText = pathHolder.actionText;
                                actionText.setVisibility(actionText.getText().length() > 0 ? View.VISIBLE : View.GONE);
                                pathHolder.detailsButton.setOnClickListener(new DetailsClickListener(pathHolder, itemPath));
                                pathHolder.cardView.setOnClickListener(new PathCardClickListener(pathHolder, itemPath));
                                // The description is hidden when it is empty.
                                pathHolder.descriptionText.setVisibility(StringUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);
                            }
                        } else {
                            ((DocumentHolder) holder).bindDocument(item, this.context);
                        }
                        // For card rows, marginsEnabled also controls visibility: false collapses
                        // the row to zero height and hides its container.
                        if (!(getItemViewType(position) == 200 || getItemViewType(position) == 201)) {
                            if (item.marginsEnabled) {
                                ((DocumentItemViewHolder) holder).documentContainer.setVisibility(View.VISIBLE);
                                holder.itemView.setVisibility(View.VISIBLE);
                            } else {
                                lp.height = 0;
                                ((DocumentItemViewHolder) holder).documentContainer.setVisibility(View.GONE);
                                holder.itemView.setVisibility(View.GONE);
                            }
                        }
                        // Writes back the height chosen above.
                        holder.itemView.setLayoutParams(lp);
                        break;
                    }
                    // Rows without a real document id end here as zero-height hidden rows, so they
                    // take no space in the list.
                    lp.height = 0;
                    holder.itemView.setVisibility(View.GONE);
                    holder.itemView.setLayoutParams(lp);
                    break;
                }
            }
        }
    }

    /**
     * A full bind runs unless there is a current user session, the row is a wall post (type 7) and
     * payloads were given. In that case, each "PAYLOAD_PROGRESS" payload rebinds only the post's
     * base content through bind(), and other payloads are ignored.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (UserSession.getCurrent() == null || getItemViewType(position) != 7 || payloads.isEmpty()) {
            DateFormatter.log("payload_empty_" + position);
            onBindViewHolder(holder, position);
            return;
        }
        DocumentPostHolder commentHolder = (DocumentPostHolder) holder;
        try {
            // Each payload re-reads the item at the position. An exception inside the loop is
            // printed and the remaining payloads are skipped, with no fallback to a full bind.
            Iterator it = payloads.iterator();

            while (it.hasNext()) {
                Object payload = it.next();
                ContentItem2 item = (ContentItem2) this.items.get(position);
                if (payload.equals("PAYLOAD_PROGRESS") && item != null) {
                    commentHolder.bind(item, commentHolder.showProgress);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DateFormatter.log("payload_full_" + position);
    }

    /**
     * Inflates the layout for each code returned by getItemViewType and wraps it in the matching
     * holder. Card widths are fixed here from layoutMode, so rows created in one mode keep those
     * widths. A code not listed returns null.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        boolean isSpaceWithinParent = true;
        RecyclerView.LayoutParams params;
        // quizManager is refreshed on every holder creation.
        this.quizManager = AppConfig.instance;
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_decorator_text, parentView, false);
                return new DecoratorViewHolder(v, this);
            case 1:
                v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_smart_list_list_type, parentView, false);
                return new FabSpaceHolder(this.context, this, v);
            case 2:
                v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_smart_list_wide, parentView, false);
                BasicPostHolder simplePostHolder = new BasicPostHolder(this.context, this, v);
                // Outside grid mode the wide card is the screen width minus Dimens.dp(48). If that
                // value is 144, a 1080-wide screen gives 936.
                if (this.layoutMode != 2) {
                    int dp = Dimens.dp(48);
                    params = (RecyclerView.LayoutParams) v.getLayoutParams();
                    params.width = DimensionUtils.screenWidth(this.context) - dp;
                    v.setLayoutParams(params);
                }
                return simplePostHolder;
            case 3:
                v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_smart_list_tall_type, parentView, false);
                DefaultItemHolder defaultItemHolder = new DefaultItemHolder(this.context, this, v);
                params = (RecyclerView.LayoutParams) v.getLayoutParams();
                // -2 is WRAP_CONTENT and -1 is MATCH_PARENT: tall cards wrap in mode 1 and fill
                // the row otherwise.
                params.width = this.layoutMode == 1 ? -2 : -1;
                v.setLayoutParams(params);
                return defaultItemHolder;
            case 4:
                v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_smart_list_square_type, parentView, false);
                PlainItemHolder plainItemHolder = new PlainItemHolder(this.context, this, v);
                params = (RecyclerView.LayoutParams) v.getLayoutParams();
                // Square cards follow the same rule: wrap in mode 1, fill otherwise.
                if (this.layoutMode != 1) {
                    isSpaceWithinParent = false;
                }
                params.width = isSpaceWithinParent ? -2 : -1;
                v.setLayoutParams(params);
                return plainItemHolder;
            case 5:
                v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_smart_list_art_card_type, parentView, false);
                WhiteTextItemHolder bannerViewHolder = new WhiteTextItemHolder(this.context, this, v);
                params = (RecyclerView.LayoutParams) v.getLayoutParams();
                // Art cards fill the row only in grid mode and wrap in the other modes.
                params.width = this.layoutMode == 2 ? -1 : -2;
                v.setLayoutParams(params);
                return bannerViewHolder;
            case 6:
                v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_smart_list_cover_type, parentView, false);
                return new ExtraInfoItemHolder(this.context, this, v);
            case 7:
                v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_smart_list_wall_type, parentView, false);
                DocumentPostHolder postHolder = new DocumentPostHolder(this.context, this, v, this.colorString, this.contentType);
                // The snap helper is attached once per holder here rather than on every bind,
                // because attaching a second snap helper to the same list throws. It makes the
                // post's gallery settle one page at a time.
                new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(postHolder.galleryRecycler);
                return postHolder;
            case 8:
                v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_smart_list_wide_variant, parentView, false);
                return new ProgressPostHolder(this.context, this, v);
            case 9:
                v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_smart_list_poll_type, parentView, false);
                return new PollItemHolder(this.context, this, v);
            case 10:
                v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_smart_list_game_type, parentView, false);
                return new ResultItemViewHolder(this.context, this, v);
            case 11:
                v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_smart_list_test_type, parentView, false);
                return new TestItemViewHolder(this, this.context, v);
            case 12:
                v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_smart_list_highlight_type, parentView, false);
                return new TextColorPostHolder(this.context, this, v);
            case 14:
                v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_decorator_carrousel, parentView, false);
                return new GalleryHolder(v, this.context, this, this.contentType, this.colorString);
            case 15:
                // Codes 15 and 16 share BannerHolder but use different layouts.
                v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_decorator_banner2, parentView, false);
                return new BannerHolder(v, this.colorString, this);
            case 16:
                v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_decorator_banner1, parentView, false);
                return new BannerHolder(v, this.colorString, this);
            case 17:
                v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_decorator_task, parentView, false);
                return new DocumentHolder(v, this);
            case 200:
                v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.layout_basic_path, parentView, false);
                RecyclerView.LayoutParams pathCardParams = (RecyclerView.LayoutParams) v.getLayoutParams();
                // Path cards get a fixed height from Dimens.toPixels(context, 550) and the full
                // screen width.
                pathCardParams.height = Dimens.toPixels(this.context, 550);
                pathCardParams.width = DimensionUtils.screenWidth(this.context);
                v.setLayoutParams(pathCardParams);
                return new FeedHost(this.context, this, v);
            case 201:
                v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_smart_list_section, parentView, false);
                // Sections are told whether the list is sectionless.
                return new SectionHolder(this.context, v, this.sectionless);
            case 500:
                v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_loader, parentView, false);
                // Paging placeholder row; getItemViewType chooses this code.
                return new LoaderHolder(v);
            default:
                // Reached for any code not listed, including a defaultViewType outside these
                // values.
                return null;
        }
    }

    /**
     * Appends a page without notifying the adapter, so the caller must call a notify method.
     * Example (not sectionless): items [A, B, P] with placeholder P, page [C], isAvailable true
     * and loading enabled end as [A, B, C, P]. An empty page leaves [A, B].
     */
    public final void addItems(List<ContentItem2> newItems, boolean isAvailable) {
        // Sectionless lists keep only non-section items, mark each one as not hidden, and never
        // get a placeholder.
        if (this.sectionless) {
            for (ContentItem2 item : newItems) {
                if (!item.getType().equals(DocumentType.SECTION)) {
                    item.hidden = false;
                    this.items.add(item);
                }
            }
        } else {
            // The old placeholder is removed before appending, so at most one sits at the end; the
            // test reads the last item's document id.
            if (this.items.size() > 0) {
                ArrayList arrayList = this.items;
                if (((ContentItem2) arrayList.get(arrayList.size() - 1)).getDocumentId().equals(Long.valueOf(-50))) {
                    arrayList = this.items;
                    arrayList.remove(arrayList.size() - 1);
                }
            }
            this.items.addAll(newItems);
            // A new placeholder is added only when this page brought items, isAvailable is true
            // and loading is enabled. An empty page therefore ends paging.
            if (newItems.size() > 0 && isAvailable && this.loadingEnabled) {
                // The placeholder is an empty ContentItem2 whose folder parent id is set to -50.
                ContentItem2 item2 = new ContentItem2();
                item2.setFolderParentId(-50L);
                this.items.add(item2);
            }
        }
    }

    /**
     * Opens an item or, when it is blocked, shows the blocker dialog: the course's when the adapter
     * has a path, else the item's own blocker.
     */
    public final void onItemClicked(ContentItem2 item, int topicPosition, Integer metadata, String path1) {
        // An unblocked item that is queued, pending a test or an empty poll opens directly through
        // Navigator; any other unblocked item goes through DocumentOpener.
        if (!item.blocked) {
            if (item.isQueued() || item.isTestPending() || item.isEmptyPoll()) {
                // Opening is tracked and marked started before navigation; quizManager must
                // already have been set by onCreateViewHolder.
                this.quizManager.trackOpen(this.context, item);
                this.quizManager.markStarted(this.context, item);
                Context context = this.context;
                boolean hasPath = this.path != null;
                // Each schedule flag is false when the item has no schedule.
                boolean hasPreTest = item.schedule != null && item.schedule.hasPreTest();
                boolean isAccessible = item.schedule != null && item.schedule.isAccessible();
                Navigator.openContent(item, null, context, false, hasPath, hasPreTest, isAccessible, item.schedule != null && item.schedule.hasTest());
            } else {
                // The callback is registered with the config as a DocumentActionListener, so the
                // WallCallback given to the constructor must also implement that interface.
                this.quizManager.registerListener((DocumentActionListener) this.listener);
                // indexFileName is cleared on the item before every open through DocumentOpener.
                item.indexFileName = null;
                DocumentOpener.checkAndOpen(this.context, item, this.contentType, topicPosition, metadata, false, path1, false, false, false);
            }
        } else if (this.path == null) {
            // Outside a course (a folder's list) the document's own blocker is shown, as a task's is.
            new BlockerDialog(this.context, item.blocker.getNumber(), item.blocker.getDate(), item.blocker.isActive() && !item.blocker.isCompleted()).show();
        } else {
            // Inside a course the dialog gets the course id, the start date, and whether a
            // pre-test is still to be passed.
            Context context = this.context;
            int courseId = this.path.getCourseId();
            Date startDate = this.path.getStartDate();
            int minimumPlayableTestScore = this.path.getMaxScore().intValue();
            boolean hasPreTest = this.path.hasPreTest() && !this.path.isPreTestPassed();
            new BlockerDialog(context, courseId, startDate, hasPreTest).show();
        }
    }

    @Override
    public final long getItemId(int i) {
        // Row ids come from the items' document ids.
        return ((ContentItem2) this.items.get(i)).getDocumentId();
    }

    @Override
    public final int getItemCount() {
        // Counts the paging placeholder too, when present.
        return this.items.size();
    }

    public final int getCurrentPage() {
        // Returns the callback's getListHeight(), or 0 when there is no callback.
        return this.listener != null ? this.listener.getListHeight() : 0;
    }


    /**
     * A blocked item shows the blocker built from its own schedule, so blocked items reaching here
     * need one. Queued, test-pending or empty-poll items open directly with the path flag set.
     * Other items go through DocumentOpener with -1 for content type, topic position and metadata.
     * Both open calls take the accessibility and test flags from the adapter's path.
     */
    public final void openWithSection(ContentItem2 item, boolean canNavigate) {
        if (item.blocked) {
            Context navigator = this.context;
            int courseId = item.schedule.getCourseId();
            Date startDate = item.schedule.getStartDate();
            int minPlayableScore = item.schedule.getMaxScore().intValue();
            boolean canPreTest = item.schedule.hasPreTest() && !item.schedule.isPreTestPassed();
            new BlockerDialog(navigator, courseId, startDate, canPreTest).show();
        } else if (item.isTestPending() || item.isQueued() || item.isEmptyPoll()) {
            // Uses AppConfig.instance directly, so this route does not depend on quizManager
            // having been set.
            AppConfig.instance.trackOpen(this.context, item);
            AppConfig.instance.markStarted(this.context, item);
            Navigator.openContent(item, null, this.context, false, true, canNavigate, path.isAccessible(), path.hasTest());
        } else {
            DocumentOpener.checkAndOpen(this.context, item, -1, -1, -1, false, null, canNavigate, path.isAccessible(), path.hasTest());
        }
    }

    /**
     * Forwards a refresh request to the callback when there is one.
     */
    public final void onRefreshRequested() {
        if (this.listener != null) {
            this.listener.onRefresh();
        }
    }

    /**
     * Takes effect from the next addItems call; a placeholder already in the list stays.
     */
    public final void setLoadingEnabled(boolean enabled) {
        this.loadingEnabled = enabled;
    }

    /**
     * Clears the list and adds the new items as a first page, so any placeholder is rebuilt from
     * scratch; isConnected takes the place of addItems' isAvailable. The caller must still notify
     * the adapter.
     */
    public final void replaceItems(List<ContentItem2> newItems, boolean isConnected) {
        this.items.clear();
        addItems(newItems, isConnected);
    }

    /**
     * Moves focusedPosition by step when the new index is inside the list. Example: focused 3 and
     * step -1 give 2; rows 3 and 2 are notified and the list scrolls to 2. At 0 with step -1
     * nothing changes and false is returned, leaving the key unconsumed.
     */
    public static boolean moveSelection(SmartListAdapter adapter, RecyclerView.LayoutManager layoutManager, int step) {
        int newPos = adapter.focusedPosition + step;
        if (newPos >= 0 && newPos < adapter.getItemCount()) {

            // The old row is notified before focusedPosition changes, so both the old and the new
            // row are rebound.
            adapter.notifyItemChanged(adapter.focusedPosition);
            adapter.focusedPosition = newPos;
            adapter.notifyItemChanged(newPos);

            // scrollToPosition brings the newly focused row into view.
            layoutManager.scrollToPosition(adapter.focusedPosition);
            return true;
        }

        return false;
    }
}
