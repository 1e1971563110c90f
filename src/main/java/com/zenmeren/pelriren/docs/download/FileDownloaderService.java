/*
 * Downloads documents, gallery images, and summary and caption files into the app's cache,
 * documents or download folders, then unzips zip documents and reports the outcome. startDownload
 * packs the options into an intent, then binds and starts the service. On its worker thread,
 * onHandleIntent takes the documents either from the intent or from the folder JSON kept in
 * DownloadQueue. It drops files that already exist, builds DownloadItems that each pair a final
 * file with a "_downloadtmp" file, and hands them to a Downloader. The Downloader calls back
 * through the DownloadListener methods, which throttle progress and end in notifyResult. That
 * method posts the result to the main thread, either as a local "countdown_broadcast" or through
 * AppHelpers.folderDownloaded, depending on broadcastProgress.
 */
package com.zenmeren.pelriren.docs.download;

import app.document.ui.DocumentRepository;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import app.util.AppHelpers;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import download.DownloadItem;
import download.Downloader;
import download.DownloadListener;

import com.zenmeren.pelriren.PelriRenApplication;

import app.model.ContentItem2;
import app.model.Document;
import model.DownloadTarget;
import app.model.Folder;
import app.model.ImageItem;
import app.model.UserSession;

import files.FileNameUtils;
import util.ProgressUpdate;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import core.AppHolder;

import org.json.JSONException;
import org.json.JSONObject;

import logging.DateFormatter;

import app.util.StringUtils;
import types.DocumentType;
import prefs.PreferenceStore;
import storage.DownloadQueue;
import prefs.PreferenceStore;
import network.NetworkUtils;

public class FileDownloaderService extends IntentService implements DownloadListener {

    /**
     * Shared by every startDownload call; its callbacks only log.
     */
    public static Connection connection = new Connection();
    /**
     * Summary, caption or image targets whose cache file did not exist when the current intent was
     * handled.
     */
    public ArrayList missingFiles;
    /**
     * Byte count at the last progress report; 0 means nothing has been reported yet, so the next
     * progress callback always reports.
     */
    public float lastProgress;
    public Downloader downloader;
    /**
     * Built in the constructor, which Android runs on the main thread, so runnables posted from
     * the worker thread running onHandleIntent execute on the main thread.
     */
    public Handler handler;
    /**
     * Persists across intents on the same instance, which is why onHandleIntent clears it before
     * refilling.
     */
    public ArrayList downloadItems;
    public ArrayList documents;
    public Folder folderParent;
    /**
     * Total expected bytes taken from the intent; used as the denominator of the progress
     * percentage.
     */
    public float downloadSize;
    /**
     * True selects folder mode, where documents come from DownloadQueue and the result is a local
     * broadcast. False means the documents came in the intent and the result goes to
     * AppHelpers.folderDownloaded.
     */
    public boolean broadcastProgress = true;
    /**
     * Read from TAG_IS_USER_DOCUMENT, which startDownload never puts, so intents built by it leave
     * this false. When true, documents skip the URL, HTML and gallery branches and get size 0.
     */
    public boolean userDocument;
    /**
     * Set by startDownload and read later by notifyResult when it calls
     * AppHelpers.folderDownloaded.
     */
    public static Context context;

    private static final String TAG_FOLDER_PARENT = "FOLDER_PARENT";
    private static final String TAG_INDIVIDUAL_DOWNLOAD = "INDIVIDUAL_DOWNLOAD";
    private static final String TAG_DOWNLOADSIZE = "DOWNLOADSIZE";
    private static final String TAG_BROADCASTPROGRESS = "BROADCASTPROGRESS";
    private static final String TAG_EXTRA_DOCS = "EXTRA_DOCS";
    private static final String TAG_IS_USER_DOCUMENT = "IS_USER_DOCUMENT";

    public FileDownloaderService() {

        super("FileDownloaderService");
        handler = new Handler();
        lastProgress = 0;
        DateFormatter.logWithTag("[FileDownloadService]", "clear list of files");
        downloadItems = new ArrayList();
    }

    /**
     * The document list travels in the intent only when progress is not broadcast or
     * isRankingStuff is set. Otherwise onHandleIntent ignores the list and reads the folder JSON
     * from DownloadQueue instead. The service is both bound with BIND_AUTO_CREATE and started.
     */
    public static void startDownload(Context context, List<ContentItem2> documents, float downloadSize, boolean broadcastProgress, Folder folderParent, boolean isRankingStuff) {
        Intent intent = new Intent(context, FileDownloaderService.class);

        FileDownloaderService.context = context;
        if (!broadcastProgress || isRankingStuff) {
            intent.putParcelableArrayListExtra(TAG_EXTRA_DOCS, (ArrayList) documents);
        }
        if (folderParent != null) {
            intent.putExtra(TAG_FOLDER_PARENT, folderParent);
        }
        intent.putExtra(TAG_INDIVIDUAL_DOWNLOAD, isRankingStuff);
        intent.putExtra(TAG_DOWNLOADSIZE, downloadSize);
        intent.putExtra(TAG_BROADCASTPROGRESS, broadcastProgress);
        DateFormatter.logWithTag("FileDownloaderService - number of documents", Integer.toString(documents.size()));
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        context.startService(intent);
    }

    @Override
    public final void onHandleIntent(Intent intent) {

        DateFormatter.log("[FileDownloadService] onHandleIntent");

        // Clear docs lists
        if (documents != null) {
            // These fields outlive a single intent, so the previous run's lists are emptied before
            // the new ones are built.
            documents.clear();
        }
        if (missingFiles != null) {
            missingFiles.clear();
        }

        // Recover intent parameters
        if (intent.getParcelableExtra(TAG_FOLDER_PARENT) != null) {
            // When the extra is absent, folderParent keeps whatever value an earlier intent left.
            folderParent = (Folder) intent.getParcelableExtra(TAG_FOLDER_PARENT);
        }

        boolean isRankingStuff = intent.getBooleanExtra(TAG_INDIVIDUAL_DOWNLOAD, false);
        downloadSize = intent.getFloatExtra(TAG_DOWNLOADSIZE, 0);
        broadcastProgress = intent.getBooleanExtra(TAG_BROADCASTPROGRESS, true);
        userDocument = intent.getBooleanExtra(TAG_IS_USER_DOCUMENT, false);

        // Base download among a list of documents or just one document
        if (!broadcastProgress || isRankingStuff) {

            documents = intent.getParcelableArrayListExtra(TAG_EXTRA_DOCS);

            if (!userDocument) {
                // For a ranking download of a gallery, element 0 is replaced by the repository's
                // Document for its creator id, with its rank set to the sum of its images' sizes.
                // For images of 100 and 250 the rank becomes 350; with no images it is 0. This
                // reads element 0, so the list must not be empty.
                if (isRankingStuff && ((ContentItem2) documents.get(0)).getType().equals(DocumentType.GALLERY)) {

                    Document doc = DocumentRepository.getInstance().getDocument(((ContentItem2) documents.get(0)).getCreatorId());
                    if (doc.getGalleries().size() > 0) {
                        int gallery_total_size = 0;
                        for (ImageItem item : doc.getGalleries()) {
                            gallery_total_size += item.getFolderId();
                        }
                        doc.setRank(gallery_total_size);
                    } else {
                        doc.setRank(0);
                    }


                    documents.set(0, doc);
                }
            }
        }

        // An empty Folder is the fallback when no folder JSON is stored or the JSON fails to
        // parse; in folder mode that leaves nothing to queue.
        Folder folder = new Folder();
        try {

            // Get docs queue
            if (DownloadQueue.getInstance().getFolderJson() != null) {

                String folderData = DownloadQueue.getInstance().getFolderJson();
                JSONObject folderObject = new JSONObject(folderData);

                folder = new Folder(folderObject, false, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List itemsList = new ArrayList();

        ArrayList toDownloadDocs = new ArrayList();
        int count = 0;

        // Filter from list only not downloaded docs
        if (broadcastProgress && !isRankingStuff) {

            List tmpList = folder.getDocuments();

            // Links are skipped. A document is queued only when it is not cached and its priority,
            // used as its byte size, is above 0; uncached documents of size 0 are only logged. The
            // count includes every document, links as well.
            for (ContentItem2 item : (ArrayList<ContentItem2>) tmpList) {

                count++;

                if (!item.getType().equals(DocumentType.URL)) {

                    if (!item.isCached() && item.getPriority() > 0) {

                        toDownloadDocs.add(item);

                    } else {
                        if (item.getPriority() == 0) {
                            DateFormatter.log(item.getTitle() + "size 0");
                        }
                    }
                }
            }

            DateFormatter.logWithTag("FileDownloaderService, número de documentos: ", Long.toString(count));

            // From here on, documents holds only the pending ones; notifyResult and the unzip step
            // inspect this reduced list.
            documents = toDownloadDocs;

            itemsList = folder.getImages();

        } else {

            // Single-document mode: the summary and caption files become download targets sized by
            // getStatus and getVersion. A null or 0 size leaves that file out.
            Document doc = (ContentItem2) documents.get(0);

            DownloadTarget summaryTarget = new DownloadTarget();
            summaryTarget.name = doc.getSummary();
            if (doc.getStatus() != null && doc.getStatus() != 0) {
                summaryTarget.size = doc.getStatus();
                itemsList.add(summaryTarget);
            } else {
                DateFormatter.log("size 0 : " + doc.getSummary() + doc.getTitle());
            }

            DownloadTarget captionTarget = new DownloadTarget();
            captionTarget.name = doc.getCaption();
            if (doc.getVersion() != null && doc.getVersion() != 0) {
                captionTarget.size = doc.getVersion();
                itemsList.add(captionTarget);
            } else {
                DateFormatter.log("size 0 type: " + doc.getCaption() + doc.getTitle());
            }
        }

        ArrayList imsList = new ArrayList();

        HashSet set = new HashSet();

        // To avoid duplicates in images
        for (int i = 0; i < itemsList.size(); i++) {
            if (!set.contains(((DownloadTarget) itemsList.get(i)).name)) {
                set.add(((DownloadTarget) itemsList.get(i)).name);
            } else {
                itemsList.remove(itemsList.get(i));
                i--;
            }
        }

        for (DownloadTarget item : (ArrayList<DownloadTarget>) itemsList) {

            // Targets with a null or empty name are dropped, and so are those whose file already
            // exists in the cache folder under its safe name.
            if ((item.name != null) && (!item.name.equals(""))) {
                String fullPath = ((PelriRenApplication) AppHolder.instance).getCacheFolder() + File.separator + FileNameUtils.getSafeName(item.name);

                File currentFilePath = new File(fullPath);
                if (!currentFilePath.exists()) {

                    imsList.add(item);
                }
            }
        }

        missingFiles = imsList;

        // Internet connection available
        if (NetworkUtils.isConnected(this)) {

            // Download is available

            downloadItems.clear();

            if (missingFiles == null && documents == null) {
                notifyResult(false);
            }

            if (missingFiles != null) {
                for (DownloadTarget t : (ArrayList<DownloadTarget>) missingFiles) {

                    // Each missing target downloads into the cache folder. It is given the final
                    // file and a sibling file with the "_downloadtmp" suffix.
                    File file = new File(((PelriRenApplication) AppHolder.instance).getCacheFolder() + File.separator + FileNameUtils.getSafeName(t.name));
                    File uFile = new File(((PelriRenApplication) AppHolder.instance).getCacheFolder() + File.separator + FileNameUtils.getSafeName(t.name).concat("_downloadtmp"));
                    DownloadItem item = new DownloadItem(t.name, file, uFile);
                    item.size = t.size;

                    downloadItems.add(item);
                }
            }

            if (documents != null) {
                for (ContentItem2 doc : (List<ContentItem2>) documents) {

                    if (!userDocument && doc.getType().equals(DocumentType.URL)) {
                        // links are not downloaded
                    } else if (!userDocument && doc.getType().equals(DocumentType.HTML)) {

                        // Search for recover file path folder
                        File file = new File(
                                ((PelriRenApplication) AppHolder.instance).getDocumentsFolder() + File.separator +
                                        FileNameUtils.getFolderName(doc.getLabel()) + File.separator +
                                        FileNameUtils.getFileName(doc.getUrl())
                        );
                        File uFile = new File(
                                ((PelriRenApplication) AppHolder.instance).getDocumentsFolder() + File.separator +
                                        FileNameUtils.getFolderName(doc.getLabel()) + File.separator +
                                        FileNameUtils.getFileName(doc.getUrl()).concat("_downloadtmp")
                        );

                        // An HTML document goes into a subfolder named from its label, with the
                        // file name taken from its URL. unzipDocument later opens this same path
                        // when the URL ends in .zip.
                        DownloadItem item = new DownloadItem(
                                doc.getUrl() + getDownloadUrlSuffix(doc), file, uFile
                        );

                        item.size = doc.getPriority();
                        DateFormatter.logWithTag("FileDownloaderService, filemanager doc_url ", doc.getLabel());
                        downloadItems.add(item);

                    } else if (!userDocument && doc.getType().equals(DocumentType.GALLERY) && doc.getGalleries() != null && doc.getGalleries().size() != 0) {
                        // multiple files


                        for (ImageItem im : doc.getGalleries()) {

                            // Each gallery image is stored directly in the documents folder under
                            // its safe URL name. Its size is getFolderId, the same value summed
                            // into the rank above.
                            File file = new File(((PelriRenApplication) AppHolder.instance).getDocumentsFolder() + File.separator + FileNameUtils.getSafeName(im.getUrl()));
                            File uFile = new File(((PelriRenApplication) AppHolder.instance).getDocumentsFolder() + File.separator + FileNameUtils.getSafeName(im.getUrl()).concat("_downloadtmp"));

                            DownloadItem item = new DownloadItem(im.getUrl() + getDownloadUrlSuffix(doc), file, uFile);

                            item.size = im.getFolderId();
                            downloadItems.add(item);
                            DateFormatter.logWithTag("FileDownloaderService, filemanager im_gallery_url: ", im.getUrl());
                            // Makes the file readable by all users, not only the owner. It runs
                            // before the download, so if nothing exists at that path yet the call
                            // returns false, and that result is ignored.
                            file.setReadable(true, false);
                        }
                    } else {
                        File file, uFile;
                        // Folder-mode documents go to the documents folder under the file name
                        // derived from the label. Documents supplied in the intent go to the
                        // download folder under the safe name.
                        if (broadcastProgress) {
                            // Search for recover file path folder
                            file = new File(((PelriRenApplication) AppHolder.instance).getDocumentsFolder() + File.separator + FileNameUtils.getFileName(doc.getLabel()));
                            uFile = new File(((PelriRenApplication) AppHolder.instance).getDocumentsFolder() + File.separator + FileNameUtils.getFileName(doc.getLabel()).concat("_downloadtmp"));
                        } else {
                            // Search for recover file path folder
                            file = new File(((PelriRenApplication) AppHolder.instance).getDownloadFolder() + File.separator + FileNameUtils.getSafeName(doc.getLabel()));
                            uFile = new File(((PelriRenApplication) AppHolder.instance).getDownloadFolder() + File.separator + FileNameUtils.getSafeName(doc.getLabel()).concat("_downloadtmp"));
                        }

                        // The label, plus the optional download suffix, is what this item
                        // downloads from.
                        DownloadItem item = new DownloadItem(
                                doc.getLabel() + getDownloadUrlSuffix(doc), file, uFile
                        );

                        // size 0 for user documents
                        if (!userDocument) {
                            item.size = doc.getPriority();
                        } else {
                            item.size = 0;
                        }

                        downloadItems.add(item);
                        DateFormatter.logWithTag("FileDownloaderService, filemanager doc_url: ", doc.getLabel());
                        file.setReadable(true, false);
                    }
                }
            }

            // A new Downloader is made for each intent, with this service as listener, so its
            // callbacks land in the methods below. Resetting lastProgress makes the first progress
            // callback report.
            downloader = new Downloader(this);
            lastProgress = 0;

            try {

                if (downloadItems != null) {

                    for (int i = 0; i < downloadItems.size(); i++) {

                        downloader.queue.add((DownloadItem) downloadItems.get(i));
                        DateFormatter.logWithTag("[FileDownloadService] ", downloadItems.get(i).toString());
                    }

                    downloader.start();
                }

            } catch (Exception e) {

                // Any exception while queueing or starting is reported as a failed download
                // instead of escaping the worker thread.
                e.printStackTrace();
                notifyResult(false);
            }
        } else {

            DateFormatter.log("[FileDownloadService] Error en OnHandleIntent");
            // Without a network connection nothing is queued and failure is reported at once.
            notifyResult(false);
        }
    }

    /**
     * Adds "?download=true" only in folder mode, when an enabled session reports isEnabled and the
     * document is previewable; otherwise the URL is unchanged. Summary, caption and cache-image
     * targets never get the suffix.
     */
    public final String getDownloadUrlSuffix(ContentItem2 doc) {
        if (broadcastProgress && UserSession.getEnabled() != null && UserSession.getEnabled().isEnabled() && doc.isPreviewable()) {
            return "?download=true";
        } else {
            return "";
        }
    }

    /**
     * Recomputes success from each document's cached state: any uncached document with priority
     * above 0 makes the result false. Each cached document's creator id is added once to the id
     * list stored in DownloadQueue. In broadcast mode that computed result, not state, sets the
     * ERROR extra. Otherwise state, documents and folderParent are handed to
     * AppHelpers.folderDownloaded.
     */
    public final void notifyResult(final boolean state) {

        if (state) {
            DateFormatter.log("[FileDownloadService] Success download");
        } else {
            DateFormatter.log("[FileDownloadService] error download");
        }


        boolean resultFinal = true;

        if (documents != null) {
            for (ContentItem2 doc : (List<ContentItem2>) documents) {

                if (!doc.isCached() && doc.getPriority() > 0) {
                    resultFinal = false;
                    DateFormatter.log("[FileDownloadService]  doc_no_bajado: " + doc.getLabel());
                } else {
                    if (doc.isCached()) {

                        PreferenceStore store = DownloadQueue.getInstance();
                        long creatorId = doc.getCreatorId();

                        ArrayList auxList = store.getIds();
                        // A store with no saved ids yields null, so a fresh list is started.
                        if (auxList == null) {
                            auxList = new ArrayList();
                        }

                        // The id is a long boxed to Long, so contains matches only Long entries.
                        // setIds runs only when an id was actually added.
                        if (!auxList.contains(creatorId)) {
                            auxList.add(creatorId);
                            store.setIds(auxList);
                        }
                    }
                }

                if (!doc.isCached() && doc.getPriority() == 0) {
                    DateFormatter.log("[FileDownloadService]  doc_no_bajado, peso 0 " + doc.getLabel());
                }
            }
        }


        if (broadcastProgress) {

            // resultFinal is reassigned above, so a final copy is needed for the anonymous
            // Runnable to capture.
            final boolean foo = resultFinal;

            handler.post(new Runnable() {

                @Override
                public void run() {

                    Intent intent = new Intent("countdown_broadcast");

                    Bundle extras = new Bundle();


                    extras.putBoolean("ERROR", (!foo));
                    // A progress of 100 marks the download as ended, whether or not ERROR is set.
                    extras.putFloat("PROGRESS", 100);

                    intent.putExtras(extras);

                    LocalBroadcastManager.getInstance(FileDownloaderService.this).sendBroadcast(intent);
                }
            });

        } else {

            handler.post(new Runnable() {

                @Override
                public void run() {

                    // Uses the static context saved by startDownload, not the service itself.
                    AppHelpers.folderDownloaded(context, state, documents, folderParent);
                }
            });
        }
    }

    /**
     * Reports at most about once per 1 MiB. It reports on the first call, when downloadedSize
     * reaches downloadSize, or when more than 1,048,576 bytes have arrived since the last report.
     * For example, going from 2,000,000 to 3,100,000 adds 1,100,000 bytes and triggers a report.
     */
    @Override
    public final void onDownloadProgress(long downloadedSize) {

        // Uses lastProgress before it is overwritten: with downloadSize 10,000,000 and
        // lastProgress 2,000,000 this gives 20. A downloadSize of 0 gives a float infinity or NaN
        // rather than an exception.
        float progress = (((float) lastProgress) * 1) / ((float) downloadSize) * 100;

        if (lastProgress == 0 || downloadedSize >= downloadSize || (downloadedSize - lastProgress) > 1024 * 1024) {
            lastProgress = downloadedSize;
            handler.post(new ProgressUpdate(this, downloadedSize, progress, lastProgress));
        }

    }

    /**
     * Extracts each document whose URL ends in .zip. A SecurityException from one archive is
     * caught so the remaining archives still run. An IOException only makes unzipDocument return
     * false, and that value is ignored. It then calls notifyResult(true), which recomputes the
     * result from cached state.
     */
    @Override
    public final void onDownloadFinished() {

        DateFormatter.log("[FileDownloadService] downloadFinished");

        for (ContentItem2 item : (ArrayList<ContentItem2>) documents) {

            if (!StringUtils.isEmpty(item.getUrl())) {

                if (item.getUrl().endsWith(".zip")) {

                    try {

                        unzipDocument(item);

                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            }

        }


        notifyResult(true);
    }

    /**
     * Opens the zip at the path built for HTML documents, the label's folder plus the URL's file
     * name, and writes every entry below that folder. Returns false on an IOException and true
     * otherwise.
     */
    public final boolean unzipDocument(ContentItem2 document) {
        // recover files and extract zip

        String ROOT = ((PelriRenApplication) AppHolder.instance).getDocumentsFolder() + File.separator + FileNameUtils.getFolderName(document.getLabel());
        File extractRoot = new File(ROOT);

        String extractRootPath = extractRoot.getAbsolutePath() + File.separator;
        String zipFile = FileNameUtils.getFileName(document.getUrl());
        String zipPath = extractRootPath + zipFile;

        try (FileInputStream fileInputStream = new FileInputStream(zipPath);
             BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
             ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream)) {
            ZipEntry zipEntry;
            byte[] buffer = new byte[1024];

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {

                String entry = zipEntry.getName();
                File entryDestination = new File(extractRootPath + entry);
                int size;
                FileOutputStream outputStream;

                // An entry whose canonical path does not start with the extraction folder, such as
                // one named ../x, throws SecurityException. The catch below does not handle it, so
                // extraction stops and the exception reaches the caller.
                if (!entryDestination.getCanonicalPath().startsWith(extractRootPath)) {
                    throw new SecurityException();
                }

                if (zipEntry.isDirectory()) {
                    entryDestination.mkdirs();
                } else {
                    // Archives may list files without separate directory entries, so missing
                    // parent folders are created first.
                    File aux = entryDestination.getParentFile();
                    if (!aux.exists()) {
                        aux.mkdirs();
                    }
                    outputStream = new FileOutputStream(extractRootPath + entry);

                    try {
                        // Copies the entry in 1024-byte chunks; the finally block closes the
                        // output file even when a read fails.
                        while ((size = zipInputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, size);
                        }
                    } finally {
                        outputStream.close();
                    }
                    zipInputStream.closeEntry();
                }
            }

            zipInputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
            DateFormatter.log("FileDownloaderService [UNZIP] ERROR");
            return false;
        }

        DateFormatter.log("FileDownloaderService [UNZIP] SUCCESS");
        return true;
    }


    /**
     * Only logs; per-item outcomes do not change the final result, which notifyResult derives from
     * cached state.
     */
    @Override
    public final void onDownloadItemSuccess(DownloadItem item) {

        DateFormatter.log("[FileDownloadService] downloadItemSuccess: " + item.name);
    }

    @Override
    public final void onDownloadItemError(DownloadItem item) {

        DateFormatter.log("[FileDownloadService] downloadItemError: " + item.url);
    }

    @Override
    public final void onDownloadFinishedWithErrors(int numberOfErrors) {

        DateFormatter.log("[FileDownloadService] downloadFinishedWithErrors");
        DateFormatter.logWithTag("number of errors: ", Integer.toString(numberOfErrors));

        for (ContentItem2 item : (ArrayList<ContentItem2>) documents) {

            if (!StringUtils.isEmpty(item.getUrl())) {

                if (item.getUrl().endsWith(".zip")) {

                    try {

                        unzipDocument(item);

                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        notifyResult(true);
    }

    /**
     * A Downloader-level error reports failure straight away, without unzipping anything.
     */
    @Override
    public final void onDownloadError(String message) {

        DateFormatter.log("[FileDownloadService] downloadError: " + message);
        notifyResult(false);
    }

    /**
     * Cancellation triggers no result, so no broadcast or folderDownloaded call follows it.
     */
    @Override
    public final void onDownloadCancelled() {

    }

    @Override
    public final IBinder onBind(Intent intent) {

        DateFormatter.log("[FileDownloadService] onBind");
        return super.onBind(intent);
    }

    @Override
    public final boolean stopService(Intent name) {

        DateFormatter.log("[FileDownloadService] stop service");
        return super.stopService(name);
    }

    /**
     * Cancels the downloader left from the last handled intent, if any, when the service is
     * destroyed.
     */
    @Override
    public final void onDestroy() {

        super.onDestroy();

        if (downloader != null) {
            downloader.cancel();
        }
    }
}
