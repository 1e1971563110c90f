package app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.components.TakePictureActivity;

import java.util.List;

import app.assets.ui.LocalizedStrings;
import app.model.ContentItem2;
import app.model.Folder;
import security.PasswordHasher;
import storage.DownloadQueue;

/**
 * The app's helpers: the broadcasts that keep the open lists current after a document is saved,
 * played, downloaded or its path loaded, the camera for a task, and the hash of the WSSE digest.
 */
public final class AppHelpers {

    private AppHelpers() {
    }

    /**
     * A document was saved or deleted: the documentation and the user's contents (FINISHED_UPLOAD)
     * reload, and an edited one is updated.
     */
    public static void documentSaved(Context context, boolean editing, boolean deleted, ContentItem2 document) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.sendBroadcast(new Intent("REFRESH_DOCUMENTATION"));
        manager.sendBroadcast(new Intent("FINISHED_UPLOAD"));
        if (editing && !deleted && document != null) {
            Intent update = new Intent("UPDATE_DOCUMENT");
            update.putExtra("DOCUMENT", document);
            manager.sendBroadcast(update);
        }
    }

    /** Drops the kept folder answers, so the next folder load asks the server again. */
    public static void forgetFolderAnswers(Context context) {
        DownloadQueue.getInstance().remove("GET_DOCUMENTATION_BY_FOLDER");
    }

    /** A document's game was played: its rows take the result (UPDATE_DOC_GAME, with DOC_ID). */
    public static void gamePlayed(Context context, Bundle extras, Long documentId) {
        Intent intent = new Intent("UPDATE_DOC_GAME");
        intent.putExtras(extras);
        intent.putExtra("DOC_ID", documentId == null ? 0L : documentId.longValue());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** A path was loaded again: its rows take the new progress. */
    public static void pathReloaded(Context context, ContentItem2 path) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        for (String action : new String[]{"UPDATE_PROGRESS", "UPDATE_DOCUMENT"}) {
            Intent intent = new Intent(action);
            intent.putExtra("DOCUMENT", path);
            manager.sendBroadcast(intent);
        }
    }

    /** A folder's download ended: its documents' rows are updated and the user told the outcome. */
    public static void folderDownloaded(Context context, boolean ok, List<ContentItem2> documents, Folder folder) {
        if (documents != null) {
            for (ContentItem2 document : documents) {
                Intent intent = new Intent("UPDATE_DOCUMENT");
                intent.putExtra("DOCUMENT", document);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
        Toast.makeText(context, LocalizedStrings.getLocalizedString(ok ? R.string.TR_COMPLETADO : R.string.TR_ERROR_INESPERADO),
                Toast.LENGTH_LONG).show();
    }

    /** Opens the camera to answer the task document with a picture. */
    public static void openCamera(Context context, Long documentId) {
        Intent intent = new Intent(context, TakePictureActivity.class);
        intent.putExtra("DOCUMENT_ID", documentId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** SHA-1 of the text, as lowercase hex (the WSSE password digest). */
    public static String wsseDigest(String text) {
        return PasswordHasher.hash(text, true);
    }
}
