/*
 * Shows a tree of document folders as a stack of child DocumentsFragment pages, taking each folder
 * from the DocumentRepository cache or requesting it with a FolderRequest through ApiCall.
 * openFolder picks the cache or the network. onResponse stores plain loads in the repository and
 * hands the folder to showFolder, which posts a DocumentRefreshTask on handler2 to push a page or
 * refill the top one. folderStack mirrors the child back stack, and pendingFragments keeps pages
 * built while detached until onAttach commits them. navigationEnabled and pendingFolderId are
 * shared with DocumentRefreshTask so that a second folder pick is refused until the chosen folder
 * has been shown. Local broadcasts, registered in onCreateView and unregistered in onDestroyView,
 * patch documents in loadedFolder, reload the list, start the creation animation or follow
 * shortcuts.
 */
package app.document.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenmeren.pelriren.docs.coco.CreateDocAnimationActivity;
import com.zenmeren.pelriren.menu.FragmentContainerActivity;
import com.zenmeren.pelriren.menu.MenuActivity;

import network.ApiCall;
import network.ServerResponse;
import app.base.BaseFragment;
import broadcast.LocalBroadcast;
import app.content.BaseTabFragment;
import content.TabHost;
import views.DialogView;
import storage.DownloadQueue;
import app.threading.IntentFilters;
import app.model.ContentItem2;
import app.model.Document;
import app.model.Folder;
import app.model.FolderNode;
import app.model.Game;
import app.model.ShortcutTarget;
import app.model.UserSession;
import network.NetworkUtils;
import requests.FolderRequest;
import requests.FolderRequestFactory;
import app.responses.FolderResponse;
import app.subscriptions.Unsubscriber;
import app.chat.MultiRunnable;
import app.assets.ui.DialogUtils;
import app.assets.ui.LocalizedStrings;
import upload.UploadButtonController;
import app.camera.DispatchTask;
import app.camera.FlagUtils;

import java.util.ArrayList;
import java.util.Objects;

public class DocumentManagerFragment extends BaseTabFragment
        implements DialogView, ChatRoomBase, FolderListController {

    public static final int DEFAULT_TAB_ID = 0;

    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    public long folderId;
    /** Null until set or read from the user session. */
    public Boolean animationsEnabled;
    /**
     * Pages in the order they were committed to the child back stack. navigateBack and
     * DocumentRefreshTask treat the last element as the visible page, so every push and pop must
     * also update this list.
     */
    public ArrayList<DocumentsFragment> folderStack;
    /**
     * Tile colour of currentFolder, passed to the next page as ARGS_TILE_PARENT_COLOR;
     * onFolderChanged takes it from the tapped tile.
     */
    public int folderColor;
    /**
     * Folder shown on the top page; every assignment in this code also writes the static
     * Folder.current, so the two stay equal.
     */
    public Folder currentFolder;
    /**
     * Root of the tree as last delivered, set in showFolder only for the root or for the sole
     * child shown in its place. The broadcast receivers look documents up here and do nothing
     * while it is null.
     */
    public Folder loadedFolder;
    /**
     * Pages that pushFolderFragment built while the fragment was not added, waiting for onAttach
     * to commit them.
     */
    public ArrayList<DocumentsFragment> pendingFragments;
    /**
     * Bound to the looper of the thread that runs onCreateView; folder results, refreshes and
     * error handling are posted here rather than run inline.
     */
    public Handler handler2;
    /**
     * False until DocumentRefreshTask pushes the first page; after that, runs only refill or
     * rebuild the stack.
     */
    public boolean initialized;
    /**
     * -1 when no folder change is waiting; otherwise the id picked in onFolderChanged, which
     * DocumentRefreshTask matches against the arriving folder to push it as a new page.
     */
    public long pendingFolderId;
    /**
     * Cleared by onFolderChanged while its folder loads and set again at the end of
     * DocumentRefreshTask.run; while it is false, further picks only show the not-accessible
     * message.
     */
    public boolean navigationEnabled;

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    public DocumentManagerFragment() {
        super();
        this.initialized     = false;
        this.pendingFolderId = -1L;
        this.navigationEnabled = true;
    }

    // -------------------------------------------------------------------------
    // HandleApiResult
    // -------------------------------------------------------------------------

    @Override
    public final void onResponse(String tag, ServerResponse response) {
        // The superclass handling is wrapped so that an exception there cannot stop the folder
        // below from being shown.
        try {
            super.onResponse(tag, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted for every response, successful or not.
        this.scheduleRefresh();
        // Only successful responses are acted on, and both handled tags carry a FolderResponse,
        // which the casts below rely on.
        if (response.success) {
            String FN_SERVICE_CACHE_VALIDATE = tag;
            Objects.requireNonNull(FN_SERVICE_CACHE_VALIDATE);
            // A forced reload is shown with isRefresh true and is not written to the repository
            // here; refreshDocuments removed the old entry before requesting it.
            if (FN_SERVICE_CACHE_VALIDATE.equals("GET_DOCUMENTATION_BY_FOLDER_REFRESH")) {
                this.showFolder(
                        ((FolderResponse) response).folder,
                        true);
            } else if (FN_SERVICE_CACHE_VALIDATE.equals("GET_DOCUMENTATION_BY_FOLDER")) {
                // kept, as openFolder and showFolder read loaded folders from the repository
                DocumentRepository.getInstance().documentationsById.put(((FolderResponse) response).folder.getId(), ((FolderResponse) response).folder);
                // isRefresh false reaches DocumentRefreshTask as forceRefresh, which it passes
                // negated to applyFilters.
                this.showFolder(
                        ((FolderResponse) response).folder,
                        false);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Life cycle
    // -------------------------------------------------------------------------

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Null until onCreateView has created the lists, so the first attach commits nothing.
        if (pendingFragments != null) {
            while (pendingFragments.size() != 0) {
                DocumentsFragment df = pendingFragments.remove(0);
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                int i  = com.bizfit.geppsac.R.anim.enter_from_right;
                int i2 = com.bizfit.geppsac.R.anim.exit_to_left;
                int i3 = com.bizfit.geppsac.R.anim.enter_from_left;
                int i4 = com.bizfit.geppsac.R.anim.exit_to_right;

                // The first pair animates the push and the second pair plays when this back stack
                // entry is popped, matching pushFolderFragment.
                transaction.setCustomAnimations(i, i2, i3, i4);
                transaction.replace(com.bizfit.geppsac.R.id.fragment_manager_container, df);
                transaction.addToBackStack(null);
                transaction.commit();
                // Recorded only once committed, so folderStack and the back stack grow together.
                folderStack.add(df);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Accessed but unused
        DocumentRepository.getInstance();

        View view = this.rootView;

        // The upload controls are built only for a session that exists and can upload.
        if (UserSession.getCurrent() != null && UserSession.getCurrent().canUpload()) {
            new UploadButtonController(view.findViewById(com.bizfit.geppsac.R.id.container_fab_upload_documentation),
                    view.findViewById(com.bizfit.geppsac.R.id.fragment_doc_bg_view),
                    this.getContext());
        }

        // The session value is read only when setAnimationsEnabled or an earlier view has not set
        // it yet.
        if (animationsEnabled == null && UserSession.getCurrent() != null) {
            UserSession session2 = UserSession.getCurrent();
            animationsEnabled = (Boolean) session2.properties.get(session2.keys.animationsEnabled);
        }

        // A missing FOLDER_ID reads as 0 from Bundle.getLong, so an absent or zero argument leaves
        // folderId as it was; a start id of 0 makes isRootFolder accept any folder before the
        // first page.
        if (this.getArguments() != null
                && this.getArguments().getLong("FOLDER_ID") != 0L) {
            folderId = this.getArguments().getLong("FOLDER_ID");
        }

        // Register broadcast receivers
        IntentFilter filter = IntentFilters.forAction("UPDATE_DOCUMENT");
        LocalBroadcast.getInstance(this.getContext()).registerReceiver(updateReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("UPDATE_PROGRESS");
        LocalBroadcast.getInstance(this.getContext()).registerReceiver(progressReceiver, filter2);

        IntentFilter filter3 = new IntentFilter();
        filter3.addAction("REMOVE_NEW");
        LocalBroadcast.getInstance(this.getContext()).registerReceiver(removeNewReceiver, filter3);

        IntentFilter filter4 = new IntentFilter();
        filter4.addAction("IMAGE_GALLERY_SHORTCUT_ACTION");
        LocalBroadcast.getInstance(this.getContext()).registerReceiver(shortcutReceiver, filter4);

        // Unregistering first keeps a repeated onCreateView from registering reloadReceiver twice;
        // any exception from unregistering is ignored.
        try {
            LocalBroadcast.getInstance(this.getContext()).unregisterReceiver(reloadReceiver);
        } catch (Exception unused) {
        }
        IntentFilter filter5 = IntentFilters.forAction("REFRESH_DOCUMENTATION");
        LocalBroadcast.getInstance(this.getContext()).registerReceiver(reloadReceiver, filter5);

        IntentFilter filter6 = new IntentFilter();
        filter6.addAction("SHOW_ANIMATION_CREATE_DOCUMENT");
        LocalBroadcast.getInstance(this.getContext()).registerReceiver(createDocReceiver, filter6);

        // Fallback bar colour used when no theme is set.
        int color = -7829368;
        if (this.theme != null) {
            color = this.theme.getPrimaryColor();
        }
        if (this.loadingContainer != null && this.progressWheel != null) {
            // A colour of 0 makes the loading container transparent, so only the wheel shows.
            this.loadingContainer.setBackgroundColor(0);
            this.progressWheel.setBarColor(color);
        }

        // These must exist before openFolder below: a cached folder makes showFolder post to
        // handler2 at once, and pushFolderFragment appends to both lists. Recreating them also
        // drops pages left from an earlier view.
        this.handler2 = new Handler();
        this.folderStack      = new ArrayList<>();
        this.pendingFragments = new ArrayList<>();

        this.showLoading();
        // Only when online is the GET_DOCUMENTATION_BY_FOLDER entry removed from the
        // DownloadQueue.
        if (this.getContext() != null && NetworkUtils.isConnected(this.getContext())) {
            DownloadQueue.getInstance().remove("GET_DOCUMENTATION_BY_FOLDER");
        }
        this.showLoading();
        // Page 0 of the start folder: shown from the repository when cached, otherwise requested,
        // with the answer arriving in onResponse.
        this.openFolder(this.folderId, 0);

        if (this.getContext() instanceof MenuActivity) {
            // nop
        }
        return this.rootView;
    }

    // -------------------------------------------------------------------------
    // App logic
    // -------------------------------------------------------------------------

    public final void pushFolderFragment() {
        // On the first push the loaded root becomes the current folder, so loadedFolder must
        // already be set when nothing is current.
        if (this.currentFolder == null) {
            Folder folder = this.loadedFolder;
            this.currentFolder = folder;
            Folder.current = folder;
            this.folderColor = folder.getColor();
        }
        // True only when the page shows the loaded root. For example, with loaded id 5, current id
        // 5 gives true and current id 8 gives false.
        boolean isRoot = this.currentFolder.getId().equals(this.loadedFolder.getId());
        FolderNode node = this.currentFolder;
        int tileColor = this.folderColor;
        // The page's WORLD_TAB_ID is the base class retryCount, the same value shortcutReceiver
        // compares against CURRENT_DOC_WORLD_TAB_ID.
        int tabId = this.retryCount;
        DocumentsFragment fragment = new DocumentsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARGS_FOLDER", node);
        // The page uses the folder's first visual mode, so the folder needs at least one.
        bundle.putParcelable("ARGS_VISUAL_MODE", (Parcelable) node.getVisualModes().get(0));
        bundle.putBoolean("ARGS_IS_ROOT_FOLDER", isRoot);
        bundle.putInt("ARGS_TILE_PARENT_COLOR", tileColor);
        bundle.putInt("WORLD_TAB_ID", tabId);
        fragment.setArguments(bundle);
        // A static field, so the setting applies to every DocumentsFragment and not only this one.
        DocumentsFragment.animationsEnabled = this.animationsEnabled;
        fragment.documentListener = this;
        // Committing needs an attached fragment; the slide animations and back stack entry match
        // those in onAttach.
        if (isAdded()) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(com.bizfit.geppsac.R.anim.enter_from_right,
                    com.bizfit.geppsac.R.anim.exit_to_left,
                    com.bizfit.geppsac.R.anim.enter_from_left,
                    com.bizfit.geppsac.R.anim.exit_to_right);
            transaction.replace(com.bizfit.geppsac.R.id.fragment_manager_container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
            this.folderStack.add(fragment);
        } else {
            // Not attached yet; onAttach commits these
            this.pendingFragments.add(fragment);
        }
        this.scheduleRefresh();
    }

    public final void broadcastSelectedFolder() {
        Context context = this.getContext();
        // A folder with null children or a childCount of 0 is announced as a leaf.
        boolean isLeaf  =
                this.currentFolder.getChildren() == null
                        || this.currentFolder.childCount == 0;
        Long folderId   = this.currentFolder.getId();

        Intent intent = new Intent("SELECTED_FOLDER");
        Bundle extras = new Bundle();
        extras.putBoolean("IS_LEAF_NODE", isLeaf);
        extras.putLong("SELECTED_FOLDER_ID", folderId);
        intent.putExtras(extras);

        // Sent as SELECTED_FOLDER with IS_LEAF_NODE and SELECTED_FOLDER_ID so listeners learn
        // which folder is now on top.
        LocalBroadcast.getInstance(context).sendBroadcast(intent);
    }

    public final void loadDocuments(Long folderId, int page, boolean forceRefresh) {
        // Only the first page shows the loading view; later pages load without it.
        if (page == 0) {
            this.showLoading();
        }
        // A null folderId falls back to the start folder id.
        long id = folderId != null ? folderId : DocumentManagerFragment.this.folderId;
        FolderRequest request = new FolderRequest(id, page, forceRefresh);

        FolderRequestFactory factory = new FolderRequestFactory(1);
        // This fragment is the callback, so the answer comes back through onResponse or
        // onRequestError.
        new ApiCall<>(factory).execute(request, this);
    }

    @Override
    public final void navigateBack() {
        FragmentManager fragmentManager = this.getChildFragmentManager();
        // popBackStack is queued, while folderStack is trimmed at once below. Callers such as
        // allowsOffline call this only with more than one page, so a page is still left after the
        // removal.
        fragmentManager.popBackStack();

        if (this.folderStack.size() >= 1) {
            ArrayList<DocumentsFragment> list = this.folderStack;
            list.remove(list.size() - 1);
            try {
                ArrayList<DocumentsFragment> stack
                        = this.folderStack;
                // The page now on top supplies the current folder, which is then announced.
                Folder.current
                        = this.currentFolder
                        = stack
                        .get(stack.size() - 1).folderData;
                this.broadcastSelectedFolder();
            } catch (ArrayIndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public final void openFolder(Long folderId, int page) {
        // Page 0 of a cached folder is shown straight from the repository. Any other page, or a
        // folder not yet cached, is requested, so page 2 of a cached folder still goes to the
        // network.
        if (page == 0) {
            this.showLoading();
        }
        Folder cached = DocumentRepository.getInstance().getDocumentation(folderId);
        if (cached != null && page == 0) {
            this.scheduleRefresh();
            this.showFolder(cached, false);
        } else {
            this.loadDocuments(folderId, page, false);
        }
    }

    @Override
    public final void onFolderChanged(Folder folder, int tileColor) {
        // Picking a new folder turns navigation off and records the folder as pending until
        // DocumentRefreshTask has shown it.
        Folder cached = DocumentRepository.getInstance().getDocumentation(folder.getId());
        // A cached folder needs no request; when navigation is off, the else-if below refuses the
        // pick with the not-accessible message whether or not the folder is cached.
        if (cached != null && this.navigationEnabled) {
            Long currentId = this.currentFolder.getId();
            Long targetId  = folder.getId();
            if (!currentId.equals(targetId)) {
                this.navigationEnabled = false;
                this.currentFolder
                        = Folder.current
                        = folder;
                this.folderColor = tileColor;
                // DocumentRefreshTask matches this id to push the folder as a new page rather than
                // refill the top one.
                this.pendingFolderId = folder.getId();
                this.showFolder(cached, false);
                return;
            }
            // Picking the folder already on top changes nothing and only shows the current-folder
            // message.
            Context ctx = this.getContext();
            DialogUtils.showMessage(ctx,
                    LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_CARPETA_ACTUAL));
        } else if (!this.navigationEnabled) {
            Context ctx2 = this.getContext();
            DialogUtils.showMessage(ctx2,
                    LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_CARPETA_NO_ACCESIBLE));
        } else {
            Long currentId  = this.currentFolder.getId();
            Long targetId2  = folder.getId();
            if (!currentId.equals(targetId2)) {
                this.navigationEnabled = false;
                this.currentFolder
                        = Folder.current
                        = folder;
                this.folderColor = tileColor;
                this.pendingFolderId = folder.getId();
                // Not cached, so page 0 is requested and handled later in onResponse.
                this.openFolder(folder.getId(), 0);
                return;
            }
            Context ctx3 = this.getContext();
            DialogUtils.showMessage(ctx3,
                    LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_CARPETA_ACTUAL));
        }
    }

    public final void showFolder(Folder folder, boolean isRefresh) {
        Context context = this.getContext();
        Intent intent   = new Intent("REFRESH_DOC");
        // REFRESH_DOC is sent before any branch, for every folder shown.
        LocalBroadcast.getInstance(context).sendBroadcast(intent);

        // A root folder holding a single child opens that child directly
        if (this.isRootFolder(folder.getId()) && folder.childCount == 1) {
            // For example, a root folder whose only child has id 42 posts a ShowFolderTask for 42
            // instead of showing the root.
            long firstChildId = ((Folder) folder.getChildren().get(0)).getId();
            this.handler2.post(new ShowFolderTask(this, firstChildId));
        } else {
            // loadedFolder is replaced only by the root itself or, when the cached start folder
            // has exactly one child, by that child, which is the folder shown in the root's place.
            if (this.isRootFolder(folder.getId())
                    || DocumentRepository.getInstance().getDocumentation(this.folderId) != null
                    && DocumentRepository.getInstance().getDocumentation(this.folderId).childCount == 1
                    && ((Folder) DocumentRepository.getInstance().getDocumentation(this.folderId)
                    .getChildren().get(0)).getId().equals(folder.getId())) {
                this.loadedFolder = folder;
            }
            // Posting defers the page work until handler2's looper runs it, after this call
            // returns.
            this.handler2.post(new DocumentRefreshTask(this, folder, isRefresh));
        }
    }

    @Override
    public final void refreshDocuments() {
        // Online: the cached entry for the current folder, or for the start folder when none is
        // current, is dropped and page 0 is requested with forceRefresh. Offline: only the refresh
        // task is posted.
        if (this.getContext() != null && NetworkUtils.isConnected(this.getContext())) {
            DownloadQueue.getInstance().remove("GET_DOCUMENTATION_BY_FOLDER");
            DocumentRepository.getInstance().documentationsById.remove(
                    this.currentFolder == null ? this.folderId : this.currentFolder.getId()
            );
            this.loadDocuments(
                    this.currentFolder == null ? null : this.currentFolder.getId(),
                    0, true);
        } else {
            this.scheduleRefresh();
        }
    }

    public final void scheduleRefresh() {
        // Even with a delay of 0 the task runs later, after the message being handled.
        this.handler2.postDelayed(new DispatchTask(this, 2), 0L);
    }

    @Override
    public final boolean allowsOffline() {
        // Goes back one level and returns true while more than one page is stacked; with only the
        // first page left it returns false and leaves the stack as it is.
        if (this.folderStack.size() > 1) {
            this.navigateBack();
            return true;
        }
        return false;
    }

    @Override
    public final String getTitle() {
        return LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_DOCUMENTACION);
    }

    @Override
    public final int getLayoutId() {
        return com.bizfit.geppsac.R.layout.fragment_doc_manager;
    }

    @Override
    public final void onRequestError(Unsubscriber unsubscriber) {
        // The failure handling runs later on handler2 instead of inside the callback.
        this.handler2.post(new MultiRunnable(this, 2));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Each of the six receivers registered in onCreateView is unregistered here.
        LocalBroadcast.getInstance(this.getContext()).unregisterReceiver(progressReceiver);
        LocalBroadcast.getInstance(this.getContext()).unregisterReceiver(updateReceiver);
        LocalBroadcast.getInstance(this.getContext()).unregisterReceiver(removeNewReceiver);
        LocalBroadcast.getInstance(this.getContext()).unregisterReceiver(reloadReceiver);
        LocalBroadcast.getInstance(this.getContext()).unregisterReceiver(shortcutReceiver);
        LocalBroadcast.getInstance(this.getContext()).unregisterReceiver(createDocReceiver);
    }

    public final boolean isRootFolder(Long folderId) {
        // True for the start folder id when that id is not 0, or, when the start id is 0, for any
        // id while no page has been pushed yet. For example, with folderId 7 only 7 passes; with
        // folderId 0 and an empty stack, any id passes.
        return (folderId.longValue() != 0L
                && folderId.longValue() == this.folderId)
                || (this.folderId == 0L
                && this.folderStack.size() == 0);
    }

    @Override
    public final void setAnimationsEnabled(Boolean enabled) {
        // Called before onCreateView, this value takes the place of the session setting.
        animationsEnabled = enabled;
    }

    // -------------------------------------------------------------------------
    // Broadcast receivers
    // -------------------------------------------------------------------------

    /** Broadcast receiver that clears the new flag of a document */
    public BroadcastReceiver removeNewReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // A missing DOC_ID reads as 0; an id with no matching document in loadedFolder changes
            // nothing.
            long docId = extras.getLong("DOC_ID");
            if (DocumentManagerFragment.this.loadedFolder != null) {
                Document doc
                        = DocumentManagerFragment.this.loadedFolder
                        .findDocument(docId);
                if (doc != null) {
                    // Only the pinned flag is changed, and only on the copy held in loadedFolder.
                    doc.setPinned(Boolean.FALSE);
                }
            }
        }
    };

    /** Broadcast receiver for document update */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Bundle  extras   = intent.getExtras();
            // Both extras must be present, as item is dereferenced below without a check.
            ContentItem2 item = extras.getParcelable("DOCUMENT");
            Game game        = extras.getParcelable("GAME");

            if (DocumentManagerFragment.this.loadedFolder != null) {
                Document doc
                        = DocumentManagerFragment.this.loadedFolder
                        .findDocument(item.getId());
                if (doc != null) {
                    doc.setArchived(item.getArchived());
                    ArrayList<Game> games = new ArrayList<>();
                    // The document's games are replaced by a list holding just this one game.
                    games.add(game);
                    doc.setGames(games);
                    doc.setSortOrder(item.getSortOrder());
                    doc.setAvailable(item.getAvailable());
                    doc.setSourceId(item.getSourceId());
                    doc.setProgress(item.getProgress());
                    doc.setCreatedTime(item.getCreatedTime());
                    doc.setLevel(item.getLevel());
                    // A document that is already locked stays locked; only an unlocked one takes
                    // the incoming value. For example, local true with incoming false stays true.
                    if (!doc.getLocked()) {
                        doc.setLocked(item.getLocked());
                    }
                    doc.setPageCount(item.getPageCount());
                    doc.setPinned(item.getPinned());
                    // Visibility follows the item's availability flag.
                    doc.setVisible(item.isAvailable());
                }
            }
        }
    };

    /** Broadcast receiver for document progress */
    public BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Bundle      extras   = intent.getExtras();
            ContentItem2 item = extras.getParcelable("DOCUMENT");
            // A null page count is stored as 0.
            int  pageCount = item.getPageCount() == null
                    ? 0 : item.getPageCount().intValue();
            long  docId      = item.getId();

            if (DocumentManagerFragment.this.loadedFolder != null) {
                Document doc
                        = DocumentManagerFragment.this.loadedFolder
                        .findDocument(docId);
                if (doc != null) {
                    doc.setPageCount(pageCount);
                    // Unlike updateReceiver, the locked flag is overwritten whatever it was
                    // before.
                    doc.setLocked(item.getLocked());
                    doc.setVisible(item.isAvailable());
                    doc.setPinned(Boolean.FALSE);
                }
            }
        }
    };

    /** Broadcast receiver that reloads the document list */
    public BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Each broadcast posts its own refresh 2000 ms later, so two broadcasts give two
            // refreshes.
            DocumentManagerFragment.this.handler2.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    DocumentManagerFragment.this.refreshDocuments();
                }
            }, 2000L);
        }
    };

    /** Broadcast receiver that shows the document creation animation */
    public BroadcastReceiver createDocReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Bundle extras    = intent.getExtras();
            boolean isPublished = extras.getBoolean("IS_PUBLISHED");
            String title     = extras.getString("title");
            String desc      = extras.getString("DESCRIPTION");
            String docName   = extras.getString("DOC_NAME");
            String type      = extras.getString("TYPE");

            // The five extras are copied unchanged into the animation activity's intent.
            Intent anim = new Intent(context, CreateDocAnimationActivity.class);
            anim.putExtra("title", title);
            anim.putExtra("DESCRIPTION", desc);
            anim.putExtra("DOC_NAME", docName);
            anim.putExtra("TYPE", type);
            anim.putExtra("IS_PUBLISHED", isPublished);
            // The cast below needs this fragment's context to be an Activity for the fade
            // transition.
            DocumentManagerFragment.this.getContext().startActivity(anim);
            ((Activity) DocumentManagerFragment.this.getContext())
                    .overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    };

    /** Broadcast receiver for document shortcut */
    public BroadcastReceiver shortcutReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            int worldTabId = extras.getInt("CURRENT_DOC_WORLD_TAB_ID");
            BaseFragment f = DocumentManagerFragment.this;
            int defaultTabId = DocumentManagerFragment.DEFAULT_TAB_ID;
            // Only the instance whose retryCount equals the broadcast's tab id reacts; every other
            // instance ignores the shortcut.
            if (worldTabId == f.retryCount) {
                ShortcutTarget shortcut
                        = extras.getParcelable("SHORTCUT");
                // Type 1 opens a folder and type 3 switches tab; any other type does nothing.
                int type = FlagUtils.ordinal(shortcut.getType());
                if (type != 1) {
                    if (type == 3) {
                        Fragment fragment = DocumentManagerFragment.this;
                        String targetId = shortcut.getTargetId();
                        ((TabHost) fragment.getContext()).selectTab(Integer.parseInt(targetId));
                        if (fragment.getContext()
                                instanceof FragmentContainerActivity) {
                            ((FragmentContainerActivity) fragment.getContext()).finish();
                        }
                    }
                } else {
                    // The target id is parsed as a folder id and looked up in the repository
                    // first.
                    Folder cached = DocumentRepository.getInstance()
                            .getDocumentation(Long.parseLong(shortcut.getTargetId()));
                    if (cached == null) {
                        DocumentRepository repo = DocumentRepository.getInstance();
                        Long id = Long.parseLong(shortcut.getTargetId());
                        // The repository becomes the request callback and is given this fragment
                        // as its folderView.
                        repo.folderView = DocumentManagerFragment.this;
                        FolderRequest request = new FolderRequest(id.longValue(), 0, false);
                        FolderRequestFactory factory = new FolderRequestFactory(1);
                        new ApiCall<>(factory).execute(request, repo);
                    } else {
                        // A tile colour of -1 is passed because the shortcut carries none.
                        DocumentManagerFragment.this.onFolderChanged(cached, -1);
                    }
                }
            }
        }
    };
}
