/*
 * Applies a folder that has arrived to a DocumentManagerFragment's page stack, posted on its
 * handler2 by showFolder. The first run pushes the root page. Later runs rebuild the stack from
 * the loaded root when the stored documentation version differs from the folder's, then push the
 * folder picked in onFolderChanged or refill the top page with the folder's subfolders and
 * documents. Each run that reaches the end stores the folder's version under
 * KEY_DOCUMENTATION_VERSION, opens and clears any shortcut waiting on the application object, and
 * turns folder navigation back on.
 */
package app.document.ui;

import androidx.fragment.app.FragmentManager;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;

import core.AppHolder;
import config.AppConfig;
import storage.DownloadQueue;
import app.document.launcher.DocumentOpener;
import app.model.ContentItem2;
import app.model.Folder;
import app.model.ShortcutTarget;
import network.NetworkUtils;
import app.assets.ui.DialogUtils;
import app.assets.ui.LocalizedStrings;

import java.util.ArrayList;
import java.util.Objects;

public final class DocumentRefreshTask implements Runnable {

    public final DocumentManagerFragment fragment;
    public final Folder                  folder;
    public final boolean                 forceRefresh;

    public DocumentRefreshTask(DocumentManagerFragment fragment,
                                Folder folder,
                                boolean forceRefresh) {
        this.fragment     = fragment;
        this.folder       = folder;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        DocumentManagerFragment f = this.fragment;
        Folder folder       = this.folder;
        boolean forceRefresh = this.forceRefresh;
        // A page left before this ran (its tab replaced at once) has no pages to refresh.
        if (!f.isAdded()) {
            return;
        }
        // pushFolderFragment needs loadedFolder, which showFolder sets before posting this task
        // for the root.
        if (!f.initialized) {
            f.pushFolderFragment();
            f.initialized = true;
        } else if (f.getContext() != null
                && NetworkUtils.isConnected(f.getContext())
                && DownloadQueue.getInstance().get("KEY_DOCUMENTATION_VERSION") != null
                && Integer.parseInt(DownloadQueue.getInstance().get("KEY_DOCUMENTATION_VERSION")) != ((Integer) folder.values.get(folder.columns.documentationVersion)).intValue()) {
            // Reached only online, with a stored version that differs from the folder's, for
            // example a stored "3" against folder version 4.
            DialogUtils.showMessage(f.getActivity(),
                    LocalizedStrings.getLocalizedString(R.string.TR_LA_DOCUMENTACION_HA_CAMBIADO));
            // Pop every back stack entry so the tree restarts at the loaded root folder
            int i = 0;
            while (true) {
                // The back stack size is re-read on every pass.
                if (i >= f.getChildFragmentManager().getBackStackEntryCount()) {
                    break;
                }
                try {
                    FragmentManager fragmentManager = f.getChildFragmentManager();
                    fragmentManager.popBackStack();
                } catch (IllegalStateException unused) {
                }
                // folderStack is trimmed with each pop so it stays in step with the back stack.
                if (f.folderStack.size() >= 1) {
                    ArrayList<DocumentsFragment> list = f.folderStack;
                    list.remove(list.size() - 1);
                }
                i++;
            }
            // After the pops the loaded root is current again and gets a fresh first page.
            Folder.current
                    = f.currentFolder
                    = f.loadedFolder;
            f.pushFolderFragment();
        }
        // Stored after the comparison above, so the next run compares against this folder's
        // version.
        DownloadQueue.getInstance().put("KEY_DOCUMENTATION_VERSION", Integer.toString(((Integer) folder.values.get(folder.columns.documentationVersion)).intValue()));
        f.scheduleRefresh();
        f.hideLoading();
        AppConfig appConfig = AppConfig.instance;
        ShortcutTarget shortcut
                = (ShortcutTarget) ((PelriRenApplication) AppHolder.instance).shortcutTarget;
        // A shortcut waiting on the application object is opened once and then cleared.
        if (shortcut != null) {
            DocumentOpener.openShortcut(f.getContext(), shortcut, -1, true);
            ((PelriRenApplication) AppHolder.instance).shortcutTarget = null;
        }
        // The folder picked in onFolderChanged has arrived. Resetting to -1 makes this branch run
        // once per selection.
        if (f.pendingFolderId == folder.getId().longValue()) {
            f.pendingFolderId = -1L;
            Folder cachedFolder
                    = DocumentRepository.getInstance().getDocumentation(f.currentFolder.getId());
            if (cachedFolder != null) {
                f.currentFolder
                        = Folder.current
                        = cachedFolder;
            }
            // The picked folder gets a page of its own and is announced with SELECTED_FOLDER.
            f.pushFolderFragment();
            f.broadcastSelectedFolder();
        } else {
            Folder cachedFolder
                    = DocumentRepository.getInstance().getDocumentation(f.currentFolder.getId());
            if (cachedFolder != null) {
                f.currentFolder
                        = Folder.current
                        = cachedFolder;
            }
            // Otherwise the top page is refilled in place with this folder's subfolders, documents
            // and colour, and any exception here is ignored.
            try {
                ArrayList<DocumentsFragment> list = f.folderStack;
                ArrayList<Folder> v = folder.folderList;
                ArrayList<ContentItem2> u = folder.documentList;
                DocumentsFragment documentsFragment    = list.get(list.size() - 1);
                int i = folder.getColor();
                documentsFragment.folderData          = folder;
                documentsFragment.tileParentColor     = i;
                // The forceRefresh flag is passed negated.
                documentsFragment.applyFilters(!forceRefresh, v, u);
                documentsFragment.hideLoading();
            } catch (Exception unused) {
            }
        }
        ArrayList<DocumentsFragment> list = f.folderStack;
        // At least one page must be stacked when this line runs.
        list.get(list.size() - 1).firstLoad = true;
        // Re-enables the navigation that onFolderChanged turned off while its folder loaded.
        f.navigationEnabled = true;
        ArrayList<DocumentsFragment> stack = f.folderStack;
        if (stack.get(stack.size() - 1).loadCount > 0) {
            ArrayList<DocumentsFragment> topStack = f.folderStack;
            Objects.requireNonNull(topStack.get(topStack.size() - 1));
        }
    }
}
