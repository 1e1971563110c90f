/*
 * Shows one folder's contents in a RecyclerView. Subfolders appear as a two-column tile grid
 * through FolderAdapter, and documents through SmartListAdapter, with a header, a search bar and
 * eight toggle filters whose states, icons and views are kept in index-aligned lists. onCreateView
 * wires the views, registers local broadcast receivers and calls loadDocuments, and onDestroyView
 * unregisters them. Each receiver finds list entries by getCreatorId, patches them in place, then
 * refreshes the row through notifyItemChanged or notifyPayloadChanged. Any active filter or search
 * text sends a filter request to the server instead of reloading locally, and snapping onto a post
 * row drives video playback, open and read tracking, and the current-entry fields.
 */
package app.document.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import com.zenmeren.pelriren.menu.MenuActivity;
import com.zenmeren.pelriren.smartlists.WallRecyclerView;
import com.zenmeren.pelriren.utils.FixAppBarLayoutBehavior;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;

import app.fragment.ViewActionClickListener;
import network.ServerResponse;
import config.AppConfig;
import app.documents.DocumentActionListener;
import colors.ColorParser;
import app.content.BaseTabFragment;
import app.content.ItemActionListener;
import core.AppHolder;
import dialog.DownloadAttentionDialog;
import dialog.SpinnerDialog;
import app.feed.post.DocumentPostHolder;
import files.ArchiveDownloader;
import files.FileNameUtils;
import files.FileUtils;
import folder.FolderAdapter;
import folder.FolderSortComparator;
import gesture.SwipeActionCallback;
import header.HeaderViewModeListener;
import app.home.list.SmartListAdapter;
import app.home.list.WallCallback;
import app.document.launcher.DocumentOpener;
import loader.DocumentLoader;
import media.MediaDialog;
import app.model.OwnTestRecord;
import app.model.CommentItem;
import app.model.ContentItem2;
import app.model.Folder;
import app.model.Game;
import app.model.OwnGame;
import app.model.OwnPoll;
import app.model.ThemeSettings;
import app.model.UserSession;
import app.model.VisualMode;
import network.NetworkUtils;
import app.requests.MarkReadRequest;
import app.createdoc.DataRequest;
import app.createdoc.ResponseParser;
import app.chat.ResultRunnable;
import views.DialogView;
import views.ScreenView;
import pelriren.api.ApiRequest;
import search.FilterResponseParser;
import swipe.SwipeActionListener;
import tools.AppUtils;
import types.DocumentType;
import app.assets.ui.DimensionUtils;
import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.ImageLoader2;
import images.ImageLoader;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.DialogUtils;
import app.assets.ui.Navigator;
import app.assets.ui.PlaybackHelper;
import app.assets.ui.SessionManager;
import ui.ViewAnimator;
import units.UnitConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the documents and subfolders of a folder.
 */
public class DocumentsFragment extends BaseTabFragment implements WallCallback, ScreenView, DocumentActionListener, FileUtils.DownloadListener, ArchiveDownloader.Listener {
    /**
     * Read in onCreateView as the grid-mode choice when the user may switch list mode and the
     * folder is not a root without subfolders; null counts as false.
     */
    public static Boolean sharedBooleanFlag;
    /**
     * Whether folder pages animate; the manager sets it before each page it pushes (null: the
     * session decides).
     */
    public static Boolean animationsEnabled;
    /**
     * toggleHeaderAndSearch compares it with 2: at 2, an expanded search with text reopens the
     * search container at three times searchContainerHeight, otherwise at twice.
     */
    public static int sharedViewMode;
    public SwipeRefreshLayout swipeRefreshLayout;
    public EditText searchEditText;
    public View colorBackgroundView;
    public ImageView backgroundImageView;
    /**
     * The entries that the receivers patch and that the swipe callbacks index by adapter position.
     * Only the document branches of loadDocuments set it, so it stays null while a folder grid is
     * shown, and every receiver checks for that before looping.
     */
    public ArrayList<ContentItem2> currentDocuments;
    public View searchBar2View;
    public FlexboxLayout filterFlexboxLayout;
    public FolderAdapter folderAdapter;
    public AppConfig appCallbacks;
    public ViewGroup headerContainer;
    public AppBarLayout appBarLayout;
    public WallRecyclerView documentRecyclerView;
    public Handler handler;
    public ImageView searchClearIcon;
    public ImageView searchIconView;
    public View searchButtonView;
    public ImageView newIcon;
    /**
     * Eight icons in the same index order as filterViews and filterStates: 0 play, 1 test, 2
     * completed, 3 favourite, 4 new, 5 share link, 6 download, 7 ranking. onClick reads the
     * clicked icon's Integer tag as the index into all three lists.
     */
    public ArrayList<ImageView> filterIcons;
    /**
     * One Boolean per filter index, all false after onCreateView. onClick flips one entry and
     * applyFilters reads them. Index 7 also decides whether loadDocuments sorts by progress.
     */
    public ArrayList<Boolean> filterStates;
    public View favFilterView;
    public View newFilterView;
    public View shareLinkFilterView;
    public ImageView shareLinkIcon;
    public View playFilterView;
    public View testFilterView;
    public ImageView playableIcon;
    public ImageView testIcon;
    public ImageView favIcon;
    public View completedFilterView;
    public ImageView completedIcon;
    public ArrayList<View> filterViews;
    /**
     * True while the second search bar is open; the TAG_SEARCH_BUTTON click flips it.
     */
    public boolean isSearchExpanded;
    /**
     * True while the clear icon shows the close image, so the next SEARCH click empties the text
     * instead of starting a search.
     */
    public boolean isSearchActive;
    public boolean firstLoad = true;
    /** How many times the list has been loaded (loadDocuments). */
    public int loadCount;
    /**
     * Set from ARGS_IS_ROOT_FOLDER. This code shows the header and the back arrow only when it is
     * false.
     */
    public Boolean isRootFolder;
    public SmartListAdapter documentAdapter;
    /**
     * Set when a snapped media entry is started and cleared only by stopPlayback. While it is
     * true, later snaps skip markStarted and the delayed auto-load.
     */
    public boolean isPlayingMedia;
    /**
     * Set in onPause and cleared at the end of each view-type-7 snap. While it is set, a snap onto
     * the same view as currentSnapView is not skipped, so coming back to the screen reloads the
     * player.
     */
    public boolean isSnapPending;
    /**
     * Set in onResume before re-snapping to currentPosition, so that snap loads the player with
     * autoplay off. It is cleared once the player's content is set.
     */
    public boolean skipNextSnap;
    /**
     * Position, document, view and holder of the last snapped entry, null until the first snap.
     * onSnapToPosition writes all four together in a posted Runnable, so they still hold the
     * previous entry until that Runnable runs.
     */
    public Integer currentPosition;
    public ContentItem2 currentDocument;
    public MediaDialog progressDialog;
    /**
     * Only one timer is live at a time: showHeaderTemporarily cancels the previous one before it
     * starts the next.
     */
    public CountDownTimer hideHeaderTimer;
    public DialogView documentListener;
    public RecyclerView.ViewHolder currentSnapHolder;
    /**
     * Mirrors whether pull-to-refresh is enabled. onResume keeps it true only if it was already
     * true and the device is still connected.
     */
    public boolean canRefresh;
    /**
     * Chosen in onCreateView. In grid mode the adapter gets 7 spans instead of 1, the swipe
     * decoration draws nothing, and onPause releases current playback.
     */
    public boolean isGridMode;
    public View currentSnapView;
    public ItemActionListener parentActivityCallback;
    public boolean autoLoadDone;
    /**
     * Handed to FolderAdapter as the tile colour; it is read from ARGS_TILE_PARENT_COLOR only
     * while it is still 0.
     */
    public int tileParentColor;
    /**
     * The folder on screen. On first creation it comes from ARGS_FOLDER, and its visual modes are
     * replaced by a one-entry list holding ARGS_VISUAL_MODE. That entry is what setupHeader and
     * loadDocuments read as getVisualModes().get(0).
     */
    public Folder folderData;
    public Boolean hasPlayFilter;
    public Boolean hasTestFilter;
    /**
     * Measured header height, used as the expand and collapse target of every header animation. It
     * is taken in a post after the first layout, and again in toggleHeaderAndSearch if it is still
     * 0.
     */
    public int headerHeight;
    public int headerHeightUnused;
    /**
     * Height of one search row: 50dp as a fallback until the posted measurement replaces it. The
     * search toggle adds it to the filter row's height.
     */
    public int searchContainerHeight;
    public View searchContainer;
    public SpinnerDialog loadingDialog;
    /**
     * WORLD_TAB_ID from the arguments, passed to each new SmartListAdapter.
     */
    public int visualModeTabId;
    public ThemeSettings userSettings;
    /**
     * Value of the session's listModeToggle column. It gates both the list-mode icon in the header
     * and the use of sharedBooleanFlag for grid mode.
     */
    public Boolean hasDownloadRights;
    /**
     * Latest FileUtils download; downloadProgressReceiver forwards progress to it.
     */
    public FileUtils fileDownloader;
    /**
     * Latest ArchiveDownloader, started for cached entries; eraseProgressReceiver forwards
     * progress to it.
     */
    public ArchiveDownloader archiveDownloader;
    /**
     * The swipe helper and decoration now attached to the list, kept only so the next
     * setupDocumentAdapterAndFilters call can remove them.
     */
    private ItemTouchHelper swipeTouchHelper;
    private RecyclerView.ItemDecoration swipeDecoration;
    /**
     * Receives UPDATE_PROGRESS with a DOCUMENT parcel and hands that document to
     * updateDocumentProgress.
     */
    public BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ContentItem2 doc = (ContentItem2) intent.getExtras().getParcelable("DOCUMENT");
            updateDocumentProgress(doc);
        }
    };
    /**
     * Receives UPDATE_DOCUMENT and copies the parcelled document's state onto every entry with the
     * same creator id, not only the first one.
     */
    public BroadcastReceiver documentUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ContentItem2 doc = (ContentItem2) intent.getExtras().getParcelable("DOCUMENT");
            if (currentDocuments == null) return;

            for (int i = 0; i < currentDocuments.size(); i++) {
                ContentItem2 documentInList = currentDocuments.get(i);
                if (documentInList.getType().equals(DocumentType.INTERNAL_LINK)) {
                    AppUtils.log("ye");
                }
                if (documentInList.getCreatorId().equals(doc.getCreatorId())) {
                    documentInList.setArchived(doc.getArchived());
                    documentInList.setSortOrder(doc.getSortOrder());
                    documentInList.setAvailable(doc.getAvailable());
                    documentInList.setProgress(doc.getProgress());
                    documentInList.setCreatedTime(doc.getCreatedTime());
                    documentInList.setSourceId(doc.getSourceId());
                    documentInList.setLevel(doc.getLevel());
                    // Locked moves only from false to the incoming value, so an entry that is
                    // already locked stays locked.
                    if (!documentInList.getLocked()) {
                        documentInList.setLocked(doc.getLocked());
                    }
                    // Keeps the smaller page count. With 12 in the list, an incoming 8 replaces it
                    // and an incoming 15 is ignored; a null list value takes any incoming count.
                    if (doc.getPageCount() != null && (documentInList.getPageCount() == null || doc.getPageCount() < documentInList.getPageCount())) {
                        documentInList.setPageCount(doc.getPageCount());
                    }
                    documentInList.setPinned(doc.getPinned());

                    documentInList.setVisible(doc.isAvailable());
                    notifyItemChanged(i);
                }
            }
        }
    };
    /**
     * Receives REMOVE_NEW with DOC_ID and clears the pinned flag, which onSnapToPosition uses as
     * the not-yet-reported-open mark.
     */
    public BroadcastReceiver newRemovedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            long doc_id = intent.getExtras().getLong("DOC_ID");

            if (currentDocuments == null) return;

            for (int i = 0; i < currentDocuments.size(); i++) {
                ContentItem2 documentInList = currentDocuments.get(i);
                if (documentInList.getCreatorId().equals(doc_id)) {
                    documentInList.setPinned(false);
                    if (documentAdapter != null) {
                        notifyItemChanged(i);
                    }
                }
            }

        }
    };

    /**
     * Receives PAUSE_VIDEO and pauses the player of the last snapped holder when that holder is a
     * DocumentPostHolder.
     */
    public BroadcastReceiver pauseVideoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (currentSnapHolder == null) return;
            if (currentSnapHolder instanceof DocumentPostHolder) {
                ((DocumentPostHolder) currentSnapHolder).videoPlayer.pause();
            }
        }
    };
    /**
     * Receives UPDATE_TEST_BARS. TRIES defaults to -1, which leaves the sort order untouched, and
     * a DOC_GAME replaces the games list with a one-element list.
     */
    public BroadcastReceiver testBarsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            long doc_id = bundle.getLong("DOC_ID");
            long tries = bundle.getLong("TRIES", -1);
            Game docGame = (Game) bundle.getParcelable("DOC_GAME");

            if (currentDocuments == null) return;

            for (int i = 0; i < currentDocuments.size(); i++) {
                ContentItem2 documentInList = currentDocuments.get(i);
                if (documentInList.getCreatorId().equals(doc_id)) {
                    if (tries != -1) {
                        documentInList.setSortOrder(tries);
                    }

                    if (docGame != null) {
                        ArrayList<Game> docGames;
                        docGames = new ArrayList<>();
                        docGames.add(docGame);
                        documentInList.setGames(docGames);

                        ((ArrayList<Game>) documentInList.getGames()).set(0, docGame);
                        ((Game) documentInList.getGames().get(0)).setActivityTime(docGame.getActivityTime());
                    }

                    if (documentAdapter != null) {
                        notifyItemChanged(i);
                    }
                }
            }
        }
    };

    /**
     * The DOCUMENT_OWN extra must match the entry's type: OwnGame for GAME, OwnTestRecord for
     * TEST and OwnPoll for any other type. A mismatch makes the cast throw ClassCastException.
     */
    public BroadcastReceiver docGameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Receives UPDATE_DOC_GAME. An own record is stored only when DOC_GAME is also
            // present, and the stored own list always has exactly one element.
            Bundle bundle = intent.getExtras();
            long doc_id = bundle.getLong("DOC_ID");
            Game docGame = (Game) bundle.getParcelable("DOC_GAME");
            boolean openDoc = bundle.getBoolean("OPEN_DOC_DETAIL", false);

            if (currentDocuments == null) return;

            for (int i = 0; i < currentDocuments.size(); i++) {
                ContentItem2 documentInList = currentDocuments.get(i);
                if (documentInList.getCreatorId().equals(doc_id)) {
                    OwnGame myGame = null;
                    OwnPoll myPoll = null;
                    OwnTestRecord myTest = null;

                    if (documentInList.getType().equals(DocumentType.GAME)) {
                        myGame = (OwnGame) bundle.getParcelable("DOCUMENT_OWN");
                    } else if (documentInList.getType().equals(DocumentType.TEST)) {
                        myTest = (OwnTestRecord) bundle.getParcelable("DOCUMENT_OWN");
                    } else {
                        myPoll = (OwnPoll) bundle.getParcelable("DOCUMENT_OWN");
                    }

                    // At most one of the three records is non-null, chosen by the entry's type
                    // above; TEST entries store theirs with setOwnTests.
                    if (myGame != null && docGame != null) {
                        myGame.setGame(docGame);
                        ArrayList<OwnGame> docGames;
                        docGames = new ArrayList<>();
                        docGames.add(myGame);
                        documentInList.setOwnGames(docGames);
                    } else if (myTest != null && docGame != null) {
                        myTest.setGame(docGame);
                        ArrayList<OwnTestRecord> testGames;
                        testGames = new ArrayList<>();
                        testGames.add(myTest);
                        documentInList.setOwnTests(testGames);
                    } else if (myPoll != null && docGame != null) {
                        myPoll.setGame(docGame);
                        ArrayList<OwnPoll> docGames;
                        docGames = new ArrayList<>();
                        docGames.add(myPoll);
                        // A transactional entry also records the list as its own_poll relation
                        // before setRelationList stores it in the ownPoll column.
                        if (documentInList.transactional) {
                            documentInList.putRelation("own_poll", docGames);
                        }
                        documentInList.setRelationList(documentInList.columns.ownPoll, docGames);
                    }
                    if (documentAdapter != null) {
                        notifyItemChanged(i);
                    }
                    // Posted after the row refresh. Only GAME and POLL entries are opened, and
                    // only when OPEN_DOC_DETAIL was true; a TEST entry is updated but not opened.
                    // The fragment registers itself as listener before DocumentOpener runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if ((documentInList.getType().equals(DocumentType.GAME) || documentInList.getType().equals(DocumentType.POLL)) &&
                                    openDoc) {
                                appCallbacks.registerListener(DocumentsFragment.this);
                                DocumentOpener.checkAndOpen(getContext(), documentInList, -1, 0, 0, false,
                                        null, false, false, false
                                );
                            }
                        }
                    });
                }
            }
        }
    };
    /**
     * Receives UPDATE_COMMENT. ADD replaces the entry's last comment. LIKE and EDIT change the
     * stored last comment only when its id equals the incoming comment's id, so events about older
     * comments leave the row as it was.
     */
    public BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            CommentItem c = (CommentItem) bundle.getParcelable("COMMENT");
            long doc_id = bundle.getLong("DOC_ID");
            boolean like = bundle.getBoolean("like");
            String action = bundle.getString("COMMENT_ACTION");
            long totalComments = bundle.getLong("TOTAL_COMMENTS");

            if (currentDocuments == null) return;

            for (int i = 0; i < currentDocuments.size(); i++) {
                ContentItem2 documentInList = currentDocuments.get(i);
                if (documentInList.getCreatorId().equals(doc_id)) {
                    CommentItem lastComment;
                    switch (action) {
                        case "COMMENT_ACTION_ADD":
                            documentInList.setLastComment(c);
                            break;
                        case "COMMENT_ACTION_LIKE":
                            lastComment = documentInList.getLastComment();
                            if (c != null && lastComment != null && lastComment.getId().equals(c.getId())) {
                                if (like) {
                                    // A like adds the current session user's id to likedBy, and an
                                    // unlike removes it.
                                    lastComment.likedBy.add(SessionManager.getInstance().getUserId());
                                } else {
                                    lastComment.likedBy.remove(SessionManager.getInstance().getUserId());
                                }
                            }
                            break;
                        case "COMMENT_ACTION_EDIT":
                            lastComment = documentInList.getLastComment();
                            if (c != null && lastComment != null && lastComment.getId().equals(c.getId())) {
                                lastComment.setText(c.getText());
                                lastComment.edited = c.edited;
                            }
                            break;
                    }
                    // Runs for every action, including unrecognised ones: TOTAL_COMMENTS, which
                    // reads 0 when absent, is stored through setOwnerId.
                    documentInList.setOwnerId(totalComments);
                    notifyItemChanged(i);
                }
            }
        }
    };
    /**
     * Receives UPDATE_FAVOURITE. The favourite state goes through setAvailable, and the count is
     * getStartTime() plus or minus one in the totalFavourites column, so 5 becomes 6 on favourite
     * and 4 on unfavourite. DOC_ID defaults to -1 when absent.
     */
    public BroadcastReceiver favouriteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            boolean favourite = bundle.getBoolean("favourite");
            long doc_id = bundle.getLong("DOC_ID", -1);

            if (currentDocuments == null) return;

            for (int i = 0; i < currentDocuments.size(); i++) {
                ContentItem2 documentInList = currentDocuments.get(i);
                if (documentInList.getCreatorId() == doc_id) {
                    documentInList.setAvailable(favourite);
                    long on = 1;
                    Long favourites = documentInList.getStartTime() + (favourite ? on : -on);
                    documentInList.values.put(documentInList.columns.totalFavourites, favourites);
                    notifyItemChanged(i);
                }

            }
        }
    };
    /**
     * Same pattern for likes: the liked state goes through setLiked, and the count is
     * getEndTime() plus or minus one in the likeCount column.
     */
    public BroadcastReceiver likeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            boolean liked = b.getBoolean("like");
            long doc_id = b.getLong("DOC_ID", -1);

            if (currentDocuments == null) return;

            for (int i = 0; i < currentDocuments.size(); i++) {
                ContentItem2 doc = currentDocuments.get(i);
                if (doc.getCreatorId() == doc_id) {
                    doc.setLiked(liked);
                    long on = 1;
                    // With getEndTime() at 10, a like stores 11 and an unlike stores 9.
                    Long likes = doc.getEndTime() + (liked ? on : -on);
                    doc.values.put(doc.columns.totalLikes, likes);
                    notifyItemChanged(i);
                }
            }
        }
    };
    /**
     * Receives UPDATE_PATH and sends, for each matching entry, the same type-4 DataRequest that
     * onDocumentAction sends, with this fragment as the response listener.
     */
    public BroadcastReceiver pathReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            long doc_id = b.getLong("DOC_ID", -1);

            if (currentDocuments == null) return;

            for (int i = 0; i < currentDocuments.size(); i++) {
                ContentItem2 doc = currentDocuments.get(i);
                if (doc.getCreatorId() == doc_id) {
                    requestWithConnectionCheck(
                            new DataRequest(doc.getDescription(), 4),
                            new ResponseParser(4), DocumentsFragment.this);
                }
            }
        }
    };
    /**
     * Receives SEND_ERASE_PROGRESS only while registerEraseProgressReceiver has it registered.
     * Missing extras read as progress 0 with 100 of 100 bytes.
     */
    public BroadcastReceiver eraseProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            float progress = extras.getFloat("PROGRESS", 0.0F);
            float downloaded = extras.getFloat("B_DOWNLOADED", 100.0F);
            float total = extras.getFloat("B_TOTAL", 100.0F);
            extras.getBoolean("ERROR", false);
            archiveDownloader.updateProgress(progress, downloaded, total);
        }
    };
    /** A document to download (DocumentOpener's PDF online): opened once downloaded unless manual. */
    public boolean openWhenDownloaded;
    /**
     * Receives download_doc_intent_action. A non-manual download sets openWhenDownloaded, so
     * onDocumentDownloaded opens the document afterwards; a manual one only downloads. The new
     * FileUtils replaces fileDownloader, so later progress broadcasts reach it.
     */
    public BroadcastReceiver downloadDocReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ContentItem2 doc = (ContentItem2) intent.getExtras().getParcelable("DOCUMENT");
            openWhenDownloaded = !intent.getExtras().getBoolean("IS_MANUAL_DOWNLOAD");
            fileDownloader = new FileUtils(getContext(), DocumentsFragment.this, new Handler(), doc.isQueued(), doc);
            fileDownloader.start();
        }
    };
    /**
     * Receives countdown_broadcast while registerCountdownReceiver has it registered. It forwards
     * progress, byte counts and the error flag to fileDownloader; absent extras read as progress 0
     * with 100 of 100 bytes.
     */
    public BroadcastReceiver downloadProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            float progress = extras.getFloat("PROGRESS", 0.0F);
            float downloaded = extras.getFloat("B_DOWNLOADED", 100.0F);
            float total = extras.getFloat("B_TOTAL", 100.0F);
            boolean error = extras.getBoolean("ERROR", false);
            fileDownloader.updateProgress(progress, downloaded, total, error);
        }
    };
    /**
     * Icons and views for filter indexes 7 (ranking) and 6 (download).
     */
    public ImageView rankingIcon;
    public ImageView downloadIcon;
    public View rankingFilterView;
    public View downloadFilterView;
    /**
     * Every header-visibility decision goes through this; it relies on onCreateView having set
     * isRootFolder.
     */
    public boolean isNotRootFolder() {
        return !isRootFolder;
    }

    /**
     * Whether the filter at the given index is enabled for this user.
     */
    public boolean isFilterAvailable(int i) {
        // Each index needs its own session column to be true, and most need a feature flag as
        // well. Index 2 reads completedFilter and needs hasPlayFilter. Indexes 0 (playFilter) and
        // 1 (testFilter) need hasTestFilter. Index 3 needs favourites, 7 rating, 6 download and 5
        // share link, while 4 needs only newFilter. Any other index returns false.
        if (i == 2 && hasPlayFilter && (Boolean) session.values.get(session.columns.completedFilter)) {
            return true;
        }

        if (i == 0 && hasTestFilter && (Boolean) session.values.get(session.columns.playFilter)) {
            return true;
        }

        if (i == 1 && hasTestFilter && (Boolean) session.values.get(session.columns.testFilter)) {
            return true;
        }

        if (i == 3 && session.isFavouritesEnabled() && (Boolean) session.values.get(session.columns.favouriteFilter)) {
            return true;
        }

        if (i == 4 && (Boolean) session.values.get(session.columns.newFilter)) {
            return true;
        }

        if (i == 7 && session.isRatingEnabled() && (Boolean) session.values.get(session.columns.rankingFilter)) {
            return true;
        }

        if (i == 6 && session.isDownloadEnabled() && (Boolean) session.values.get(session.columns.downloadFilter)) {
            return true;
        }

        if (i == 5 && session.isShareLinkEnabled() && (Boolean) session.values.get(session.columns.shareLinkFilter)) {
            return true;
        }

        return false;
    }

    /**
     * Posts the row refresh through a Handler on the calling thread's Looper instead of notifying
     * at once, and ItemChangedRunnable makes the adapter call. It does nothing before
     * documentAdapter exists. Any exception, such as creating a Handler on a thread without a
     * Looper, is only printed.
     */
    public void notifyItemChanged(int position) {
        try {
            if (documentAdapter != null) {
                new Handler().post(new ItemChangedRunnable(this, position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like notifyItemChanged, but it targets the main Looper explicitly and passes a payload
     * string, so the adapter receives a partial-change notification for that row.
     */
    public void notifyPayloadChanged(int position, String payload) {
        try {
            if (documentAdapter != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        documentAdapter.notifyItemChanged(position, payload);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between a server query and a local reload. Any of the eight filter states, or
     * non-empty text in the expanded search, sends an ApiRequest; otherwise loadDocuments runs
     * with the given arguments. The header is rebuilt afterwards in both cases, unless
     * filterStates is still null, which returns before that.
     */
    public void applyFilters(boolean clear, ArrayList<Folder> folders, ArrayList<ContentItem2> documents) {
        if (getActivity() != null) {
            AppUtils.hideKeyboard(getActivity(), searchEditText);
        }
        if (isSearchExpanded && (searchEditText != null && searchEditText.getText() != null && searchEditText.getText().toString().length() > 0)) {
            // quita el icono de lupa y pone la x
            searchClearIcon.setImageDrawable(((PelriRenApplication) AppHolder.instance).getResources().getDrawable(R.drawable.ic_close));
            searchClearIcon.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.colorGray), PorterDuff.Mode.SRC_IN));
            isSearchActive = true;
        }

        if (filterStates == null) return;

        if ((isSearchExpanded && (searchEditText != null && searchEditText.getText() != null && searchEditText.getText().toString().length() > 0)) ||
                (filterStates.get(2) || filterStates.get(3) || filterStates.get(4) ||
                        filterStates.get(7) || filterStates.get(0) || filterStates.get(1) ||
                        filterStates.get(6) || filterStates.get(5)
                )) {
            // The arguments are filter states 1, 0, 3, 2, 4, 5 and 7, then the folder id and the
            // search text; index 6 counts in the condition above but is not among them. With only
            // favourites (index 3) on, the third value is true and the other six are false.
            ApiRequest m = new ApiRequest(
                    filterStates.get(1),
                    filterStates.get(0),
                    filterStates.get(3),
                    filterStates.get(2),
                    filterStates.get(4),
                    filterStates.get(5),
                    filterStates.get(7),
                    folderData.getId().longValue(),
                    searchEditText.getText().toString()
            );

            showLoading();
            requestWithConnectionCheck(m, new FilterResponseParser(1), this);
        } else {
            loadDocuments(clear, folders, documents);
        }
        setupHeader(rootView);
        updateHeaderVisibility();
    }

    /**
     * Builds the swipe actions for list rows. totalFilters counts six enabled features: comments,
     * share link, download, rating, info and favourites. With comments and rating on it is 2,
     * which turns bookmarkAction on. The chat flag alone sets downloadAction, and with neither
     * flag set nothing is attached.
     */
    public void setupDocumentAdapterAndFilters() {
        int totalFilters = 0;
        if (UserSession.getInstance().isCommentsEnabled()) {
            totalFilters++;
        }
        if (UserSession.getInstance().isShareLinkEnabled()) {
            totalFilters++;
        }
        if (UserSession.getInstance().isDownloadEnabled()) {
            totalFilters++;
        }
        if (UserSession.getInstance().isRatingEnabled()) {
            totalFilters++;
        }
        if (UserSession.getInstance().isInfoEnabled()) {
            totalFilters++;
        }
        if (UserSession.getInstance().isFavouritesEnabled()) {
            totalFilters++;
        }
        boolean downloadAction;
        boolean bookmarkAction;
        downloadAction = UserSession.getInstance().isChatEnabled();
        if (totalFilters > 0) {
            bookmarkAction = true;
        } else {
            bookmarkAction = false;
        }
        if (bookmarkAction || downloadAction) {

            // Each callback maps the adapter position straight into currentDocuments, so it relies
            // on the adapter's items and currentDocuments staying in the same order.
            SwipeActionListener swipe = new SwipeActionListener() {
                @Override
                public void onMakeComment(int position) {
                    ContentItem2 m = currentDocuments.get(position);
                    openDocumentFromAction(m, 0, 0, "MAKE_COMMENT");

                }

                @Override
                public void onChatRequested(int position) {
                    ContentItem2 contentItem = currentDocuments.get(position);
                    long creatorId = contentItem.getCreatorId();
                    parentActivityCallback.onChatRoomSelected(creatorId);
                }

                @Override
                public void onRatingDetails(int position) {
                    ContentItem2 m = currentDocuments.get(position);
                    openDocumentFromAction(m, 0, 0, "SHOW_RATING_CONTAINER_OPEN_DETAILS");
                }

                @Override
                public void onOpenInfo(int position) {
                    ContentItem2 contentItem = currentDocuments.get(position);
                    appCallbacks.showDocumentInfo(
                            getContext(),
                            contentItem.getCreatorId()
                    );
                }

                @Override
                public void onShareLinkDetails(int position) {
                    ContentItem2 m = currentDocuments.get(position);
                    openDocumentFromAction(m, 0, 0, "SHARE_LINK_OPEN_DETAILS");

                }

                // Sends the inverse of getAvailable, which this class treats as the favourite
                // state, as favouriteReceiver shows.
                @Override
                public void onBookmarkToggled(int position) {
                    ContentItem2 element = currentDocuments.get(position);
                    appCallbacks.setFavourite(
                            getContext(),
                            element.getCreatorId(),
                            !element.getAvailable()
                    );
                }

                @Override
                public void onDownloadRequested(int position) {
                    ContentItem2 m = currentDocuments.get(position);
                    // Cached entries go through ArchiveDownloader. Other entries need a connection
                    // for a FileUtils download, and without one an attention dialog is shown
                    // instead.
                    if (m.isCached()) {
                        ArchiveDownloader archiveDownloader = new ArchiveDownloader(getContext(),
                                DocumentsFragment.this,
                                new Handler(),
                                m
                        );
                        DocumentsFragment.this.archiveDownloader = archiveDownloader;
                        archiveDownloader.start();
                    } else {
                        if (getContext() != null && NetworkUtils.isConnected(getContext())) {
                            FileUtils fileDownloader = new FileUtils(getContext(),
                                    DocumentsFragment.this,
                                    new Handler(),
                                    m.isQueued(),
                                    m
                            );
                            DocumentsFragment.this.fileDownloader = fileDownloader;
                            fileDownloader.start();
                        } else {
                            DownloadAttentionDialog.createWithDetails(getContext(),
                                    LocalizedStrings.getLocalizedString(R.string.TR_ATENCION),
                                    LocalizedStrings.getLocalizedString(R.string.TR_NECESITAS_CONEXION_A_INTERNET_PARA_UTILIZAR_ESTA_FUNCIONALIDAD),
                                    null,
                                    null
                            ).show();
                        }

                    }
                }

            };
            // The last two arguments are 87 converted to pixels and a seventh of the screen width,
            // which is 154 px on a 1080 px wide screen.
            SwipeActionCallback swipeActionCallback = new SwipeActionCallback(
                    bookmarkAction,
                    downloadAction,
                    getContext(),
                    totalFilters,
                    swipe,
                    UnitConverter.toPx(87),
                    DimensionUtils.getScreenWidth(getContext()) / 7
            );
            // Detaching the previous helper and decoration first stops repeated loads from
            // stacking several swipe handlers and several drawing passes on the same list.
            if (swipeTouchHelper != null) {
                swipeTouchHelper.attachToRecyclerView(null);
            }
            if (swipeDecoration != null) {
                documentRecyclerView.removeItemDecoration(swipeDecoration);
            }
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeActionCallback);
            itemTouchHelper.attachToRecyclerView(documentRecyclerView);
            swipeTouchHelper = itemTouchHelper;
            // Draws the swipe actions on every list frame, and draws nothing in grid mode.
            swipeDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void onDraw(Canvas c, RecyclerView parent) {
                    if (!isGridMode) {
                        swipeActionCallback.drawActions(c);
                    }
                }
            };
            documentRecyclerView.addItemDecoration(swipeDecoration);
        }
    }


    /**
     * Looks the header views up again on each call, because applyFilters and loadDocuments both
     * call it after the data changes. It does nothing when the layout has no header container.
     */
    public void setupHeader(View view) {
        headerContainer = (ViewGroup) view.findViewById(R.id.container_fragment_doc_header);
        if (headerContainer != null) {
            View contTextView = view.findViewById(R.id.container_text);
            contTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    documentRecyclerView.smoothScrollToPosition(0);
                }
            });

            ImageView back_arrowImageView = (ImageView) view.findViewById(R.id.img_header_fragment_doc_back_arrow);
            TextView titleTextView = (TextView) view.findViewById(R.id.tv_header_fragment_doc_title);

            View container_back_arrow = view.findViewById(R.id.container_back_arrow);
            final ImageView listMode = (ImageView) view.findViewById(R.id.img_header_fragment_change_list_mode);
            // The header text and the list-mode icon are white unless the first visual mode has a
            // non-empty text colour code.
            int color_verde = Color.WHITE;
            if (folderData.getVisualModes().size() != 0) {
                VisualMode vm = (VisualMode) folderData.getVisualModes().get(0);
                if (vm != null && vm.getTextColorCode() != null && !vm.getTextColorCode().equals("")) {
                    color_verde = vm.getTextColor();
                }
            }

            headerContainer.setBackgroundColor(folderData.getColor());

            // The list-mode toggle appears only for a non-empty document adapter when
            // hasDownloadRights is true, and a folder grid hides it. Its icon shows the
            // advanced-mode image in grid mode and the list image otherwise, and a click goes to
            // HeaderViewModeListener with code 1.
            if (documentRecyclerView.getAdapter() != null && !(documentRecyclerView.getAdapter() instanceof FolderAdapter) && hasDownloadRights
                    && documentRecyclerView.getAdapter().getItemCount() != 0) {
                listMode.setVisibility(View.VISIBLE);
                if (isGridMode) {
                    Glide.with(listMode.getContext()).load(R.drawable.ic_advanced_mode).dontAnimate().into(listMode);
                } else {
                    Glide.with(listMode.getContext()).load(R.drawable.ic_list_mode).dontAnimate().into(listMode);
                }
                listMode.setColorFilter(new PorterDuffColorFilter(color_verde, PorterDuff.Mode.SRC_IN));
                listMode.setOnClickListener(new HeaderViewModeListener(DocumentsFragment.this, 1));

            } else {
                listMode.setVisibility(View.GONE);
            }

            // The back arrow is visible only below the root; its click goes to
            // ViewActionClickListener with code 2.
            container_back_arrow.setVisibility(isNotRootFolder() ? View.VISIBLE : View.GONE);
            back_arrowImageView.setOnClickListener(new ViewActionClickListener(DocumentsFragment.this, 2));
            // The title adds the document and folder counts: a folder with 5 documents and 2
            // subfolders reads as its name followed by (7).
            if (documentRecyclerView.getAdapter() != null) {
                titleTextView.setText(String.format("%s (%s)", folderData.getName(), folderData.documentCount + folderData.folderCount));
            }
            titleTextView.setTextColor(color_verde);
        }
    }

    /**
     * Once the list has a laid-out child, the header shows only for a non-root folder scrolled to
     * the top, where canScrollVertically(-1) is false. Before any child exists, only the root
     * check applies.
     */
    public void updateHeaderVisibility() {
        if (headerContainer != null && documentRecyclerView != null && documentRecyclerView.getLayoutManager() != null && documentRecyclerView.getChildAt(0) != null) {
            boolean isOnTop = !documentRecyclerView.canScrollVertically(-1);
            headerContainer.setVisibility(isNotRootFolder() && isOnTop ? View.VISIBLE : View.GONE);
        } else if (headerContainer != null) {
            headerContainer.setVisibility(isNotRootFolder() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_doc;
    }

    /**
     * Acts only on the current snapped document when it is not available and the device is
     * connected, asking the app config to start playback for its creator id.
     */
    @Override
    public void downloadCurrent() {
        if (currentDocument != null && !currentDocument.isAvailable() && getContext() != null && NetworkUtils.isConnected(getContext())) {
            appCallbacks.startPlayback(getContext(), currentDocument.getCreatorId());
        }
    }

    @Override
    public void onCounterUpdated(Long count, int position) {
    }


    @Override
    public void onListEmpty() {
    }

    @Override
    public void onItemUpdated(String itemUpdated, int itemUpdatedPosition) {

    }

    /**
     * Creates a new SpinnerDialog on each call and keeps only the latest one; onResume cancels it.
     */
    @Override
    public void showLoadingDialog() {
        Context context = getContext();
        loadingDialog = new SpinnerDialog(context);
        loadingDialog.show();
    }

    /**
     * Releases playback only if a snap started media, then clears isPlayingMedia so the next snap
     * can start media again.
     */
    public void stopPlayback(ContentItem2 document) {
        if (isPlayingMedia) {
            appCallbacks.releasePlayback(getContext(), document);
            PlaybackHelper.stop();
            isPlayingMedia = false;
        }
    }

    /**
     * Also stops the pull-to-refresh spinner along with the base class's loading indicator.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadComplete() {
    }

    /**
     * Forwards the id to the host activity as a chat room selection.
     */
    @Override
    public void onDocumentOpened(long doc_id) {
        parentActivityCallback.onChatRoomSelected(doc_id);
    }

    /**
     * Hides or reveals the header and search bar in a fixed order of preference. To hide: a
     * MenuActivity whose header is hidden handles it through onRowAction; otherwise an open search
     * container collapses and refresh is switched off; otherwise a visible header collapses.
     * Revealing happens only when the list is at its top.
     */
    @Override
    public void toggleHeaderAndSearch(final boolean presentHeaderAndSearch) {
        View v = rootView.findViewById(R.id.container_button_search);

        // Measures here when the posted measurement from onCreateView has not run yet; the search
        // row falls back to 50dp.
        if (headerHeight == 0) {
            headerHeight = headerContainer.getMeasuredHeight();
        }
        if (searchContainerHeight == 0) {
            searchContainerHeight = UnitConverter.dpToPx(getContext(), 50);
        }
        if (!presentHeaderAndSearch) {
            if (getContext() instanceof MenuActivity && MenuActivity.headerHidden) {
                parentActivityCallback.onRowAction(false, null, 0);
            } else if (searchContainer.getVisibility() == View.VISIBLE) {
                ViewAnimator.animateWithAnchor(false, searchContainer, searchContainer.getMeasuredHeight(), 0, 1, 0, 200, v, rootView, false);
                setRefreshEnabled(false);
            } else if (headerContainer.getVisibility() == View.VISIBLE) {
                ViewAnimator.animateHeight(false, headerContainer, headerHeight, 0, 1, 0, 200);
            }
        } else {

            // Revealing order: header plus activity row action when the MenuActivity header is
            // shown and ours is collapsed on a non-root folder; otherwise only the activity row
            // action; otherwise our own header; otherwise the search container. Only the search
            // branch turns refresh back on.
            if (!documentRecyclerView.canScrollVertically(-1)) {
                if (getContext() instanceof MenuActivity && !MenuActivity.headerHidden
                        && !DrawableFactory.isOffscreen(headerContainer, rootView)
                        && headerContainer.getVisibility() == View.GONE && isNotRootFolder()) {
                    parentActivityCallback.onRowAction(true, headerContainer, headerHeight);
                    ViewAnimator.animateHeight(true, headerContainer, 0, headerHeight, 0, 1, 200);
                } else if (getContext() instanceof MenuActivity && !MenuActivity.headerHidden) {
                    parentActivityCallback.onRowAction(true, null, 0);
                } else if (!DrawableFactory.isOffscreen(headerContainer, rootView) && headerContainer.getVisibility() == View.GONE && isNotRootFolder()) {
                    ViewAnimator.animateHeight(true, headerContainer, 0, headerHeight, 0, 1, 200);
                } else if (!DrawableFactory.isOffscreen(searchContainer, rootView) && searchContainer.getVisibility() == View.GONE) {
                    // An expanded search with text reopens at two rows, or three when
                    // sharedViewMode is 2. An expanded but empty search is first collapsed through
                    // its button click, and then one row is shown.
                    if (isSearchExpanded && (searchEditText != null && searchEditText.getText().toString().length() > 0)) {
                        ViewAnimator.animateWithAnchor(true, searchContainer, 0, sharedViewMode == 2 ? searchContainerHeight * 3 : searchContainerHeight * 2, 0, 1, 200, v, rootView, true);
                    } else {
                        if (isSearchExpanded) {
                            searchButtonView.callOnClick();
                        }
                        ViewAnimator.animateWithAnchor(true, searchContainer, 0, searchContainerHeight, 0, 1, 200, v, rootView, true);
                    }
                    setRefreshEnabled(true);
                }
            }
        }
    }

    /**
     * Enabling needs a connection, or no context to check one. Any other case disables refresh and
     * clears canRefresh.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (enabled && (getContext() == null || NetworkUtils.isConnected(getContext()))) {
            canRefresh = true;
            swipeRefreshLayout.setEnabled(true);
        } else {
            canRefresh = false;
            swipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Every receiver registered here is unregistered in onDestroyView. The download and erase
     * progress receivers are not registered here; they have their own register and unregister
     * methods.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        handler = new Handler();
        appCallbacks = AppConfig.instance;
        // The host activity must implement ItemActionListener, or this cast throws.
        parentActivityCallback = (ItemActionListener) getContext();
        userSettings = ThemeSettings.getInstance();
        if (getContext() != null) {
            IntentFilter pathFilter = new IntentFilter();
            pathFilter.addAction("UPDATE_PATH");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(pathReceiver, pathFilter);
            IntentFilter commentFilter = new IntentFilter();
            commentFilter.addAction("UPDATE_COMMENT");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(commentReceiver, commentFilter);
            IntentFilter favouriteFilter = new IntentFilter();
            favouriteFilter.addAction("UPDATE_FAVOURITE");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(favouriteReceiver, favouriteFilter);
            IntentFilter likeFilter = new IntentFilter();
            likeFilter.addAction("UPDATE_LIKE");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(likeReceiver, likeFilter);
            IntentFilter progressFilter = new IntentFilter();
            progressFilter.addAction("UPDATE_PROGRESS");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(progressReceiver, progressFilter);
            IntentFilter removeNewFilter = new IntentFilter();
            removeNewFilter.addAction("REMOVE_NEW");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(newRemovedReceiver, removeNewFilter);
            IntentFilter documentFilter = new IntentFilter();
            documentFilter.addAction("UPDATE_DOCUMENT");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(documentUpdateReceiver, documentFilter);
            IntentFilter testBarsFilter = new IntentFilter();
            testBarsFilter.addAction("UPDATE_TEST_BARS");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(testBarsReceiver, testBarsFilter);
            IntentFilter docGameFilter = new IntentFilter();
            docGameFilter.addAction("UPDATE_DOC_GAME");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(docGameReceiver, docGameFilter);
            IntentFilter pauseVideoFilter = new IntentFilter();
            pauseVideoFilter.addAction("PAUSE_VIDEO");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(pauseVideoReceiver, pauseVideoFilter);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(downloadDocReceiver, new IntentFilter("download_doc_intent_action"));
        }
        View root = rootView;
        appBarLayout = (AppBarLayout) root.findViewById(R.id.detail_event_task_appbar_layout);
        searchContainer = rootView.findViewById(R.id.container_searchers);
        filterFlexboxLayout = (FlexboxLayout) rootView.findViewById(R.id.flexbox_layout);
        searchBar2View = rootView.findViewById(R.id.container_search_bar2);
        ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).setBehavior(new FixAppBarLayoutBehavior());
        newIcon = (ImageView) rootView.findViewById(R.id.img_document_search_new_icon);
        searchButtonView = rootView.findViewById(R.id.container_search_bar1_in);
        searchIconView = (ImageView) rootView.findViewById(R.id.image_search_bar1);
        searchClearIcon = (ImageView) rootView.findViewById(R.id.image_search_bar2);
        completedIcon = (ImageView) rootView.findViewById(R.id.img_document_search_completed_icon);
        playableIcon = (ImageView) rootView.findViewById(R.id.img_document_search_playable_icon);
        testIcon = (ImageView) rootView.findViewById(R.id.img_document_search_test_icon);
        shareLinkIcon = (ImageView) rootView.findViewById(R.id.img_document_search_share_link_icon);
        playFilterView = rootView.findViewById(R.id.layout_filter_play);
        testFilterView = rootView.findViewById(R.id.layout_filter_test);
        completedFilterView = rootView.findViewById(R.id.layout_filter_completed);
        favFilterView = rootView.findViewById(R.id.layout_filter_fav);
        newFilterView = rootView.findViewById(R.id.layout_filter_new);
        rankingFilterView = rootView.findViewById(R.id.layout_filter_ranking);
        downloadFilterView = rootView.findViewById(R.id.layout_filter_download);
        shareLinkFilterView = rootView.findViewById(R.id.layout_filter_share_link);
        favIcon = (ImageView) rootView.findViewById(R.id.img_document_search_fav_icon);
        rankingIcon = (ImageView) rootView.findViewById(R.id.img_document_search_ranking_icon);
        downloadIcon = (ImageView) rootView.findViewById(R.id.img_document_search_download_icon);
        // The search icon and the icons for filters 0, 1, 2, 5, 6 and 7 get their images by key;
        // the favourite and new icons keep the layout's images.
        ImageLoader2.loadImage("DOCUMENTATION_TOOLBAR_FILTER_RATE", rankingIcon);
        ImageLoader2.loadImage("DOCUMENTATION_TOOLBAR_FILTER_DOWNLOAD_SEARCH_BAR", downloadIcon);
        ImageLoader2.loadImage("DOCUMENTATION_TOOLBAR_FILTER_SEARCH", searchIconView);
        ImageLoader2.loadImage("DOCUMENTATION_TOOLBAR_FILTER_NOT_SEEN", completedIcon);
        ImageLoader2.loadImage("DOCUMENTATION_TOOLBAR_FILTER_PLAY", playableIcon);
        ImageLoader2.loadImage("DOCUMENTATION_TOOLBAR_FILTER_TEST", testIcon);
        ImageLoader2.loadImage("DOCUMENTATION_TOOLBAR_FILTER_SHARE_LINK", shareLinkIcon);
        if (root.findViewById(R.id.recycler_folders) != null) {
            documentRecyclerView = (WallRecyclerView) root.findViewById(R.id.recycler_folders);
            documentRecyclerView.setItemViewCacheSize(10);
            documentRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new DocumentsLayoutListener(this));
            documentRecyclerView.setCallback(this);
            RecyclerView.ItemAnimator itemAnimator = documentRecyclerView.getItemAnimator();
            // Change animations are turned off so that notifyItemChanged redraws a row in place
            // without the default cross-fade.
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        }
        colorBackgroundView = root.findViewById(R.id.recycler_color);
        if (root.findViewById(R.id.recycler_background) != null) {
            backgroundImageView = (ImageView) root.findViewById(R.id.recycler_background);
        }
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh_folders);
        searchEditText = (EditText) rootView.findViewById(R.id.et_document_search);
        searchEditText.setTypeface(FontManager.getInstance().regular);
        if (documentRecyclerView != null) {
            documentRecyclerView.setMotionEventSplittingEnabled(false);
            documentRecyclerView.setHasFixedSize(true);
        }
        swipeRefreshLayout.setOnRefreshListener(new DocumentsRefreshListener(this));
        documentRecyclerView.addOnScrollListener(new DocumentsScrollListener(this));
        if (userSettings != null && userSettings.getPrimaryColor() != 0) {
            swipeRefreshLayout.setColorSchemeColors(userSettings.getPrimaryColor());
        }
        // Refresh starts disabled, and toggleHeaderAndSearch enables it when the search container
        // is revealed.
        setRefreshEnabled(false);
        // filterViews, filterStates and filterIcons must keep the same order, because a single
        // index addresses all three, and isFilterAvailable and the ApiRequest arguments use the
        // same numbering.
        filterViews = new ArrayList<>();
        filterViews.add(playFilterView);
        filterViews.add(testFilterView);
        filterViews.add(completedFilterView);
        filterViews.add(favFilterView);
        filterViews.add(newFilterView);
        filterViews.add(shareLinkFilterView);
        filterViews.add(downloadFilterView);
        filterViews.add(rankingFilterView);
        filterStates = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            filterStates.add(Boolean.FALSE);
        }
        filterIcons = new ArrayList<>();
        filterIcons.add(playableIcon);
        filterIcons.add(testIcon);
        filterIcons.add(completedIcon);
        filterIcons.add(favIcon);
        filterIcons.add(newIcon);
        filterIcons.add(shareLinkIcon);
        filterIcons.add(downloadIcon);
        filterIcons.add(rankingIcon);
        // Only the first creation reads the folder from the arguments; a folderData that is
        // already set is kept.
        if (folderData == null) {
            Folder folder = (Folder) getArguments().getParcelable("ARGS_FOLDER");
            folderData = folder;
            ArrayList<VisualMode> visualModes = new ArrayList<>();
            if (folder.transactional) {
                folder.putRelation("visual_mode", visualModes);
            }
            folder.setRelationList(folder.columns.visualModes, visualModes);
            folderData.getVisualModes().add((VisualMode) getArguments().getParcelable("ARGS_VISUAL_MODE"));
        }
        UserSession settings = UserSession.getInstance();
        hasDownloadRights = (Boolean) settings.values.get(settings.columns.listModeToggle);
        isRootFolder = getArguments().getBoolean("ARGS_IS_ROOT_FOLDER");
        // Grid mode comes from the shared static flag when list mode may be switched and the
        // folder is not a root without subfolders. Otherwise the folder's own gridMode column
        // decides, with null meaning list mode.
        if (hasDownloadRights && (!isRootFolder || folderData.folderCount != 0)) {
            Boolean flag = sharedBooleanFlag;
            isGridMode = flag == null ? false : flag.booleanValue();
        } else {
            if ((Boolean) folderData.values.get(folderData.columns.gridMode) != null) {
                isGridMode = (Boolean) folderData.values.get(folderData.columns.gridMode);
            } else {
                isGridMode = false;
            }
        }
        hasPlayFilter = session.hasPlayFilter();
        hasTestFilter = session.hasTestFilter();
        if (tileParentColor == 0) {
            tileParentColor = getArguments().getInt("ARGS_TILE_PARENT_COLOR");
        }
        visualModeTabId = getArguments().getInt("WORLD_TAB_ID");
        getActivity().getWindow().setSoftInputMode(3);
        searchEditText.setHint(LocalizedStrings.getLocalizedString(R.string.TR_BUSCAR_DOCUMENTO));
        searchEditText.setOnEditorActionListener(new SearchActionListener(this));
        searchClearIcon.setTag("SEARCH");
        searchClearIcon.setOnClickListener(this);
        searchBar2View.setTag("SEARCH");
        searchBar2View.setOnClickListener(this);
        searchButtonView.setTag("TAG_SEARCH_BUTTON");
        searchButtonView.setOnClickListener(this);
        searchIconView.setTag("TAG_SEARCH_BUTTON");
        searchIconView.setOnClickListener(this);
        documentRecyclerView.requestFocus();
        // Only available filters are made visible and get a click listener, with their index as
        // the Integer tag that onClick reads. Unavailable ones keep the layout's visibility and
        // stay inert.
        for (int i = 0; i < filterStates.size(); i++) {
            ImageView filterIcon = filterIcons.get(i);
            View filterView = filterViews.get(i);
            if (isFilterAvailable(i)) {
                filterView.setVisibility(View.VISIBLE);
                filterIcon.setTag(Integer.valueOf(i));
                filterIcon.setOnClickListener(this);
            }
        }
        // The first load passes clear as false, which builds both adapters.
        loadDocuments(false, null, null);
        isSearchActive = false;
        // Both heights are read in posts so they are measured after the first layout pass; before
        // that they are 0 or the 50dp fallback.
        searchContainer.post(new Runnable() {
            @Override
            public void run() {
                searchContainerHeight = searchContainer.getMeasuredHeight();
            }
        });
        headerContainer.post(new Runnable() {
            @Override
            public void run() {
                headerHeight = headerContainer.getMeasuredHeight();
            }
        });
        return rootView;
    }

    /**
     * Unregisters the eleven receivers from onCreateView and this fragment as app listener, then
     * dismisses progressDialog if there is one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(favouriteReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(likeReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(commentReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(progressReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(newRemovedReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(documentUpdateReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(testBarsReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(docGameReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(pauseVideoReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(pathReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(downloadDocReceiver);
        }
        appCallbacks.unregisterListener(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Cancels a leftover loading dialog, checks refresh again against the connection, and re-snaps
     * to the last position with skipNextSnap set, so the player comes back without autoplay.
     */
    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.cancel();
        }

        appBarLayout.animate();

        AppUtils.log("DocFragment onResume");

        if (canRefresh && (getContext() == null || NetworkUtils.isConnected(getContext()))) {
            canRefresh = true;
            swipeRefreshLayout.setEnabled(true);
        } else {
            canRefresh = false;
            swipeRefreshLayout.setEnabled(false);
        }
        if (currentPosition != null) {
            skipNextSnap = true;
            // A viewIndex of -1 makes onSnapToPosition reuse currentSnapView instead of looking up
            // a child by index.
            onSnapToPosition(currentPosition, -1);
        }

        appCallbacks.registerListener(this);
    }

    /**
     * isSnapPending is set so the re-snap from onResume is not dropped as a repeat of the same
     * view. In grid mode the current media is released, and a snapped post video is paused in
     * either mode.
     */
    @Override
    public void onPause() {
        super.onPause();
        isSnapPending = true;
        if (isGridMode && getContext() != null) {
            ContentItem2 previousDoc = currentDocument;
            if (previousDoc != null) {
                stopPlayback(previousDoc);
            }
        }
        if (currentSnapHolder != null) {
            if (currentSnapHolder instanceof DocumentPostHolder) {
                ((DocumentPostHolder) currentSnapHolder).videoPlayer.pause();
            }
        }
    }

    /**
     * Expands a collapsed header over 400 ms only for a downward scroll on a non-root folder. It
     * then restarts a 2.5 s timer, after which the header collapses again if the list is idle and
     * not at its top.
     */
    @Override
    public void showHeaderTemporarily(boolean isScrollingDown) {
        if (isScrollingDown && !DrawableFactory.isOffscreen(headerContainer, rootView) && headerContainer.getVisibility() == View.GONE
                && isNotRootFolder()) {
            ViewAnimator.animateHeight(true, headerContainer, 0, headerHeight, 0, 1, 400);
        }
        if (hideHeaderTimer != null) {
            hideHeaderTimer.cancel();
        }

        // Hides the header again once the list has been idle for a while
        hideHeaderTimer = new CountDownTimer(2500, 2500) {
            // The interval equals the total duration, so only onFinish does anything.
            @Override
            public void onTick(long ms) {
            }

            @Override
            public void onFinish() {
                // Collapsing needs an idle list, either a first visible position past 0 or item 0
                // on screen, a visible header, and room to scroll up. The cast accepts
                // GridLayoutManager too, since it extends LinearLayoutManager.
                int state = documentRecyclerView.getScrollState();
                LinearLayoutManager layoutManager = (LinearLayoutManager) documentRecyclerView.getLayoutManager();
                View firstChild = layoutManager.findViewByPosition(0);
                boolean itemVisible = firstChild != null && !DrawableFactory.isOffscreen(layoutManager.findViewByPosition(0), rootView);

                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager.findFirstVisibleItemPosition() > 0 || itemVisible) {
                        if (DrawableFactory.isOnscreen(headerContainer, rootView) && headerContainer.getVisibility() == View.VISIBLE && documentRecyclerView.canScrollVertically(-1)) {
                            ViewAnimator.animateHeight(false, headerContainer, headerHeight, 0, 1, 0, 400);
                        }
                    }
                }
            }
        }.start();
    }

    /** The list (WallRecyclerView) snapped: viewIndex is the snapped view's child index. */
    @Override
    public void onItemSnapped(int position, int viewIndex) {
        onSnapToPosition(position, viewIndex);
    }

    /**
     * Runs the side effects of landing on a row: stops the previous post video, loads the snapped
     * post's player, records the current entry, reports opens, and starts and marks media. Empty
     * lists and out-of-range positions return first. When the adapter's default view type is not
     * 7, only the header timer and the list's snap bookkeeping change.
     */
    @Override
    public void onSnapToPosition(final int position, final int viewIndex) {

        if (documentAdapter.getItemCount() == 0 || position >= documentAdapter
                .getItemCount()) return;
        showHeaderTemporarily(false);
        if (currentSnapHolder != null) {
            if (currentSnapHolder instanceof DocumentPostHolder) {
                ((DocumentPostHolder) currentSnapHolder).videoPlayer.stop();
            }
        }

        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing())
            return;

        documentRecyclerView.setSnapTime(false);
        documentRecyclerView.setLastSnap(position);

        final View parentView;
        // -1 comes from onResume and reuses the last snapped view.
        if (viewIndex == -1) {
            parentView = currentSnapView;
        } else {
            RecyclerView currentAdapter = documentRecyclerView;
            parentView = currentAdapter.getChildAt(viewIndex);
        }
        // Example for the fallback below: with 10 items, position 9, viewIndex 1 and no view in
        // hand, the first child becomes the target.
        View snapView = parentView;
        final View targetView;

        // If the last item has no view to snap to, fall back to the first child
        targetView = (position == (documentRecyclerView.getAdapter().getItemCount() - 1)
                && snapView == null && viewIndex == 1)
                ? documentRecyclerView.getChildAt(0)
                : parentView;

        if (documentAdapter.defaultViewType == 7) {

            // A repeated snap onto the same view is ignored unless a pause has set isSnapPending.
            if ((!isSnapPending && currentSnapView != null
                    && currentSnapView.equals(targetView)))
                return;

            final ContentItem2 previousDoc = currentDocument;
            if (previousDoc != null) {
                stopPlayback(previousDoc);
            }

            // A target with no adapter position gives -1, which skips everything below but still
            // clears isSnapPending.
            int index = documentRecyclerView.getChildAdapterPosition(targetView);
            if (index != -1) {
                final ContentItem2 element = (ContentItem2) ((SmartListAdapter) documentRecyclerView.getAdapter()).items.get(index);

                // Entries whose creator id is -1 are never played, tracked or marked.
                if (element.getCreatorId().longValue() != -1L && documentRecyclerView.getChildViewHolder(targetView) instanceof DocumentPostHolder) {

                    DocumentPostHolder documentPostHolder = (DocumentPostHolder) documentRecyclerView.getChildViewHolder(targetView);

                    try {
                        documentPostHolder.videoPlayer.callback = DocumentsFragment.this;
                        // Autoplay happens only when the session enables it and either Wi-Fi is
                        // connected or the entry is cached, and never on the re-snap from
                        // onResume.
                        if (UserSession.getInstance() != null && !skipNextSnap) {
                            if (UserSession.getInstance().isAutoplayEnabled() && (NetworkUtils.isWifiConnected(getContext()) || element.isCached())) {
                                documentPostHolder.videoPlayer.setAutoPlay(true);
                            } else {
                                documentPostHolder.videoPlayer.setAutoPlay(false);
                            }
                        } else {
                            documentPostHolder.videoPlayer.setAutoPlay(false);
                        }

                        documentPostHolder.videoPlayer.setContent(element);
                        skipNextSnap = false;
                        if (UserSession.getInstance() != null && element.getType().equals(DocumentType.GALLERY)) {
                            documentPostHolder.scrollGalleryTo(0, 0);
                        }
                        if (element.isAudioOrVideo() && element.isDownloaded()) {
                            documentPostHolder.videoPlayer.load("file:///" + element.getLocalPath());
                        } else if (getContext() != null && (element.isAudioOrVideo() && NetworkUtils.isConnected(getContext()))) {
                            documentPostHolder.videoPlayer.load(element.getLabel());
                        } else if (element.isAudioOrVideo()) {
                            documentPostHolder.videoPlayer.stop();
                            DialogUtils.showMessage(getContext(), LocalizedStrings.getLocalizedString(R.string.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));
                        } else {
                            documentPostHolder.videoPlayer.stop();
                        }

                        notifyPayloadChanged(position, "PAYLOAD_ALPHA");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (element.getCreatorId().longValue() != -1L) {

                    final RecyclerView.ViewHolder viewHolder = documentRecyclerView.getChildViewHolder(targetView);

                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            currentDocument = element;
                            currentPosition = position;
                            currentSnapView = targetView;
                            currentSnapHolder = viewHolder;
                        }
                    });

                    // remove new mark
                    if (element.getPinned()) {
                        // The open is reported only while the item is pinned. Clearing the flag
                        // right after keeps later snaps on the same item from sending it again.
                        appCallbacks.trackOpen(getContext(), element);
                        element.setPinned(false);
                    }
                    // Only gallery, image, video and audio entries go further. Images are marked
                    // viewed. Then the first media snap while nothing is playing, online or with a
                    // downloaded file, locks the entry, marks it started and sets isPlayingMedia.
                    if (UserSession.getInstance() != null && (element.getType().equals(DocumentType.GALLERY) ||
                            element.getType().equals(DocumentType.IMAGE) ||
                            element.getType().equals(DocumentType.VIDEO)
                            || element.getType().equals(DocumentType.AUDIO))) {

                        if (element.getType().equals(DocumentType.IMAGE)) {
                            AppConfig.instance.markImageViewed(getContext(), element);
                        }

                        if (!isPlayingMedia && getContext() != null
                                && (NetworkUtils.isConnected(getContext()) || element.isDownloaded())) {
                            element.setLocked(true);
                            appCallbacks.markStarted(getContext(), element);
                            isPlayingMedia = true;
                            // An unavailable linked entry also schedules AutoLoadRunnable one
                            // second later.
                            if (!element.isAvailable()
                                    && element.isLinked()) {
                                new Handler().postDelayed(new AutoLoadRunnable(DocumentsFragment.this, element), 1000);
                            }
                        }

                        // The mark-read request goes out for every media entry that gets here,
                        // even when playback was not started.
                        onItemSelected(element);
                    }
                }
            }
            isSnapPending = false;
        }
    }

    /**
     * Sends a MarkReadRequest for the creator id and has DocumentLoader handle the response for
     * that document.
     */
    @Override
    public void onItemSelected(ContentItem2 document) {
        requestWithConnectionCheck(
                new MarkReadRequest(document.getCreatorId().longValue()),
                new DocumentLoader(getContext(), document), DocumentsFragment.this);
    }

    @Override
    public void onDataRefresh() {
    }

    @Override
    public void onDocumentSelected(ContentItem2 documentSelected) {
    }

    @Override
    public void onDocumentLongPressed(ContentItem2 document) {
    }

    @Override
    public void onFilterSelected(Boolean isUserInteraction) {
    }

    /** A folder tile was tapped (FolderAdapter): the manager opens it with the tile's colour. */
    @Override
    public void onFolderChanged(Folder folderSelected, int tileColor) {
        if (documentListener != null) {
            documentListener.onFolderChanged(folderSelected, tileColor);
        }
    }

    @Override
    public int getListHeight() {
        return documentRecyclerView.getHeight();
    }

    /**
     * Loads a list of documents and configures the views to be displayed accordingly.
     * If the folder has subfolders, it sets the folder adapter, otherwise it sets the document adapter.
     *
     * @param clear Indicates whether to append to the existing data instead of rebuilding the list.
     * @param folder The list of folders to append (can be null).
     * @param documents The list of documents to append (can be null).
     */
    public void loadDocuments(boolean clear, ArrayList<Folder> folder, ArrayList<ContentItem2> documents) {
        loadCount++;
        // Determine if all items are loaded based on folder and document counts
        int totalItems = folderData.getDocuments().size() + folderData.getSubfolders().size();
        // Example: 20 documents and no subfolders held against counts of 0 folders and 25
        // documents gives 20 < 25, so the adapter is told that more remain (the !isAllLoaded
        // argument is true).
        boolean isAllLoaded = totalItems >= folderData.folderCount + folderData.documentCount;

        // With clear true the new items are appended to the existing adapters, which an earlier
        // call with clear false must have created. Folders take precedence whenever folderCount is
        // above 0.
        if (clear) {
            if (folderData.folderCount > 0) {
                // Add new folders and sort them
                folderAdapter.items.addAll(folder);
                // The appended folders are sorted again together with the ones already shown.
                Collections.sort(folderAdapter.items, new FolderSortComparator());
                folderAdapter.notifyDataSetChanged();
            } else if (folderData.getDocuments().size() != 0) {
                ArrayList<ContentItem2> cl = folderData.getDocuments();
                if (session.isRatingEnabled() && filterStates.get(7)) {
                    sortDocuments(cl);
                }
                // currentDocuments becomes the folder's full list, while the adapter receives only
                // the documents argument.
                currentDocuments = cl;

                documentAdapter.addItems(documents, !isAllLoaded);
                documentAdapter.notifyDataSetChanged();
            }
        } else {
            // Create the adapters
            folderAdapter = new FolderAdapter(getActivity(), this, folderData);
            // One span for list mode, seven for grid mode.
            int spanCount = !isGridMode ? 1 : 7;

            documentAdapter = new SmartListAdapter(getContext(), this, spanCount, 0, documentRecyclerView,
                    null, false, visualModeTabId, ((VisualMode) folderData.getVisualModes().get(0)).getBackgroundColorCode());
            documentAdapter.setLoadingEnabled(false);

            // Set background and color filter based on visual mode
            VisualMode visualMode = null;
            if (folderData.getVisualModes() != null && folderData.getVisualModes().size() > 0) {
                visualMode = (VisualMode) folderData.getVisualModes().get(0);
            }

            if (colorBackgroundView != null) {
                colorBackgroundView.setBackgroundColor(Color.TRANSPARENT);
            }

            // The background image applies only when the visual mode's backgroundImage flag is
            // true and a path is set. A file that already exists is loaded by its file name from
            // the app's files directory; otherwise ImageLoader fetches the path. The colour layer
            // then blends the folder colour with the mode's opacity when backgroundColor is on.
            if (visualMode != null && (Boolean) visualMode.values.get(visualMode.columns.backgroundImage) && visualMode.getBackgroundImage() != null) {
                if (FileUtils.fileExists(visualMode.getBackgroundImage()) && backgroundImageView != null) {
                    String imagePath = visualMode.getBackgroundImage();
                    AppUtils.log("LOAD_IMAGE: " + imagePath);
                    String filePath = "file:///" + ((PelriRenApplication) AppHolder.instance).getFilesPath()
                            + File.separator + FileNameUtils.getFileName(imagePath);
                    Glide.with(backgroundImageView.getContext()).load(new File(filePath).getPath()).fitCenter().dontAnimate().into(backgroundImageView);
                } else if (backgroundImageView != null) {
                    ImageLoader.getInstance().load(backgroundImageView, visualMode.getBackgroundImage());
                }
                if ((Boolean) visualMode.values.get(visualMode.columns.backgroundColor)) {
                    if (colorBackgroundView != null) {
                        int tileColor = folderData.getColor();
                        int opacity = visualMode.getOpacity();
                        colorBackgroundView.setBackgroundColor(
                                DrawableFactory.blendColor(tileColor, opacity)
                        );
                    }
                }
            } else if (colorBackgroundView != null) {
                // Without a background image, the colour layer is the plain folder colour.
                colorBackgroundView.setBackgroundColor(folderData.getColor());
            }

            // Load data based on the set documents or folders
            if (folderData.folderCount > 0) {
                GridLayoutManager mLayoutByFolders = new GridLayoutManager(getActivity(), 2);
                documentRecyclerView.setLayoutManager(mLayoutByFolders);
                documentRecyclerView.setAdapter(folderAdapter);

                documentRecyclerView.setBackgroundColor(Color.TRANSPARENT);
                FolderAdapter adapter = folderAdapter;
                ArrayList<Folder> folders = folderData.getSubfolders();
                adapter.items.clear();
                adapter.items.addAll(folders);
                adapter.tileColor = tileParentColor;
                adapter.folder = folderData;
                Collections.sort(adapter.items, new FolderSortComparator());
                adapter.notifyDataSetChanged();
                documentRecyclerView.scrollToPosition(0);
            } else if (folderData.getDocuments().size() != 0 && !isGridMode) {
                documentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                documentRecyclerView.setAdapter(documentAdapter);
                setupDocumentAdapterAndFilters();

                documentRecyclerView.setBackgroundColor(ColorParser.parseColor(((VisualMode) folderData.getVisualModes().get(0)).getBackgroundColorCode()));

                if (colorBackgroundView != null) {
                    colorBackgroundView.setBackgroundColor(Color.WHITE);
                }

                for (ContentItem2 doc : folderData.getDocuments()) {
                    doc.setFolder(this.folderData);
                }
                ArrayList<ContentItem2> cl = folderData.getDocuments();
                if (session.isRatingEnabled() && filterStates.get(7)) {
                    sortDocuments(cl);
                }

                currentDocuments = cl;
                documentAdapter.replaceItems(cl, !isAllLoaded);
                documentAdapter.notifyDataSetChanged();
                documentRecyclerView.scrollToPosition(0);
            } else if (folderData.getDocuments().size() != 0 && isGridMode) {
                documentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                documentRecyclerView.setAdapter(documentAdapter);

                documentRecyclerView.setBackgroundColor(ColorParser.parseColor(((VisualMode) folderData.getVisualModes().get(0)).getBackgroundColorCode()));

                if (colorBackgroundView != null) {
                    colorBackgroundView.setBackgroundColor(Color.WHITE);
                }

                for (ContentItem2 doc : folderData.getDocuments()) {
                    doc.setFolder(this.folderData);
                }

                ArrayList<ContentItem2> cl = folderData.getDocuments();
                if (session.isRatingEnabled() && filterStates.get(7)) {
                    sortDocuments(cl);
                }

                documentAdapter.replaceItems(cl, !isAllLoaded);
                currentDocuments = cl;
                documentAdapter.notifyDataSetChanged();

                autoLoadDone = true;
                documentRecyclerView.scrollToPosition(0);
            }

            // The header is rebuilt after the adapter is set, because setupHeader reads the
            // adapter's type and item count.
            documentRecyclerView.bringToFront();
            setupHeader(rootView);
            updateHeaderVisibility();
        }
    }


    /**
     * Sends the entry's description as a type-4 DataRequest parsed by ResponseParser(4), the same
     * request that pathReceiver sends.
     */
    @Override
    public void onDocumentAction(ContentItem2 document) {
        requestWithConnectionCheck(
                new DataRequest(document.getDescription(), 4),
                new ResponseParser(4),
                DocumentsFragment.this);
    }

    /**
     * Blocked entries do nothing. Empty games, pending tests and empty polls are tracked, marked
     * started and opened directly through Navigator. Everything else goes through DocumentOpener
     * with the given comment flag and action string, after this fragment registers as listener.
     */
    public void openDocumentFromAction(ContentItem2 doc, int TAG_INFO, Integer commentShowed, String showRatingContainerAndOpenDetails) {
        // Blocked documents are not opened again
        if (!doc.blocked) {
            if (doc.isEmptyGame() || doc.isTestPending() || doc.isEmptyPoll()) {
                appCallbacks.trackOpen(getContext(), doc);
                appCallbacks.markStarted(getContext(), doc);
                Navigator.openContent(doc, null, getContext(), false, false, false, false, false);
            } else {
                appCallbacks.registerListener(this);
                DocumentOpener.checkAndOpen(getContext(), doc, -1, 0, commentShowed, false, showRatingContainerAndOpenDetails,
                        false, false, false);
            }
        }
    }

    /**
     * Sorts the given list of ContentItem objects.
     *
     * @param cl List of ContentItem objects to be sorted.
     */
    public void sortDocuments(ArrayList<ContentItem2> cl) {
        // Sorts in place, highest progress first; entries with equal progress keep their order
        // because Collections.sort is stable.
        Collections.sort(cl, new DescendingRankComparator());
    }

    /**
     * Only reports an open of the current snapped document to the app config.
     */
    @Override
    public void onRefresh() {
        AppConfig.instance.trackOpen(
                getContext(),
                currentDocument
        );
    }

    /**
     * Registers a receiver for the download progress broadcast.
     */
    @Override
    public void registerCountdownReceiver() {
        // Pairs with unregisterDownloadProgressReceiver; the action it listens for is
        // countdown_broadcast.
        if (getContext() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("countdown_broadcast");
            LocalBroadcastManager.getInstance(getContext())
                    .registerReceiver(downloadProgressReceiver, intentFilter);
        }
    }

    /**
     * Registers a receiver for the erase progress broadcast.
     */
    @Override
    public void registerEraseProgressReceiver() {
        // Pairs with unregisterEraseProgressReceiver; the action it listens for is
        // SEND_ERASE_PROGRESS.
        if (getContext() != null) {
            IntentFilter intentFilters = new IntentFilter();
            intentFilters.addAction("SEND_ERASE_PROGRESS");
            LocalBroadcastManager.getInstance(getContext())
                    .registerReceiver(eraseProgressReceiver, intentFilters);
        }
    }

    /**
     * Unregisters the download progress receiver if it is currently registered.
     */
    @Override
    public void unregisterDownloadProgressReceiver() {
        if (getContext() != null) {
            // An IllegalArgumentException from unregistering is logged and swallowed instead of
            // reaching the caller.
            try {
                LocalBroadcastManager.getInstance(getContext())
                        .unregisterReceiver(downloadProgressReceiver);
            } catch (IllegalArgumentException e) {
                AppUtils.log(
                        "IllegalArgumentException catched: broadcastDownloadProgress receiver is not registered"
                );
            }
        }
    }

    /**
     * Unregisters the erase progress receiver if it is currently registered.
     */
    @Override
    public void unregisterEraseProgressReceiver() {
        if (getContext() != null) {
            try {
                LocalBroadcastManager.getInstance(getContext())
                        .unregisterReceiver(eraseProgressReceiver);
            } catch (IllegalArgumentException e) {
                AppUtils.log(
                        "IllegalArgumentException catched: broadcastEraseProgress receiver is not registered"
                );
            }
        }
    }

    /**
     * Posts DocumentDownloadedRunnable with the source size, refreshes the entry's progress, and
     * opens the document once when the download was not manual. The flag is cleared before
     * opening, so a second callback does not open it again.
     */
    @Override
    public void onDocumentDownloaded(ContentItem2 document, long sourceSize) {
        handler.post(
                new DocumentDownloadedRunnable(this, document, sourceSize)
        );
        updateDocumentProgress(document);
        if (openWhenDownloaded) {
            openWhenDownloaded = false;
            openDocumentFromAction(document, 0, 0, null);
        }
    }

    /**
     * Copies the page count, locked and visible state of the given document to the
     * matching entry of the current list, clears its pinned mark and refreshes its progress.
     *
     * @param document The {@link ContentItem2} whose progress changed.
     */
    public void updateDocumentProgress(ContentItem2 document) {

        // Get the page count from the ContentItem2 object, or default to 0 if it is null
        int pageCount = document.getPageCount() == null ? 0 : document.getPageCount();

        if (currentDocuments == null) return;


        // Iterate through the list of current documents
        for (int i = 0; i < currentDocuments.size(); i++) {
            ContentItem2 documentInList = currentDocuments.get(i);
            // Stops at the first matching entry, unlike documentUpdateReceiver; a null page count
            // on the incoming document is stored as 0.
            if (documentInList.getCreatorId().equals(document.getCreatorId())) {
                // Update the properties of the document
                documentInList.setPageCount(pageCount);
                documentInList.setLocked(document.getLocked());
                documentInList.setVisible(document.isAvailable());
                documentInList.setPinned(false);
                // Notify the adapter about the payload change for this item
                notifyPayloadChanged(i, "PAYLOAD_PROGRESS");
                break; // Exit the loop once the document is found and updated
            }
        }
    }

    /**
     * Exceptions from the base handler are printed so the result is still posted: ResultRunnable
     * runs through the handler created in onCreateView.
     */
    @Override
    public void onResponse(String type, ServerResponse response) {
        try {
            super.onResponse(type, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.post(new ResultRunnable(this, response, type, 1));
    }

    @Override
    public String getTitle() {
        return LocalizedStrings.getLocalizedString(R.string.TR_DOCUMENTACION);
    }

    /**
     * Handles only request code 1 with a result intent. TRIES, where -1 means absent, becomes the
     * current document's sort order, DOC_GAME replaces its games list with one element, and every
     * row with the same creator id is refreshed. currentDocument must already have been set by a
     * snap.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode,
                returnIntent);
        if (requestCode == 1 && returnIntent != null) {
            long tries = returnIntent.getLongExtra("TRIES", -1);

            if (tries != -1) {
                currentDocument.setSortOrder(tries);
            }

            Game docGame = (Game) returnIntent.getParcelableExtra("DOC_GAME");

            if (docGame != null) {
                ArrayList<Game> docGames;
                docGames = new ArrayList<>();
                docGames.add(docGame);
                currentDocument.setGames(docGames);

                ((ArrayList<Game>) currentDocument.getGames()).set(0, docGame);
                ((Game) currentDocument.getGames().get(0)).setActivityTime(docGame.getActivityTime());
            }

            if (currentDocuments != null) {
                for (int i = 0; i < currentDocuments.size(); i++) {
                    if (currentDocuments.get(i).getCreatorId().equals(currentDocument.getCreatorId())) {
                        notifyItemChanged(i);
                    }
                }

            }
        }
    }

    /**
     * Handles the clicks on the search bar and the filter items
     */
    @Override
    public void onClick(View view) {
        // Dispatches on the tag as text. SEARCH comes from the clear icon and the second bar, and
        // TAG_SEARCH_BUTTON from the search toggle. Anything else is a filter icon, whose Integer
        // tag (3 for favourites, for example) reaches the default branch as the string 3.
        switch (view.getTag().toString()) {

            case "SEARCH":
                // An active search is emptied and its icon reset; an expanded search with text
                // becomes active. Either way applyFilters then reloads or queries.
                if (isSearchActive) {
                    // vacia el contenido y cambia el icono
                    searchEditText.setText("");
                    searchClearIcon.setImageDrawable(((PelriRenApplication) AppHolder.instance).getResources().getDrawable(R.drawable.ico_filter_search));
                    searchClearIcon.setColorFilter(null);
                    isSearchActive = false;
                } else if (isSearchExpanded && searchEditText != null && searchEditText.getText().length() > 0) {
                    // quita el icono de lupa y pone la x
                    searchClearIcon.setImageDrawable(((PelriRenApplication) AppHolder.instance).getResources().getDrawable(R.drawable.ic_close));
                    searchClearIcon.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.colorGray), PorterDuff.Mode.SRC_IN));
                    isSearchActive = true;
                }
                applyFilters(false, null, null);
                break;

            case "TAG_SEARCH_BUTTON":
                RecyclerView.ViewHolder currentView = currentSnapHolder;
                if (currentView != null) {
                    if (currentView instanceof DocumentPostHolder) {
                        ((DocumentPostHolder) currentView).videoPlayer.pause();
                    }
                }

                // Pauses any snapped post video first. Collapsing shrinks the container to the
                // filter row, clears the text and applies the filters again; expanding adds one
                // search row's height on top of the filter row.
                if (isSearchExpanded) {
                    isSearchExpanded = false;
                    searchButtonView.setBackground(((PelriRenApplication) AppHolder.instance).getResources().getDrawable(R.drawable.bg_corner_gray));
                    searchBar2View.setVisibility(View.GONE);

                    LinearLayout.LayoutParams mParam = (LinearLayout.LayoutParams) searchContainer.getLayoutParams();
                    mParam.height = filterFlexboxLayout.getMeasuredHeight();
                    searchContainer.setLayoutParams(mParam);
                    searchEditText.setText("");
                    // vacia el contenido y cambia el icono
                    searchClearIcon.setImageDrawable(((PelriRenApplication) AppHolder.instance).getResources().getDrawable(R.drawable.ico_filter_search));
                    searchClearIcon.setColorFilter(null);
                    isSearchActive = false;
                    applyFilters(false, null, null);
                } else {
                    isSearchExpanded = true;
                    searchButtonView.setBackground(((PelriRenApplication) AppHolder.instance).getResources().getDrawable(R.drawable.bg_corner_dark_gray));

                    searchBar2View.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams mParam = (LinearLayout.LayoutParams) searchContainer.getLayoutParams();
                    mParam.height = searchContainerHeight + filterFlexboxLayout.getMeasuredHeight();
                    searchContainer.setLayoutParams(mParam);

                }
                break;

            default:

                // Filter clicks are ignored until documentAdapter exists. Otherwise the state
                // flips, and the icon's background turns dark grey when on and grey when off,
                // before applyFilters runs.
                int filterIndex = (Integer) view.getTag();
                boolean isFilterSelected = filterStates.get(filterIndex);
                if (documentAdapter != null) {
                    if (!isFilterSelected) {
                        filterStates.set(filterIndex, true);
                    } else {
                        filterStates.set(filterIndex, false);
                    }

                    boolean isFilterSelected2 = filterStates.get(filterIndex);
                    ImageView filterView = filterIcons.get(filterIndex);

                    if (isFilterAvailable(filterIndex) && isFilterSelected2) {
                        filterView.setBackground(((PelriRenApplication) AppHolder.instance).getResources()
                                .getDrawable(R.drawable.bg_corner_dark_gray));
                    } else if (isFilterAvailable(filterIndex)) {
                        filterView.setBackground(((PelriRenApplication) AppHolder.instance).getResources()
                                .getDrawable(R.drawable.bg_corner_gray));
                    }

                    applyFilters(false, null, null);

                }

                break;
        }
    }

}
