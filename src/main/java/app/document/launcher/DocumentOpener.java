/*
 * Sends a content item to the screen, dialog or local broadcast that fits its type ordinal, its
 * download state and the network state. openDocument is the usual entry: an item with a pending
 * test, an empty game or an empty poll is tracked, marked started and handed to
 * Navigator.openContent; every other item goes through checkAndOpen and then startDetailActivity.
 * startDetailActivity first borrows a missing folder and missing own games, tests or polls from
 * the creator document, then builds an Intent whose extras depend on the ordinal. openShortcut
 * resolves a shortcut by the kind in its flags and may call back into openDocument, or, when the
 * document is not cached, park context, tab and flag in static fields until onDocumentLoaded
 * finishes the open. formatFileSize and formatDuration are standalone text helpers that share no
 * state with the rest.
 */
package app.document.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import flags.ActionListener;
import flags.ConfigRegistry;
import flags.ServiceConfig;

import observers.Observer;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;
import com.zenmeren.pelriren.docs.coco.CocoContentExternalActivity;
import com.zenmeren.pelriren.docs.coco.CocoDocumentActivity;
import com.zenmeren.pelriren.docs.coco.CocoImageActivity;
import com.zenmeren.pelriren.docs.coco.CocoVideoActivity;
import com.zenmeren.pelriren.docs.coco.CreateArticleActivity;
import com.zenmeren.pelriren.docs.details.ArticleDetailActivity;
import com.zenmeren.pelriren.docs.details.ContentExternalDetailActivity;
import com.zenmeren.pelriren.docs.details.ExternalDocDetailActivity;
import com.zenmeren.pelriren.docs.details.GalleryDetailActivity;
import com.zenmeren.pelriren.docs.details.GameDetailActivity;
import com.zenmeren.pelriren.docs.details.ImageDetailActivity;
import com.zenmeren.pelriren.docs.details.MediaDetailActivity;
import com.zenmeren.pelriren.docs.details.PollDetailActivity;
import com.zenmeren.pelriren.docs.details.TaskDetailActivity;
import com.zenmeren.pelriren.docs.details.TestDetailActivity;
import com.zenmeren.pelriren.docs.details.WebDetailActivity;
import com.zenmeren.pelriren.docs.details.ZipDetailActivity;
import com.zenmeren.pelriren.document_path.PathDetailActivity;
import com.zenmeren.pelriren.document_path.PathDetailWallModeActivity;

import app.document.ui.ActionHandler;
import app.document.ui.DocumentRepository;
import app.model.OwnTestRecord;
import app.model.ContentItem2;
import app.model.Document;
import app.model.DocumentPath;
import app.model.Folder;
import app.model.Author;
import app.model.ExtraTable;
import app.model.Game;
import app.model.ImageItem;
import app.model.OwnGame;
import app.model.OwnPoll;
import model.ProjectCatalog;
import app.model.ShortcutTarget;
import app.model.UserSession;
import app.model.VisualMode;
import app.orm.EntityTable;
import app.orm.ProjectIdField;
import query.AvatarLoadCallback;
import app.assets.ui.DialogUtils;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.Navigator;
import app.assets.ui.SessionManager;
import app.camera.FlagUtils;
import dialog.DownloadAttentionDialog;
import types.DocumentType;
import storage.DownloadQueue;
import config.AppConfig;
import lists.ItemList;
import app.util.StringUtils;
import callbacks.Callbacks;
import network.NetworkUtils;
import broadcast.LocalBroadcast;
import app.model.AppSettings;

import java.util.ArrayList;

/**
 * All state here is static. The instance methods serve only the implemented listener interfaces,
 * and a fresh instance is the callback handed to fetchDocument, so onDocumentLoaded reads the
 * static pending fields rather than anything set on that instance.
 */
public final class DocumentOpener implements AppBase, ActionHandler, ActionListener, Observer, Callbacks {

    /**
     * Built once when the class loads. It is a different object from the one getInstance creates
     * lazily, so code that compares instances must not mix the two.
     */
    public static final DocumentOpener DEFAULT = new DocumentOpener();

    /**
     * This callback and the seven after it (stopped, paused, resumed, refreshed, cancelled,
     * completed, failed) have empty bodies, so none of those events changes anything in this
     * class.
     */
    @Override
    public void onStarted() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onRefreshed() {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onFailed() {

    }

    /**
     * Precondition: document is not null, because its state methods run before checkAndOpen could
     * reach its null branch. An item in any of the three states below skips the detail screen
     * entirely; every other item opens through the full type switch.
     */
    public static void openDocument(ContentItem2 document, Context context, int currentWorldTabId, boolean isTestAssessment) {

        // If any one of the three checks is true, the direct route is taken. The in-switch
        // shortcuts for games with no plays and polls with no answers reach the same three calls
        // from inside startDetailActivity.
        if(document.isTestPending() || document.isEmptyGame() || document.isEmptyPoll())
        {
            // trackOpen runs before markStarted, then navigation follows. The in-switch
            // shortcuts for games and polls use the same order.
            AppConfig.instance.trackOpen(context, document);
            AppConfig.instance.markStarted(context, document);
            // The second argument is null and all five booleans are false, the same call the game
            // and poll shortcuts in startDetailActivity make.
            Navigator.openContent(document, null, context, false, false, false, false, false);
        }
        else
        {
            // isTestAssessment lands in the showOwnTest slot. Both image positions are 0, the
            // event view is null and the three path flags are false, so the media, gallery and
            // task screens open at position 0 and the test screen sees no path assessment.
            checkAndOpen(context, document, currentWorldTabId, 0, 0, isTestAssessment, null,false, false, false);
        }
    }

    /**
     * The unit is picked with integer division and the value is formatted with float division.
     * Example: 1,572,864 bytes gives 1,536 and then 1 after two divisions by 1024, so the MB
     * branch passes 1.5 to NetworkUtils.round and appends "MB". Below 1024 the raw float is
     * printed, so 500 becomes "500.0B" and 0 becomes "0.0B". A negative size fails every threshold
     * and also lands in the byte branch.
     */
    public static String formatFileSize(long fileSize)
    {
        String fileSizeFormatted = "";

        // Binary units are used, so 1 KB is 1024 bytes, not 1000.
        long kilobyte = 1024;

        // The quotients are truncated, so 1,073,741,824 bytes is the first size that counts as GB,
        // while 1,073,741,823 still goes to the MB branch.
        if( (fileSize / kilobyte) / kilobyte / kilobyte >= 1)
            // GB
            fileSizeFormatted = NetworkUtils.round((float)fileSize / 1024.0f / 1024.0f / 1024.0f) + "GB" ;
        else if( (fileSize / kilobyte) / kilobyte >= 1)
            // MB
            fileSizeFormatted =  NetworkUtils.round((float)fileSize / 1024.0f / 1024.0f) + "MB";
        else if( (fileSize / kilobyte) >= 1)
            // KB
            fileSizeFormatted =  NetworkUtils.round((float)fileSize / 1024.0f) + "KB";
        else
            // B
            fileSizeFormatted =  (float)fileSize + "B";

        return fileSizeFormatted;
    }

    /**
     * Takes milliseconds and returns clock-style text with a format that depends on the length.
     * Traces: 45,500 ms gives 45 s and "00:45"; 125,000 ms gives 125 s and "2:05"; 3,725,000 ms
     * gives 3,725 s and "1:02:05".
     */
    public static String formatDuration(long duration)
    {
        String durationFormatted = "";

        // Integer division drops the milliseconds, so 1,999 ms counts as 1 second.
        duration = duration / 1000;

        // Anything under one second, 0 included, gives an empty string rather than "00:00", so a
        // caller can hide the label.
        if(duration == 0)
            return "";

        if(duration < 60) {
            // The minutes field is fixed at "00", so 7 seconds reads "00:07".
            durationFormatted = String.format( "00:%02d", duration );
        }
        else if(duration < 3600) {
            // Minutes are not zero-padded here, so 125 s gives "2:05" while 725 s gives "12:05";
            // only the seconds field always has two digits.
            durationFormatted = String.format( "%d:%02d", duration / 60, (duration % 60) );
        }
        else {
            // Hours are unpadded and minutes and seconds are two digits, so 36,125 s gives
            // "10:02:05".
            durationFormatted = String.format( "%d:%02d:%02d", (duration / 3600), (duration % 3600) / 60, (duration % 60) );
        }

        return durationFormatted;
    }

    /**
     * Null until the first getInstance call. It is public and not final, so code outside this
     * method can assign it directly, and getInstance then returns that object.
     */
    public static DocumentOpener instance;

    /**
     * Set the first time checkAndOpen meets a downloaded item while offline, and never cleared in
     * this class. From then on, downloaded items opened offline go straight to startDetailActivity
     * with no dialog and no contextHost update.
     */
    public static boolean connectionDialogShown;

    /**
     * Returns the shared instance of {@link DocumentOpener}, creating it on first use.
     *
     * @return The shared instance of {@link DocumentOpener}.
     */
    public static synchronized DocumentOpener getInstance() {
        // The method is synchronized, so two threads making the first call at the same time cannot
        // each create and store a different instance.
        if (DocumentOpener.instance == null) {
            DocumentOpener.instance = new DocumentOpener();
        }

        return DocumentOpener.instance;
    }

    /**
     * Launches one of the Coco screens chosen by the type ordinal. Unlike startDetailActivity it
     * checks neither connectivity nor download state and calls no trackOpen. Each launch gets
     * eventAdvancedView and a null final argument.
     */
    public static void openCocoDocument(Context context, ContentItem2 document, String eventAdvancedView)
    {
        // cases follow the ordinals of DocumentType
        switch (document.getType().ordinal())
        {
            case 0:
                // Ordinal 0 opens the external-content screen with the item as given.
                CocoContentExternalActivity.launch(context, document, eventAdvancedView, null);
                break;

            case 1:
            // Ordinals 1 and 5 share the same document screen, as they also share a branch in
            // startDetailActivity.
            case 5:
                CocoDocumentActivity.launch(context, document, eventAdvancedView, null);
                break;

            case 2:
                // The image and video screens take an extra leading argument, passed as null in
                // both launches.
                CocoImageActivity.launch(context, null, document, eventAdvancedView, null);
                break;

            case 3:
                CocoVideoActivity.launch(context, null, document, eventAdvancedView, null);
                break;

            case 12:
                // Ordinal 12 uses a launch with a different argument order: context, then the
                // event view, then the item.
                CreateArticleActivity.launch(context, eventAdvancedView, document);
                break;

            default:
                // Any ordinal not listed, including the ones startDetailActivity does handle, only
                // gets the not-accessible message.
                DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_DOCUMENTO_NO_ACCESIBLE));
                break;
        }
    }

    /**
     * Opens a document taking into account its type.
     *
     * @param document The document to open.
     * @param context The context of the application.
     */
    public static void checkAndOpen(Context context, ContentItem2 document, int currentWorldTabId, int currentImagePosition, int currentImageGalleryPosition, boolean showOwnTest, String eventAdvancedView, boolean isPathAssessment, boolean hasPathGame, boolean hasPathTest) {
        // The document itself is not read-only here: it may be locked, unpinned or made visible
        // before being passed on, and those changes travel with it into the Intent extras.
        AppConfig config = AppConfig.instance;
        if(document != null){
            // When context is null the lock step below is skipped, but the connectivity check
            // further down still receives that null context.
            if(context != null) {
                // A downloaded non-URL item opened with no connection is locked and unpinned,
                // before the dialog logic or the type switch sees it.
                if(!document.getType().equals(DocumentType.URL)) {
                    if(document.isDownloaded() && !NetworkUtils.isConnected(context)){
                        document.setLocked(true);
                        document.setPinned(false);
                    }
                }
            }

            // A ZIP item is always made visible, whatever its download or network state.
            if(document.getType().equals(DocumentType.ZIP)) {
                document.setVisible(true);
            }

            // The dialog appears at most once per process. The flag is raised before anything is
            // shown, so later offline opens of downloaded items skip this block even if the dialog
            // was never shown because the user was not offline.
            if (document.isDownloaded() && !NetworkUtils.isConnected(context) && !connectionDialogShown) {
                connectionDialogShown = true;
                // The cast requires the context to implement AppConfig.ContextHost; a context that
                // does not will throw ClassCastException at this point on the first offline open.
                config.contextHost = (AppConfig.ContextHost) context;

                // For a user flagged offline, only the attention dialog appears and no screen
                // opens on this call. A second attempt then skips this block and opens the detail
                // screen.
                if(UserSession.getUser().isOffline()) {
                    DownloadAttentionDialog.create( context, null, LocalizedStrings.getLocalizedString(R.string.TR_ATENCION), LocalizedStrings.getLocalizedString(R.string.TR_ACTUALMENTE_NO_TIENES_CONEXION)  ).show();
                }
                else {
                    startDetailActivity(context, document, currentWorldTabId, currentImagePosition, currentImageGalleryPosition, eventAdvancedView, isPathAssessment, hasPathGame, hasPathTest);
                }
            }
            else {
                // Reached when the item is not downloaded, when there is a connection, or when the
                // dialog has already been used once.
                startDetailActivity(context, document, currentWorldTabId, currentImagePosition, currentImageGalleryPosition, eventAdvancedView, isPathAssessment, hasPathGame, hasPathTest);
            }
        }
        else {
            // With a null document, the message is suppressed only when showOwnTest is true. Calls
            // from openDocument pass isTestAssessment into that slot.
            if(!showOwnTest){
                DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_DOCUMENTO_NO_ACCESIBLE));
            }
        }
    }

    /**
     * Precondition: document is not null. The steps run in order: borrow the folder and own items
     * from the creator document, take the first visual mode of the folder, then branch on the
     * external flag and after that on the type ordinal. Most screen branches call trackOpen before
     * starting their activity.
     */
    public static void startDetailActivity(Context context, ContentItem2 document, int currentWorldTabId, int currentImagePosition, int currentImageGalleryPosition, String eventAdvancedView, boolean isPathAssessment, boolean hasPathGame, boolean hasPathTest) {
        DocumentType typePoll = DocumentType.POLL;
        DocumentType typeTest = DocumentType.TEST;
        DocumentType typeGame = DocumentType.GAME;

        Folder folder = document.getFolderParent();
        VisualMode visualMode = null;

        AppConfig config = AppConfig.instance;

        // missing folder or own items are taken from the parent document
        if(folder == null
                || document.getType().equals(typeGame) && document.getOwnGames().size() == 0
                || document.getType().equals(typeTest) && document.getOwnTests().size() == 0
                || document.getType().equals(typePoll) && document.getOwnPolls().size() == 0){
            // The creator id picks the parent from the repository. If the parent is absent,
            // nothing is borrowed, so folder can stay null and the own lists stay empty for the
            // type checks below.
            Document documentParent = DocumentRepository.getInstance().getDocument(document.getCreatorId());
            if(documentParent != null){
                // Each borrow below is guarded again on its own condition, because the outer test
                // lets the block run when just one of the four conditions holds.
                if(folder == null){
                    folder = documentParent.getFolderParent();
                }
                if(document.getType().equals(typeGame) && document.getOwnGames().size() == 0){
                    // The parent's list is installed as is through the setter; for example, a game
                    // with no own games takes the parent's own games, and the checks in the game
                    // branch then read those.
                    document.setOwnGames(documentParent.getOwnGames());
                }
                if(document.getType().equals(typeTest) && document.getOwnTests().size() == 0){
                    document.setOwnTests(documentParent.getOwnTests());
                }
                if(document.getType().equals(typePoll) && document.getOwnPolls().size() == 0){
                    ArrayList<OwnPoll> own_polls = documentParent.getOwnPolls();
                    // Transactional documents also get the raw list stored under the "own_poll"
                    // relation key before the column-based relation is set; other documents get
                    // only the second call.
                    if(document.transactional) document.putRelation("own_poll", own_polls);
                    // After this, getOwnPolls in the poll branch reads the list borrowed from the
                    // parent.
                    document.setRelationList(document.columns.ownPoll, own_polls);
                }
            }
        }

        // Only the first visual mode is used, and the folder must have at least one. With no
        // folder, visualMode stays null and goes into the Intent as a null extra.
        if(folder != null)
            visualMode = (VisualMode) folder.getVisualModes().get(0);

        // The external column is read as a boxed Boolean and unboxed, so it must hold a non-null
        // Boolean. When it is true, the type ordinal is ignored and the external screen opens.
        if ((Boolean) document.values.get(document.columns.external)) {
            // External items need a connection even when downloaded; offline they only get the
            // not-available message.
            if (NetworkUtils.isConnected(context)) {
                config.trackOpen(context, document);

                // Each list contributes its first element, or null when empty, so the
                // DOCUMENT_GAME and DOCUMENT_AUTHOR extras may be null.
                Game game = document.getGames().size() > 0? document.getGames().get(0): null;
                Author author = document.getAuthors().size() > 0? document.getAuthors().get(0): null;

                int RESULT_ID = ExternalDocDetailActivity.DEFAULT_VALUE;
                // These extras are the common set that most screen branches repeat: the item,
                // PATH_ITEM_ID from stringId, HAS_KEEP_THE_LOOP from hidden, SECTION_NAME from
                // indexFileName, folder, visual mode, game, event view and author.
                Intent intent = new Intent(context, ExternalDocDetailActivity.class);
                intent.putExtra("DOCUMENT", document);
                intent.putExtra("PATH_ITEM_ID", document.stringId);
                intent.putExtra("HAS_KEEP_THE_LOOP", document.hidden);
                intent.putExtra("SECTION_NAME", document.indexFileName);
                intent.putExtra("FOLDER", folder);
                intent.putExtra("VISUAL_MODE", visualMode);
                intent.putExtra("DOCUMENT_GAME", game);
                intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
                intent.putExtra("DOCUMENT_AUTHOR", author);
                // The transition override right after this casts context to Activity, so this
                // branch needs an Activity context and not just any Context.
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            else {
                DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));
            }
        }
        else {
            // cases follow the ordinals of DocumentType
            switch (document.getType().ordinal()) {
                // Ordinal 0 has two routes, both needing a connection: a usable first external
                // entry opens the external-content screen, and anything else opens the web screen
                // with the label as its target.
                case 0:
                    // An entry is usable when there is at least one, its type is not "summary",
                    // and its URL is not empty. For example, a first entry of type "summary" falls
                    // through to the web screen even if it has a URL.
                    if(document.getContentExternals().size() > 0 && !document.getContentExternals().get(0).getType().equals("summary") && !StringUtils.isEmpty(document.getContentExternals().get(0).getUrl())) {
                        if (NetworkUtils.isConnected(context)) {
                            config.trackOpen(context, document);

                            Game game = document.getGames().size() > 0? document.getGames().get(0): null;
                            Author author = document.getAuthors().size() > 0? document.getAuthors().get(0): null;

                            int RESULT_ID = ContentExternalDetailActivity.DEFAULT_VALUE;
                            Intent intent = new Intent(context, ContentExternalDetailActivity.class);
                            intent.putExtra("DOCUMENT", document);
                            intent.putExtra("PATH_ITEM_ID", document.stringId);
                            intent.putExtra("HAS_KEEP_THE_LOOP", document.hidden);
                            intent.putExtra("SECTION_NAME", document.indexFileName);
                            intent.putExtra("FOLDER", folder);
                            intent.putExtra("VISUAL_MODE", visualMode);
                            intent.putExtra("DOCUMENT_GAME", game);
                            intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
                            intent.putExtra("DOCUMENT_AUTHOR", author);
                            // The first external entry is passed as a Parcelable, so its runtime
                            // type must implement Parcelable or the cast fails.
                            intent.putExtra("CONTENT_EXTERNAL",
                            (Parcelable) document.getContentExternals().get(0));
                            context.startActivity(intent);
                            ((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                        else {
                            DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));
                        }
                    }
                    else {
                        if (NetworkUtils.isConnected(context)) {
                            config.trackOpen(context, document);

                            Game game = document.getGames().size() > 0? document.getGames().get(0): null;
                            Author author = document.getAuthors().size() > 0? document.getAuthors().get(0): null;

                            // The web screen receives the label as its target and position 0, plus
                            // hasPathTest.
                            WebDetailActivity.launch(context, document, folder, visualMode, game, author, eventAdvancedView, document.getLabel(), 0, hasPathTest);
                        }
                        else {
                            DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));
                        }
                    }
                    break;
                case 1:
                case 5:
                    {
                        String label = document.getLabel();
                        // The target is the local file path when downloaded and the label
                        // otherwise; it is used only by the web-screen branch below.
                        String target = document.isDownloaded() ? document.getLocalPath() : label;
                        // Only a not-downloaded item with a connection whose label ends in
                        // lowercase ".pdf" is broadcast for download instead of opened. For
                        // example, "guide.pdf" online triggers the broadcast, while "GUIDE.PDF"
                        // goes to the web screen.
                        if(document.getLabel().endsWith(".pdf") && !document.isDownloaded() && NetworkUtils.isConnected(context)) {
                            config.trackOpen(context, document);

                            // The download is requested as a local broadcast with
                            // IS_MANUAL_DOWNLOAD false, so no screen starts here; whatever
                            // receives "download_doc_intent_action" takes over.
                            Intent broadCast = new Intent();
                            broadCast.setAction("download_doc_intent_action");
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("DOCUMENT", document);
                            bundle.putParcelable("FOLDER", folder);
                            bundle.putBoolean("IS_MANUAL_DOWNLOAD", false);
                            broadCast.putExtras(bundle);
                            LocalBroadcast.getInstance(context).sendBroadcast(broadCast);
                        }
                        else if(!document.isDownloaded() && !NetworkUtils.isConnected(context)) {
                            // A not-downloaded item with no connection cannot be opened at all.
                            DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));
                        }
                        else {
                            // Reached by downloaded items whatever the network state, and by
                            // online items that are not ".pdf". A downloaded item offline
                            // therefore opens its local path.
                            config.trackOpen(context, document);

                            // Unlike the other web launches, this one passes currentImagePosition
                            // rather than 0.
                            WebDetailActivity.launch(context, document, folder, visualMode, document.getGames().size() > 0? document.getGames().get(0): null, document.getAuthors().size() > 0? document.getAuthors().get(0): null, eventAdvancedView, target, currentImagePosition, hasPathTest);
                        }
                    }
                    break;
                case 2:
                    // Images open when either a downloaded copy or a connection exists; only both
                    // missing gives the message.
                    if(document.isDownloaded() || NetworkUtils.isConnected(context)) {
                        config.trackOpen(context, document);

                        Game game = document.getGames().size() > 0? document.getGames().get(0): null;
                        Author author = document.getAuthors().size() > 0? document.getAuthors().get(0): null;

                        int RESULT_ID = ImageDetailActivity.ZERO_VALUE;
                        Intent intent = new Intent(context, ImageDetailActivity.class);
                        intent.putExtra("DOCUMENT", document);
                        intent.putExtra("HAS_KEEP_THE_LOOP", document.hidden);
                        intent.putExtra("PATH_ITEM_ID", document.stringId);
                        intent.putExtra("SECTION_NAME", document.indexFileName);
                        intent.putExtra("FOLDER", folder);
                        intent.putExtra("VISUAL_MODE", visualMode);
                        intent.putExtra("DOCUMENT_GAME", game);
                        intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
                        intent.putExtra("DOCUMENT_AUTHOR", author);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    else {
                        DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));
                    }
                    break;
                case 3:
                // Ordinals 3 and 4 share the media screen. Besides the common extras, it gets
                // CURRENT_POSITION and HAS_PATH_TEST.
                case 4:
                    if(document.isDownloaded() || NetworkUtils.isConnected(context)) {
                        config.trackOpen(context, document);

                        Game game = document.getGames().size() > 0? document.getGames().get(0): null;
                        Author author = document.getAuthors().size() > 0? document.getAuthors().get(0): null;

                        int RESULT_ID = MediaDetailActivity.ZERO_VALUE;
                        Intent intent = new Intent(context, MediaDetailActivity.class);
                        intent.putExtra("DOCUMENT", document);
                        intent.putExtra("PATH_ITEM_ID", document.stringId);
                        intent.putExtra("HAS_KEEP_THE_LOOP", document.hidden);
                        intent.putExtra("FOLDER", folder);
                        intent.putExtra("SECTION_NAME", document.indexFileName);
                        intent.putExtra("VISUAL_MODE", visualMode);
                        intent.putExtra("DOCUMENT_GAME", game);
                        intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
                        intent.putExtra("CURRENT_POSITION", currentImagePosition);
                        intent.putExtra("DOCUMENT_AUTHOR", author);
                        intent.putExtra("HAS_PATH_TEST", hasPathTest);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    else {
                        DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));
                    }
                    break;
                case 6:
                    // Ordinal 6 opens the web screen with the item's URI as target and position 0,
                    // online or when downloaded.
                    if(document.isDownloaded() || NetworkUtils.isConnected(context)) {
                        config.trackOpen(context, document);

                        WebDetailActivity.launch(context, document, folder, visualMode, document.getGames().size() > 0? document.getGames().get(0): null, document.getAuthors().size() > 0? document.getAuthors().get(0): null, eventAdvancedView, document.getUri(), 0, hasPathTest);
                    }
                    else {
                        DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));
                    }
                    break;
                case 7:
                    // The gallery screen gets the whole gallery list under IMAGE_GALLERY and
                    // starts at currentImagePosition.
                    if(document.isDownloaded() || NetworkUtils.isConnected(context)) {
                        config.trackOpen(context, document);

                        Game game = document.getGames().size() > 0? document.getGames().get(0): null;
                        ArrayList<ImageItem> images = document.getGalleries();
                        Author author = document.getAuthors().size() > 0? document.getAuthors().get(0): null;

                        int RESULT_ID = GalleryDetailActivity.DEFAULT_POSITION;
                        Intent intent = new Intent(context, GalleryDetailActivity.class);
                        intent.putExtra("DOCUMENT", document);
                        intent.putExtra("PATH_ITEM_ID", document.stringId);
                        intent.putExtra("HAS_KEEP_THE_LOOP", document.hidden);
                        intent.putExtra("SECTION_NAME", document.indexFileName);
                        intent.putExtra("FOLDER", folder);
                        intent.putExtra("VISUAL_MODE", visualMode);
                        intent.putExtra("DOCUMENT_GAME", game);
                        intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
                        intent.putExtra("IMAGE_GALLERY", images);
                        intent.putExtra("DOCUMENT_AUTHOR", author);
                        intent.putExtra("CURRENT_POSITION", currentImagePosition);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    else {
                        DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));
                    }
                    break;
                case 8:
                    // This branch needs a connection even when the item is downloaded.
                    if(NetworkUtils.isConnected(context)) {
                        config.trackOpen(context, document);

                        Game game = document.getGames().size() > 0? document.getGames().get(0): null;
                        Author author = document.getAuthors().size() > 0? document.getAuthors().get(0): null;

                        int RESULT_CODE = ZipDetailActivity.DEFAULT_CODE;
                        Intent intent = new Intent(context, ZipDetailActivity.class);
                        intent.putExtra("DOCUMENT", document);
                        intent.putExtra("PATH_ITEM_ID", document.stringId);
                        intent.putExtra("HAS_KEEP_THE_LOOP", document.hidden);
                        intent.putExtra("SECTION_NAME", document.indexFileName);
                        intent.putExtra("FOLDER", folder);
                        intent.putExtra("VISUAL_MODE", visualMode);
                        intent.putExtra("DOCUMENT_GAME", game);
                        intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
                        intent.putExtra("DOCUMENT_AUTHOR", author);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                    }
                    else {
                        DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));
                    }
                    break;
                case 9:

                    // Only this branch tests context for null before its connectivity check.
                    if(context != null && NetworkUtils.isConnected(context)) {
                        config.trackOpen(context, document);

                        // A game with an own game but no play yet (the plays a finished game
                        // files under it) goes through the same
                        // trackOpen, markStarted, navigate sequence as openDocument. With no own
                        // games at all, nothing opens, though trackOpen has already run.
                        if(document.getOwnGames().size() > 0 && document.getOwnGames().get(0).getGames().size() <= 0) {
                            AppConfig.instance.trackOpen(context, document);
                            AppConfig.instance.markStarted(context, document);
                            Navigator.openContent(document, null, context, false, false, false, false, false);
                        }
                        else if(document.getOwnGames().size() > 0) {
                            Game game = document.getOwnGames().get(0).getGame();
                            Author author = document.getAuthors().size() > 0? document.getAuthors().get(0): null;
                            OwnGame own_game = document.getOwnGames().get(0);

                            int RESULT_ID = GameDetailActivity.ZERO_VALUE;
                            Intent intent = new Intent(context, GameDetailActivity.class);
                            intent.putExtra("DOCUMENT", document);
                            intent.putExtra("IS_PATH_CONTENT", document.selected);
                            intent.putExtra("PATH_ITEM_ID", document.stringId);
                            intent.putExtra("HAS_KEEP_THE_LOOP", document.hidden);
                            intent.putExtra("SECTION_NAME", document.indexFileName);
                            intent.putExtra("FOLDER", folder);
                            intent.putExtra("VISUAL_MODE", visualMode);
                            intent.putExtra("DOCUMENT_GAME", game);
                            intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
                            intent.putExtra("DOCUMENT_OWN_GAME", own_game);
                            intent.putExtra("DOCUMENT_AUTHOR", author);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                    else {
                        DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));
                    }
                    break;

                case 10:
                    // Precondition: at least one own test, since index 0 is read with no size
                    // check. The top and latest games fill the best and last game extras, and the
                    // three path flags arrive here from the caller.
                    if(NetworkUtils.isConnected(context)) {
                        config.trackOpen(context, document);

                        Game game1 = document.getOwnTests().get(0).getTopGame();
                        Game game2 = document.getOwnTests().get(0).getLatestGame();
                        Author author = document.getAuthors().size() > 0? document.getAuthors().get(0): null;
                        OwnTestRecord own_test = document.getOwnTests().get(0);

                        int RESULT_ID = TestDetailActivity.DEFAULT_VALUE;
                        Intent intent = new Intent(context, TestDetailActivity.class);
                        intent.putExtra("DOCUMENT", document);
                        intent.putExtra("PATH_ITEM_ID", document.stringId);
                        intent.putExtra("HAS_KEEP_THE_LOOP", document.hidden);
                        intent.putExtra("IS_PATH_CONTENT", document.selected);
                        intent.putExtra("FOLDER", folder);
                        intent.putExtra("VISUAL_MODE", visualMode);
                        intent.putExtra("SECTION_NAME", document.indexFileName);
                        intent.putExtra("DOCUMENT_BEST_GAME", game1);
                        intent.putExtra("DOCUMENT_LAST_GAME", game2);
                        intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
                        intent.putExtra("DOCUMENT_OWN_TEST", own_test);
                        intent.putExtra("DOCUMENT_AUTHOR", author);
                        intent.putExtra("IS_PATH_ASSESSMENT", isPathAssessment);
                        intent.putExtra("HAS_PATH_GAME", hasPathGame);
                        intent.putExtra("HAS_PATH_TEST", hasPathTest);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    else {
                        DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));
                    }

                    break;
                case 11:
                    if(NetworkUtils.isConnected(context)) {
                        config.trackOpen(context, document);

                        // A first own poll with no answers takes the direct route. The else branch
                        // also runs when there are no own polls and then reads index 0, so at
                        // least one own poll must exist by this point.
                        if(document.getOwnPolls().size() > 0 && document.getOwnPolls().get(0).getAnswers().size() <= 0) {
                            AppConfig.instance.trackOpen(context, document);
                            AppConfig.instance.markStarted(context, document);
                            Navigator.openContent(document, null, context, false, false, false, false, false);
                        }
                        else {
                            // The game comes from the own poll, not from the document's game list.
                            Game game = document.getOwnPolls().get(0).getGame();
                            Author author = document.getAuthors().size() > 0? document.getAuthors().get(0): null;
                            OwnPoll ownPoll = document.getOwnPolls().get(0);

                            int RESULT_ID = PollDetailActivity.ZERO_VALUE;
                            Intent intent = new Intent(context, PollDetailActivity.class);
                            intent.putExtra("DOCUMENT", document);
                            intent.putExtra("PATH_ITEM_ID", document.stringId);
                            intent.putExtra("HAS_KEEP_THE_LOOP", document.hidden);
                            intent.putExtra("FOLDER", folder);
                            intent.putExtra("SECTION_NAME", document.indexFileName);
                            intent.putExtra("VISUAL_MODE", visualMode);
                            intent.putExtra("DOCUMENT_GAME", game);
                            intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
                            intent.putExtra("DOCUMENT_OWN_POLL", ownPoll);
                            intent.putExtra("DOCUMENT_AUTHOR", author);
                            context.startActivity(intent);
                            ((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                    else {
                        DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));
                    }
                    break;

                case 12:
                    // Unlike the other branches that start a detail screen, this article branch
                    // launches without calling trackOpen.
                    if(NetworkUtils.isConnected(context)) {
                        Game game = document.getGames().size() > 0? document.getGames().get(0): null;
                        Author author = document.getAuthors().size() > 0? document.getAuthors().get(0): null;

                        int RESULT_ID = ArticleDetailActivity.DEFAULT_VALUE;
                        Intent intent = new Intent(context, ArticleDetailActivity.class);
                        intent.putExtra("DOCUMENT", document);
                        intent.putExtra("PATH_ITEM_ID", document.stringId);
                        intent.putExtra("HAS_KEEP_THE_LOOP", document.hidden);
                        intent.putExtra("SECTION_NAME", document.indexFileName);
                        intent.putExtra("FOLDER", folder);
                        intent.putExtra("VISUAL_MODE", visualMode);
                        intent.putExtra("DOCUMENT_GAME", game);
                        intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
                        intent.putExtra("DOCUMENT_AUTHOR", author);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    else {
                        DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));
                    }
                    break;

                case 13:
                    if(NetworkUtils.isConnected(context)) {
                        config.trackOpen(context, document);

                        DocumentPath path = document.schedule;

                        // A valid path opens the wall-mode screen, and the break leaves the
                        // switch. Any other path opens PathDetailActivity, which loads it by the
                        // document's path id (a document listed in a folder carries none). Neither
                        // path screen overrides the transition.
                        if(path != null && path.isValid()){
                            Game game = document.getGames().size() > 0? document.getGames().get(0): null;
                            Author author = document.getAuthors().size() > 0? document.getAuthors().get(0): null;

                            int RESULT_ID = PathDetailWallModeActivity.DEFAULT_VALUE;
                            Intent intent = new Intent(context, PathDetailWallModeActivity.class);
                            intent.putExtra("DOCUMENT", document);
                            intent.putExtra("FOLDER", folder);
                            intent.putExtra("VISUAL_MODE", visualMode);
                            intent.putExtra("DOCUMENT_GAME", game);
                            intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
                            intent.putExtra("DOCUMENT_AUTHOR", author);
                            context.startActivity(intent);
                            break;
                        }

                        // By this point the valid case has already left the switch, so this test
                        // holds for every path that gets here.
                        if(path == null || !path.isValid()) {
                            Game game = document.getGames().size() > 0? document.getGames().get(0): null;
                            Author author = document.getAuthors().size() > 0? document.getAuthors().get(0): null;

                            int RESULT_ID = PathDetailActivity.DEFAULT_VALUE;
                            Intent intent = new Intent(context, PathDetailActivity.class);
                            intent.putExtra("DOCUMENT", document);
                            intent.putExtra("FOLDER", folder);
                            intent.putExtra("VISUAL_MODE", visualMode);
                            intent.putExtra("DOCUMENT_GAME", game);
                            intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
                            intent.putExtra("DOCUMENT_AUTHOR", author);
                            context.startActivity(intent);
                        }
                    }
                    else {
                        DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));
                    }

                    break;

                case 14:
                    // Ordinal 14 never opens and always shows the not-accessible message.
                    DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_DOCUMENTO_NO_ACCESIBLE));
                    break;

                case 15:
                    // Only the first shortcut is followed, and always with isTestAssessment false.
                    // An item with no shortcuts does nothing.
                    if(document.getShortCuts().size() > 0)
                        openShortcut(context, (ShortcutTarget) document.getShortCuts().get(0), currentWorldTabId, false);
                    break;

                case 16:
                case 17:
                    // currentImageGalleryPosition must index an existing gallery entry. The first
                    // shortcut of that entry is followed, so an entry without shortcuts does
                    // nothing.
                    if(document.getGalleries().get(currentImageGalleryPosition).getShortCuts().size() > 0)
                        openShortcut(context, (ShortcutTarget) document.getGalleries().get(currentImageGalleryPosition).getShortCuts().get(0), currentWorldTabId, false);
                    break;

                case 18:
                    // Ordinal 18 is a deliberate no-op: no tracking, no message, no screen.
                    break;

                case 19:
                    // The task screen gets the same extras as the gallery screen, including the
                    // gallery list and the current position.
                    if(document.isDownloaded() || NetworkUtils.isConnected(context)) {
                        config.trackOpen(context, document);

                        Game game = document.getGames().size() > 0? document.getGames().get(0): null;
                        ArrayList<ImageItem> images = document.getGalleries();
                        Author author = document.getAuthors().size() > 0? document.getAuthors().get(0): null;

                        int RESULT_ID = TaskDetailActivity.DEFAULT_VALUE;
                        Intent intent = new Intent(context, TaskDetailActivity.class);
                        intent.putExtra("DOCUMENT", document);
                        intent.putExtra("PATH_ITEM_ID", document.stringId);
                        intent.putExtra("HAS_KEEP_THE_LOOP", document.hidden);
                        intent.putExtra("SECTION_NAME", document.indexFileName);
                        intent.putExtra("FOLDER", folder);
                        intent.putExtra("VISUAL_MODE", visualMode);
                        intent.putExtra("DOCUMENT_GAME", game);
                        intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
                        intent.putExtra("IMAGE_GALLERY", images);
                        intent.putExtra("DOCUMENT_AUTHOR", author);
                        intent.putExtra("CURRENT_POSITION", currentImagePosition);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    else {
                        DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));
                    }
                    break;

                default:
                    // An ordinal with no case above gets the not-accessible message.
                    DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_DOCUMENTO_NO_ACCESIBLE));
                    break;
            }
        }
    }

    /**
     * The kind of shortcut comes from its flags. Kind 0 opens a project session, kinds 1 and 3
     * send one of two local broadcasts, kind 2 opens a document now or after a fetch, kind 4 opens
     * the id as a URL, and any other kind does nothing.
     */
    public static void openShortcut(Context context, ShortcutTarget target, int currentWorldTabId, boolean isTestAssessment) {

        String identifierTarget = target.getId();
        int typeTarget = FlagUtils.getKind(target.getFlags());

        switch (typeTarget) {
            case 0: // project

                // The id must be numeric, or parseInt throws NumberFormatException. When it equals
                // the current id in the download queue, the shortcut is ignored silently.
                int contentId = Integer.parseInt(identifierTarget);
                if(DownloadQueue.getInstance().getCurrentId() != contentId) {

                    // The project name is read from the shortcut's own values by its title key,
                    // not from the catalog entry found below.
                    String projectName = (String) target.values.get(target.meta.titleKey);

                    // The same id is parsed again as a long, to match the catalog's Long ids.
                    long projectId = Long.parseLong(identifierTarget);

                    EntityTable projectTable = ProjectCatalog.table;
                    ArrayList<ExtraTable> contentProjects = new ArrayList<>();
                    // contentProjects starts empty and is handed to the fetch; the loop below sees
                    // only what is in the list by the time this call returns.
                    projectTable.fetchWithRelations(new AvatarLoadCallback(projectTable), contentProjects);

                    ExtraTable projectToAccess = null;
                    for(ExtraTable content: contentProjects)
                    {
                        // Entries with no id field keep projectContentId null and are skipped.
                        ProjectIdField idField = (ProjectIdField) content.values.get(content.meta.idKey);
                        Long projectContentId = null;
                        if(idField != null)
                            projectContentId = idField.getId();
                        // Long.equals compares values here because projectId is autoboxed to Long,
                        // so a match does not need the same object.
                        if(projectContentId != null && projectContentId.equals(projectId)){
                            projectToAccess = content;
                            break;
                        }
                    }

                    // Access requires the project to be in the catalog list. Only then is a
                    // connection checked, and the session needs the context to be an Activity.
                    if(projectToAccess != null) {
                        if(NetworkUtils.isConnected(context)) {
                            SessionManager.getInstance().open((Activity)context, projectId, projectName);
                        }
                        else {
                            DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_NO_ES_POSIBLE_REALIZAR_ESTA_ACCION_SIN_CONEXION_A_INTERNET));
                        }
                    }
                    else {
                        DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_NO_PUEDES_ACCEDER_AL_PROYECTO));
                    }
                }
                break;
            case 1: // gallery
            case 3:
                // Because && binds tighter than ||, this reads (isTestAssessment and flag 2) or
                // flag 4. For example, flag 4 alone sends the deep-link broadcast even with
                // isTestAssessment false, while flag 2 alone does so only when it is true.
                if(isTestAssessment && FlagUtils.hasFlag(target.getFlags(), 2) || FlagUtils.hasFlag(target.getFlags(), 4))
                {
                    Intent broadCast = new Intent();
                    broadCast.setAction("DEEP_LINK_SHORTCUT_ACTION");
                    Bundle bundle = new Bundle();
                    // The deep-link broadcast stores the tab under CURRENTWORLDTAB, while the
                    // gallery broadcast below uses CURRENT_DOC_WORLD_TAB_ID, so each receiver must
                    // read its own key.
                    bundle.putInt("CURRENTWORLDTAB", currentWorldTabId);
                    bundle.putParcelable("SHORTCUT", target);
                    broadCast.putExtras(bundle);
                    LocalBroadcast.getInstance(context).sendBroadcast(broadCast);
                }
                else {
                    Intent broadCast = new Intent();
                    broadCast.setAction("IMAGE_GALLERY_SHORTCUT_ACTION");
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("SHORTCUT", target);
                    bundle.putInt("CURRENT_DOC_WORLD_TAB_ID", currentWorldTabId);
                    broadCast.putExtras(bundle);
                    LocalBroadcast.getInstance(context).sendBroadcast(broadCast);
                }
                break;
            case 2: // document
                // The target id is parsed as a long and looked up in the repository cache first.
                ContentItem2 doc = DocumentRepository.getInstance().getDocument(Long.parseLong(target.getId()));
                if(doc != null)
                    openDocument(doc, context, currentWorldTabId, isTestAssessment);
                else {
                    // the document is opened in onDocumentLoaded once it has been fetched
                    DocumentOpener.pendingContext = context;
                    // Only one pending request is remembered: a second uncached shortcut before
                    // the first load completes overwrites all three fields, and the first load
                    // then opens with the second call's context, tab and flag.
                    DocumentOpener.pendingWorldTab = currentWorldTabId;
                    DocumentOpener.pendingAssessment = isTestAssessment;
                    DocumentRepository.getInstance().fetchDocument(Long.parseLong(target.getId()), new DocumentOpener());
                }

                break;
            case 4: // website
                if(NetworkUtils.isConnected(context)) {
                    // For a website shortcut, the raw identifier is passed on as the URL.
                    Navigator.openUrl(context, identifierTarget);
                }
                else {
                    DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_NO_ES_POSIBLE_REALIZAR_ESTA_ACCION_SIN_CONEXION_A_INTERNET));
                }
                break;
            default:
                // Unknown kinds are ignored with no message.
                break;
        }

    }

    /**
     * Written only by openShortcut and read only by onDocumentLoaded. They are static, so every
     * instance sees the same values.
     */
    public static Context pendingContext;
    public static int pendingWorldTab;
    public static boolean pendingAssessment;

    @Override
    public void onDocumentLoaded(Long documentId) {
        ContentItem2 doc = DocumentRepository.getInstance().getDocument(documentId);
        if(doc != null)
            openDocument(doc, pendingContext, pendingWorldTab, pendingAssessment);
    }

    @Override
    public int sizeOf(Object obj) {
        return ((ItemList) obj).size();
    }

    @Override
    public Object get() {
        // loads ServiceConfig before reading the setting
        ConfigRegistry registry = ServiceConfig.registry;
        // The cache size is narrowed to int and returned boxed, since the method's return type is
        // Object.
        return (int) AppSettings.current.getCache().getSize();
    }

    /**
     * These arrays hold attribute ids; when one is passed to obtainStyledAttributes, each
     * attribute's position in the array is the index used to read it back.
     */
    public static final int[] plusIconColorAttrs = {R.attr.plusIconColor};
    public static final int[] fabAttrs = {R.attr.icon, R.attr.urv_fab_alphaNormal, R.attr.urv_fab_alphaPressed, R.attr.urv_fab_colorNormal, R.attr.urv_fab_colorPressed, R.attr.urv_fab_size};
}
