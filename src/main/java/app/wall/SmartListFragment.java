/*
 * Shows documents grouped into sections, in a vertical list, a horizontal list or a two-column
 * grid chosen by the list mode, and keeps items in step with local broadcasts. Sections come from
 * setSections before the view is created, or are loaded from a folder when none were given;
 * showSections flattens them into documents, the list the adapter shows. Seven receivers are
 * registered in onCreateView and unregistered in onDestroyView; most of them find items by creator
 * id, change them and redraw just those rows through refreshItem. In vertical lists of type 7,
 * onItemSnapped drives playback: it releases the previous document, loads the snapped one into its
 * holder's player and records it as current, state that onPause, downloadCurrent and onRefresh
 * then read. Server replies reach onResponse and are applied on uiHandler's thread, by action
 * name.
 */
package app.wall;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.content.BaseTabFragment;
import app.createdoc.DataRequest;
import app.createdoc.ResponseParser;
import app.feed.post.DocumentPostHolder;
import app.home.list.SmartListAdapter;
import app.home.list.WallCallback;
import app.model.ContentItem2;
import app.model.DocumentPath;
import app.model.Folder;
import app.model.Section;
import app.model.ThemeSettings;
import app.model.UserProfile2;
import app.model.UserSession;
import app.threading.IntentFilters;
import app.assets.ui.DialogUtils;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.PlaybackHelper;
import app.assets.ui.ResultListener;
import app.requests.MarkReadRequest;
import app.responses.FolderResponse;
import requests.FolderRequest;
import requests.FolderRequestFactory;
import views.ScreenCallbacks;
import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import com.zenmeren.pelriren.smartlists.WallRecyclerView;
import dialog.SpinnerDialog;
import media.MediaDialog;
import loader.DocumentLoader;
import types.DocumentType;
import app.player.VideoPlayer2;
import config.AppConfig;
import app.documents.DocumentActionListener;
import paths.CompletedUsersResponse;
import paths.PathResponse;
import paths.PathItemResponse;
import network.NetworkUtils;
import network.ServerResponse;
import broadcast.LocalBroadcast;
import pelriren.api.QuizRequest;
import pelriren.api.SearchResponseParser;
import pelriren.api.UserActionRequest;
import pelriren.api.UserDataParser;

import java.util.ArrayList;
import java.util.Objects;

public class SmartListFragment extends BaseTabFragment implements WallCallback, ScreenCallbacks, ResultListener, DocumentActionListener, VideoPlayer2.Listener {

    public WallRecyclerView recyclerView;
    /**
     * listType and listMode come from the SMART_LIST_TYPE and SMART_LIST_MODE arguments; listMode
     * 0 is a vertical list, 1 a horizontal one and 2 a two-column grid, and playback on snap runs
     * only for mode 0 with type 7.
     */
    public int listType;
    public int listMode;
    public SmartListAdapter adapter;

    /**
     * Adapter position of the last snapped item, null until the first snap; a non-null value makes
     * onResume set ignoreAutoPlay.
     */
    public Integer lastPosition;
    /**
     * True from startPlayback in onItemSnapped until releasePlayback in onPause or on a later snap
     * that changes the focused view.
     */
    public boolean videoPlaying;
    /**
     * Set by onPause so that the next snap sets up playback again even when the focused view has
     * not changed; cleared when that snap finishes.
     */
    public boolean scrollPending;

    /**
     * currentDocument, lastView and currentHolder describe the last snapped document; they are
     * assigned in a posted runnable, so they lag one message behind onItemSnapped.
     */
    public ContentItem2 currentDocument;
    public View lastView;

    public SpinnerDialog loadingDialog;

    public String title;
    public AppConfig presenter;
    public Handler uiHandler;
    public ContentItem2 startDocument;


    public boolean materialSection;
    /**
     * Suppresses autoplay for the one snap after a resume that follows an earlier snap;
     * onItemSnapped clears it once a player has been given its document.
     */
    public boolean ignoreAutoPlay;

    public MediaDialog mediaDialog;
    public RecyclerView.ViewHolder currentHolder;
    /**
     * Set by setSections, or started empty and filled by folder replies when none were given.
     */
    public ArrayList<Section> sections;

    /**
     * Flat list of header items and documents; receivers use its indexes as adapter positions when
     * they redraw a row.
     */
    public ArrayList<ContentItem2> documents;

    /**
     * On UPDATE_COMMENT with an add or remove action, writes TOTAL_COMMENTS through setOwnerId
     * into every item whose creator id equals DOC_ID and redraws it; other actions are ignored.
     */
    public final BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            long comments = bundle.getLong("TOTAL_COMMENTS");
            long docId = bundle.getLong("DOC_ID");
            String action = bundle.getString("COMMENT_ACTION");

            if (!action.equals("COMMENT_ACTION_ADD") && !action.equals("COMMENT_ACTION_REMOVE")) return;

            // documents stays null until showSections first runs, so a broadcast arriving earlier
            // is dropped.
            if (documents == null) return;
            for (int i = 0; i < documents.size(); i++) {
                ContentItem2 aux = documents.get(i);
                if (aux.getCreatorId() != null && aux.getCreatorId().equals(docId)) {
                    aux.setOwnerId(comments);
                    refreshItem(i);
                }
            }
        }
    };

    /**
     * The id is read as a long and held in a long, so the comparison below unboxes the creator id
     * and compares the two numerically rather than by reference.
     */
    public final BroadcastReceiver favouriteReceiver = new BroadcastReceiver() {
        // On UPDATE_FAVOURITE, sets the available flag of every item matching DOC_ID to the
        // favourite extra; a missing DOC_ID reads as -1.
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            boolean favourite = bundle.getBoolean("favourite");
            long docId = bundle.getLong("DOC_ID", -1);

            if (documents == null) return;
            for (int i = 0; i < documents.size(); i++) {
                ContentItem2 aux = documents.get(i);
                if (aux.getCreatorId() != null && aux.getCreatorId() == docId) {
                    aux.setAvailable(favourite);
                    refreshItem(i);
                }
            }
        }
    };

    /**
     * On UPDATE_LIKE, sets the liked flag of each item whose creator id equals DOC_ID (-1 when
     * absent) and redraws each one.
     */
    public final BroadcastReceiver likeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            boolean liked = bundle.getBoolean("like");
            long docId = bundle.getLong("DOC_ID", -1);

            if (documents == null) return;
            for (int i = 0; i < documents.size(); i++) {
                ContentItem2 aux = documents.get(i);
                if (aux.getCreatorId() != null && aux.getCreatorId() == docId) {
                    aux.setLiked(liked);
                    refreshItem(i);
                }
            }
        }
    };

    /**
     * On PATH_SCROLL_TO, finds the item with DOC_ID, expands every item whose section has the same
     * path id and scrolls to the found item. Example: header A and doc 10 in a section with path
     * 5, header B and doc 11 in one with path 7; DOC_ID 11 gives path 7, items 2 and 3 expand and
     * the list scrolls to 3.
     */
    public final BroadcastReceiver scrollReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            long docId = bundle.getLong("DOC_ID", -1);
            int index = 0;
            ArrayList<Integer> selecteds = new ArrayList<>();
            // null until the target item is found: nothing is expanded without it.
            Long pathId = null;
            if (documents == null) return;
            // The search does not stop at the first hit, so the last item with this creator id
            // decides the path and the target; with no match nothing expands and the list scrolls
            // to 0.
            for (int i = 0; i < documents.size(); i++) {
                ContentItem2 aux = documents.get(i);
                if (aux.getCreatorId() != null && aux.getCreatorId() == docId) {
                    pathId = aux.settings.getPathId();
                    index = i;
                }
            }
            // Header items carry their section too, so a section's header is expanded along with
            // its documents.
            for (int i = 0; i < documents.size(); i++) {
                ContentItem2 aux = documents.get(i);
                if (pathId != null && pathId.equals(aux.settings.getPathId())) {
                    aux.expanded = true;
                    selecteds.add(i);
                }
            }
            // The whole list is handed back to the adapter, each expanded row is redrawn, then the
            // list jumps to the target without smooth scrolling.
            adapter.replaceItems(documents, false);
            for (int i = 0; i < selecteds.size(); i++) {
                adapter.notifyItemChanged(selecteds.get(i));
            }
            recyclerView.scrollToPosition(index);
        }
    };

    /**
     * On UPDATE_DOCUMENT, copies the parcelled document's state into every item with its creator
     * id and redraws those rows.
     */
    public final BroadcastReceiver documentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            ContentItem2 data = bundle.getParcelable("DOCUMENT");
            if (documents == null) return;
            for (int i = 0; i < documents.size(); i++) {
                ContentItem2 aux = documents.get(i);
                if (aux == null) continue;
                if (aux.getCreatorId() != null && aux.getCreatorId().equals(data.getCreatorId())) {
                    aux.setArchived( data.getArchived());
                    aux.setSortOrder( data.getSortOrder());
                    aux.setAvailable( data.getAvailable());
                    aux.setProgress( data.getProgress());
                    aux.setCreatedTime( data.getCreatedTime());
                    aux.setSourceId( data.getSourceId());
                    aux.setLevel( data.getLevel());
                    // Locked is only ever raised here: an item already locked stays locked
                    // whatever the broadcast says.
                    if (!aux.getLocked())
                        aux.setLocked( data.getLocked());

                    // A page count is taken when the item has none or the new one is smaller, so
                    // it only goes down: an item at 5 becomes 3 on a broadcast of 3 but stays 5 on
                    // 7.
                    if (data.getPageCount() != null && (aux.getPageCount() == null || data.getPageCount() < aux.getPageCount()))
                        aux.setPageCount( data.getPageCount());

                    aux.setPinned( data.getPinned());
                    aux.setVisible( data.isAvailable());
                    refreshItem(i);
                }
            }
        }
    };

    /**
     * On REMOVE_NEW, clears the pinned flag of items matching DOC_ID and redraws them.
     */
    public final BroadcastReceiver newReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();

            long id = bundle.getLong( "DOC_ID");

            if (documents == null) return;
            for (int i = 0; i < documents.size(); i++) {
                ContentItem2 aux = documents.get(i);
                if (aux == null) continue;
                if (aux.getCreatorId() != null && aux.getCreatorId() == id) {
                    documents.get(i).setPinned(false);
                    if (adapter != null)
                        refreshItem(i);
                }
            }
        }
    };

    /**
     * On PAUSE_VIDEO, pauses the player of the last snapped holder when it is a
     * DocumentPostHolder.
     */
    public final BroadcastReceiver videoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
             if (currentHolder != null && currentHolder instanceof DocumentPostHolder)
                 ((DocumentPostHolder)currentHolder).videoPlayer.pause();
        }
    };

    /**
     * Shows the sections that setSections gave, or, for a world tab given none, loads the tab's
     * folder. startDocument may still be null here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Created on the thread running onCreateView, so runnables that onResponse and
        // onDocumentDownloaded post to it run on that thread.
        uiHandler = new Handler();
        presenter = AppConfig.instance;
        ThemeSettings.load();
        // Receivers are registered only when requireActivity() is non-null; V() unregisters all seven under the
        // same condition, so the two lists must be kept in step.
        if (requireActivity() != null) {
            // PATH_SCROLL_TO uses a helper-built filter; each other receiver gets a plain
            // IntentFilter holding its one action.
            IntentFilter textFilter = IntentFilters.forAction("PATH_SCROLL_TO");
            LocalBroadcast.getInstance(requireActivity()).registerReceiver(scrollReceiver, textFilter);
            IntentFilter commentFilter = new IntentFilter();
            commentFilter.addAction("UPDATE_COMMENT");
            LocalBroadcast.getInstance( requireActivity()).registerReceiver(commentReceiver, commentFilter);
            IntentFilter favouriteFilter = new IntentFilter();
            favouriteFilter.addAction("UPDATE_FAVOURITE");
            LocalBroadcast.getInstance( requireActivity()).registerReceiver(favouriteReceiver, favouriteFilter);
            IntentFilter likeFilter = new IntentFilter();
            likeFilter.addAction("UPDATE_LIKE");
            LocalBroadcast.getInstance( requireActivity()).registerReceiver(likeReceiver, likeFilter);
            IntentFilter newFilter = new IntentFilter();
            newFilter.addAction("REMOVE_NEW");
            LocalBroadcast.getInstance( requireActivity()).registerReceiver(newReceiver, newFilter);
            IntentFilter documentFilter = new IntentFilter();
            documentFilter.addAction("UPDATE_DOCUMENT");
            LocalBroadcast.getInstance( requireActivity()).registerReceiver(documentReceiver, documentFilter);
            IntentFilter videoFiler = new IntentFilter();
            videoFiler.addAction("PAUSE_VIDEO");
            LocalBroadcast.getInstance( requireActivity()).registerReceiver(videoReceiver, videoFiler);

        }
        // Without arguments the int fields keep 0, so the list is type 0 in vertical mode.
        if (getArguments() != null) {
            listType = getArguments().getInt("SMART_LIST_TYPE");
            listMode = getArguments().getInt("SMART_LIST_MODE");
            getArguments().getBoolean("IS_WALL_PATH");
            materialSection = getArguments().getBoolean("IS_MATERIAL_SECTION");
        }

        recyclerView = (WallRecyclerView) rootView.findViewById(R.id.recycler_smart_list);

        // Keeps up to ten rows that have just left the screen without rebinding them when they
        // come back.
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setCallback(this);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Change animations are turned off so notifyItemChanged from refreshItem redraws a row in
        // place; the next line then removes the animator altogether.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        recyclerView.setItemAnimator(null);
        // With splitting off, a touch stream goes to one child only.
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        // The adapter gets startDocument's schedule, so setSections must have run first for it to
        // be non-null; otherwise null is passed.
        adapter = new SmartListAdapter(requireActivity(), this, listType, listMode, recyclerView, startDocument != null ? startDocument.schedule : null, materialSection, -1, "");

        // Horizontal lists of type 6 or 12 also get a PagerSnapHelper, so they settle one item at
        // a time.
        if (listMode == 2) {
            recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 2));
            recyclerView.setAdapter(adapter);
        } else if (listMode == 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        } else if (listMode == 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL,false));
            recyclerView.setAdapter(adapter);

            if (listType == 6 || listType == 12) {
                PagerSnapHelper snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(recyclerView);
            }
        }

        recyclerView.setAdapter(adapter);
        // A world tab's wall is given no sections: its folder's documents are loaded as its section.
        if (sections == null) {
            sections = new ArrayList<>();
            // Until a reply appends a section, the showSections call below shows an empty list.
            requestWithConnectionCheck(new FolderRequest(getArguments().getLong("FOLDER_ID"), 0, false), new FolderRequestFactory(1), this);
        }
        showSections();
        recyclerView.bringToFront();
        return rootView;
    }

    /** Lists the sections: each a header item followed by its documents. */
    public void showSections() {
        // Rebuilt on each call, but document items are the same objects the sections hold, so
        // flags set by receivers survive; header items are new each time.
        documents = new ArrayList<>();
        // Each section gets a header item followed by its documents.
        for (Section s: sections) {
            // A header item is marked by the SECTION subtitle and carries its section as settings.
            ContentItem2 aux = new ContentItem2();
            aux.setSubtitle("SECTION");
            aux.settings = s;
            documents.add(aux);
            for (ContentItem2 item : s.getDocuments()) {
                item.settings = s;
                // A collapsed section forces its items closed; in an open one each item keeps its
                // flag. Example: section A with two docs, collapsed, and B with one doc give five
                // items: A, two closed docs, B, one doc.
                if ( s.isCollapsed()) {
                    item.expanded = false;
                }
                documents.add(item);
            }
        }
        // The adapter gets the new list and is then redrawn in full, since any position may have
        // moved.
        adapter.replaceItems(documents, false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes effect only before onCreateView, which chooses between listing these sections and
     * loading a folder and passes startDocument's schedule to the adapter.
     */
    public void setSections(ArrayList<Section> sections, ContentItem2 item2) {
        new ArrayList<>();
        this.sections = sections;
        this.startDocument = item2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the same seven receivers that onCreateView registered.
        if (requireActivity() != null) {
            LocalBroadcast.getInstance(requireActivity()).unregisterReceiver(scrollReceiver);
            LocalBroadcast.getInstance(requireActivity()).unregisterReceiver(commentReceiver);
            LocalBroadcast.getInstance( requireActivity()).unregisterReceiver(newReceiver);
            LocalBroadcast.getInstance( requireActivity()).unregisterReceiver(documentReceiver);
            LocalBroadcast.getInstance( requireActivity()).unregisterReceiver(videoReceiver);
            LocalBroadcast.getInstance(requireActivity()).unregisterReceiver(favouriteReceiver);
            LocalBroadcast.getInstance(requireActivity()).unregisterReceiver(likeReceiver);
        }
        // Pairs with registerListener in onResume.
        presenter.unregisterListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        scrollPending = true;
        // Only type-7 lists start playback on snap, so only they release it here; videoPlaying is
        // cleared so a later snap may start one again.
        if (listType == 7) {
            if (requireActivity() != null) {
                if (currentDocument != null && videoPlaying) {
                    presenter.releasePlayback(requireActivity(), currentDocument);
                    PlaybackHelper.stop();
                    videoPlaying = false;
                }
            }
        }

        // In every list type, the last snapped post's player is paused.
        if (currentHolder != null && currentHolder instanceof DocumentPostHolder) {
            ((DocumentPostHolder)currentHolder).videoPlayer.pause();
        }
    }

    @Override
    public void showLoadingDialog() {
        // The dialog stays open until onResume cancels it.
        loadingDialog = new SpinnerDialog(requireActivity());
        loadingDialog.show();
    }

    /**
     * Posts notifyItemChanged for one adapter position to the calling thread's looper instead of
     * notifying at once, so a redraw asked for from a receiver or a scroll callback runs after
     * that callback returns; RecyclerView rejects change notifications made while it computes a
     * layout or scrolls. With no adapter it does nothing.
     */
    public void refreshItem(final int position) {
        try {
            if (adapter != null) {
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemChanged(position);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (loadingDialog != null) loadingDialog.cancel();
        if (lastPosition != null)
            ignoreAutoPlay = true;
        // Pairs with unregisterListener in onDestroyView.
        presenter.registerListener(this);
    }

    @Override
    public void onDocumentDownloaded(final ContentItem2 data, final long size) {
       // The size dialog is shown on uiHandler, while the list item below is updated on the
       // calling thread.
       uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Paths, and sizes of zero or less, show no dialog.
                if (!data.getType().equals(DocumentType.PATH)) {
                    if (size > 0) {
                        mediaDialog = MediaDialog.create(requireActivity(), size);
                        mediaDialog.show();
                    }
                }
            }
        });

        // A missing page count is stored as 0.
        int pageCount = data.getPageCount() == null ? 0 : data.getPageCount();

        if (documents == null) return;

        // Only the first matching item is updated. Items without a creator id, such as section
        // headers, are skipped.
        for (int i = 0; i < documents.size(); i++) {
            ContentItem2 aux = documents.get(i);
            if (aux.getCreatorId() != null && aux.getCreatorId().equals(data.getCreatorId())) {
                aux.setPageCount(pageCount);
                aux.setLocked(data.getLocked());
                aux.setVisible(data.isAvailable());
                aux.setPinned(false);
                refreshItem(i);
                break;
            }
        }
    }

    @Override
    public void onItemSelected(ContentItem2 item) {
        // Sends a read mark for the item's creator id, paired with a DocumentLoader for the same
        // item.
        requestWithConnectionCheck(new MarkReadRequest(item.getCreatorId()), new DocumentLoader(requireActivity(), item), this);
    }

    @Override
    public void onDocumentAction(ContentItem2 item) {
        // A path listed without its data asks for it (GET_PATH), as the documents page does.
        requestWithConnectionCheck(new DataRequest(item.getDescription(), 4), new ResponseParser(4), this);
    }

    // Called when the list snaps to an item: stops the previous playback and prepares the snapped document.
    @Override
    public void onItemSnapped(int position, int lastPosition) {
        // Only vertical lists react, and only to a position inside the adapter; the other modes
        // ignore snaps.
        if (listMode == 0 && adapter.getItemCount() != 0 && position < adapter.getItemCount()) {
           // The previous post's player is stopped for every list type, before the type check
           // below.
           if (currentHolder != null && currentHolder instanceof DocumentPostHolder)
               ((DocumentPostHolder)currentHolder).videoPlayer.stop();

            if (requireActivity() instanceof Activity && ((Activity) requireActivity()).isFinishing()) return;

            recyclerView.setSnapTime(false);
            recyclerView.setLastSnap(position);
            // lastPosition here is the callback's parameter, used as a child index among attached
            // views; -1 falls back to the view saved by the previous snap.
            View focused = lastPosition == -1 ? lastView : recyclerView.getChildAt(lastPosition);
            RecyclerView.Adapter recyclerAdapter = recyclerView.getAdapter();
            Objects.requireNonNull(recyclerAdapter);
            // Snapping to the last item with a previous index of 1 and no child there uses the
            // first attached child. Example: eight items, snap to 7, previous 1 and getChildAt(1)
            // null, so child 0 is taken.
            if (position == recyclerAdapter.getItemCount() - 1 && focused == null && lastPosition == 1)
                focused = recyclerView.getChildAt(0);

            final View view = focused;
            // Everything below handles playback, which only type-7 lists do.
            if (listType != 7) return;
            // Setup runs when onPause asked for it or when the focused view differs from the last
            // one; a repeat snap to the same view only clears scrollPending.
            if (scrollPending || (lastView == null || !lastView.equals(focused))) {
                if (currentDocument != null && videoPlaying) {
                    presenter.releasePlayback(requireActivity(), currentDocument);
                    PlaybackHelper.stop();
                    videoPlaying = false;
                }
                // -1 means the focused view has no adapter position, so nothing is set up.
                final int itemPosition = recyclerView.getChildAdapterPosition(focused);
                if (itemPosition == -1) {
                    scrollPending = false;
                    return;
                }
                final ContentItem2 item = (ContentItem2) ((SmartListAdapter) recyclerView.getAdapter()).items.get(itemPosition);

                // Only post holders with a creator id other than -1 get the player set up; other
                // holders go straight to the step below.
                if (recyclerView.getChildViewHolder(focused) instanceof DocumentPostHolder && item.getCreatorId() != -1) {
                    DocumentPostHolder holder = (DocumentPostHolder) recyclerView.getChildViewHolder(focused);
                    try {
                        VideoPlayer2 player = holder.videoPlayer;
                        player.listener = this;
                        boolean autoPlay = false;
                        // Autoplay needs a session, no resume suppression, the user's autoplay
                        // setting, and either Wi-Fi or a cached copy.
                        if (UserSession.getCurrent() != null && !ignoreAutoPlay && UserSession.getCurrent().isAutoPlayEnabled()) {
                            Context context = requireActivity();
                            Objects.requireNonNull(context);
                            if (NetworkUtils.isWifiConnected(context) || item.isCached()) autoPlay = true;
                        }

                        player.setAutoPlay(autoPlay);
                        player.setDocument(item);
                        // The resume suppression lasts for this one setup only.
                        ignoreAutoPlay = false;
                        if (UserSession.getCurrent() != null && item.getType().equals(DocumentType.GALLERY))
                            holder.scrollGalleryTo(0, 0);
                        // Source order: the downloaded local file, else the item's label when
                        // connected; offline audio or video stops and shows the unavailable
                        // message, and other types just stop.
                        if (item.isAudioOrVideo() && item.isDownloaded())
                            player.load("file:///" + item.getLocalPath());
                        else if (requireActivity() != null && item.isAudioOrVideo() && NetworkUtils.isConnected(requireActivity()))
                            player.load(item.getLabel());
                        else if (item.isAudioOrVideo()) {
                            player.stop();
                            DialogUtils.showMessage(requireActivity(), LocalizedStrings.getLocalizedString(R.string.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));
                        } else
                            player.stop();
                        refreshItem(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Items without a creator id, or with -1, are not recorded as current.
                if (item.getCreatorId() != null && item.getCreatorId() != -1) {
                    final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(focused);
                    final Handler handler = new Handler();
                    // Posted rather than assigned, so currentDocument and lastView keep the
                    // previous snap until this runs; the field lastPosition is reached through
                    // SmartListFragment.this because the parameter shadows it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            currentDocument = item;
                            SmartListFragment.this.lastPosition = position;
                            lastView = view;
                            currentHolder = holder;
                        }
                    });
                    // A pinned item is reported as opened and then unpinned, so later snaps do not
                    // report it again.
                    if (item.getPinned()) {
                        presenter.trackOpen(requireActivity(), item);
                        item.setPinned(false);
                    }
                    if (UserSession.getCurrent() != null && (item.getType().equals(DocumentType.GALLERY) || item.getType().equals(DocumentType.IMAGE) || item.getType().equals(DocumentType.VIDEO) || item.getType().equals(DocumentType.AUDIO))) {
                        if (item.getType().equals(DocumentType.IMAGE))
                            AppConfig.instance.markImageViewed(requireActivity(), item);

                        // Playback starts only when none is running and the item can be reached,
                        // online or downloaded; the item is locked before startPlayback.
                        if (!videoPlaying && requireActivity() != null && (NetworkUtils.isConnected(requireActivity()) || item.isDownloaded())) {
                            item.setLocked(true);
                            presenter.startPlayback(requireActivity(), item.getCreatorId());
                            videoPlaying = true;
                            // An unavailable linked item also gets a PlaybackStarter one second
                            // later, which passes its page and view counts to
                            // PlaybackHelper.start.
                            if (!item.isAvailable() && item.isLinked()) {
                                new Handler().postDelayed(new PlaybackStarter(this, item), 1000L);
                            }
                        }
                        // Media items are marked read on each such snap, whether or not playback
                        // started.
                        onItemSelected(item);
                    }
                }
            }
            // Reached only for type-7 vertical lists, so other types keep scrollPending as onPause
            // left it.
            scrollPending = false;
        }
    }

    @Override
    public int getListHeight() {
        // The view's current height, which is 0 before the first layout.
        return recyclerView.getHeight();
    }

    @Override
    public void onResponse(String data, ServerResponse serverResponse) {
        // A failure in the base handling is printed and does not stop the branches below.
        try {
            super.onResponse(data, serverResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String action = data;
        final ServerResponse response = serverResponse;
        // Every branch runs on uiHandler and only for a successful response; the action string
        // picks the branch and the type the response is cast to.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (response != null && response.success) {
                    // The fresh item replaces the first adapter item with the same creator id,
                    // taking over its expanded state, section, string id, blocked and selected
                    // flags, and is marked hidden and pinned; with no match nothing is replaced,
                    // but the list still redraws in full.
                    if (action.equals("GET_PATH_ITEM")) {
                        PathItemResponse pathItemResponse = (PathItemResponse) response;
                        ContentItem2 documentItem = pathItemResponse.item;
                        if (documentItem == null) return;
                        SmartListAdapter adapter = SmartListFragment.this.adapter;
                        // Replace the matching item, keeping its list state.
                        for (int i = 0; i < adapter.items.size(); i++) {
                            if (!documentItem.getCreatorId().equals(((ContentItem2) adapter.items.get(i)).getCreatorId())) continue;
                            documentItem.hidden = true;
                            documentItem.expanded = ((ContentItem2) adapter.items.get(i)).expanded;
                            documentItem.pinned = true;
                            documentItem.settings = ((ContentItem2) adapter.items.get(i)).settings;
                            documentItem.stringId = ((ContentItem2) adapter.items.get(i)).stringId;
                            documentItem.blocked = ((ContentItem2) adapter.items.get(i)).blocked;
                            documentItem.selected = ((ContentItem2) adapter.items.get(i)).selected;
                            adapter.items.set(i, documentItem);
                            break;
                        }
                        adapter.notifyDataSetChanged();
                    } else if (action.equals("GET_DOCUMENTATION_BY_FOLDER")) {
                        Folder folder = ((FolderResponse) response).folder;
                        Section section = new Section();
                        section.values.put(section.columns.title, folder.getName());
                        section.getDocuments().addAll(folder.getDocuments());
                        sections.add(section);
                        showSections();
                    } else if (action.equals("GET_PATH")) {
                        // The path's document listed here gets its data, which its tap opens by.
                        DocumentPath path = ((PathResponse) response).path;
                        // Items are matched by document id, not creator id, and every match gets
                        // the path.
                        for (int i = 0; documents != null && i < documents.size(); i++) {
                            if (path.getDocumentId().equals(documents.get(i).getId())) {
                                documents.get(i).schedule = path;
                                refreshItem(i);
                            }
                        }
                    } else if (action.equals("GET_COMPLETED_USERS_DOC")) {
                        CompletedUsersResponse completedUsersResponse = (CompletedUsersResponse) response;
                        SmartListAdapter adapter = SmartListFragment.this.adapter;
                        ArrayList<UserProfile2> data = completedUsersResponse.users;
                        int completed = completedUsersResponse.getTotal();
                        for (ContentItem2 item: (ArrayList<ContentItem2>) adapter.items) {
                            if (item.getType().equals(DocumentType.PATH_WALL)) {
                                item.pinned = true;
                                item.completedCount = completed;
                                item.completedUsers = data;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void downloadCurrent() {
        // Downloads the last snapped document only if it is not yet available and the device is
        // connected; before any snap currentDocument is null and nothing happens.
        if (currentDocument != null && !currentDocument.isAvailable() && requireActivity() != null && NetworkUtils.isConnected(requireActivity()))
            presenter.downloadDocument(requireActivity(), currentDocument.getCreatorId());
    }

    @Override
    public void onDocumentChanged(long documentId) {

    }

    @Override
    public void onUserActionRequested(ContentItem2 item) {
        // Like every request here, it goes through requestWithConnectionCheck with this fragment
        // as the listener.
        requestWithConnectionCheck(new UserActionRequest( item.getCreatorId()), new UserDataParser(2), this);
    }

    @Override
    public void onQuizRequested(ContentItem2 item) {
        final ContentItem2 aux = item;
        // The quiz is requested only when startDocument is set and its schedule is active.
        if (startDocument != null && startDocument.schedule != null && startDocument.schedule.isActive()) {
            // The quiz is keyed by the tapped item's string id, not by startDocument.
            requestWithConnectionCheck(new QuizRequest(aux.stringId, false), new SearchResponseParser(2), this);
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_smart_list;
    }



    @Override
    public void onRefresh() {
        // Refreshes the last snapped document; currentDocument stays null until a snap has run its
        // posted update.
        AppConfig.instance.refreshDocument(requireActivity(), currentDocument);
    }
}
