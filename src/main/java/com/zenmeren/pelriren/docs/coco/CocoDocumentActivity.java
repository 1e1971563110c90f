package com.zenmeren.pelriren.docs.coco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bizfit.geppsac.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.createdoc.FolderRepository;
import app.model.ContentItem2;
import app.model.Folder;
import types.DocumentType;

/**
 * Creates or edits one of the user's documents of a file type (a PDF or an office document):
 * the file on top, the create sheet (FolderRepository) below. A new document first asks for the
 * file; a draft or a published document opens with its own. The image, video and external
 * content screens are this one with their own preview.
 */
public class CocoDocumentActivity extends AppCompatActivity implements FolderRepository.DocumentListener {

    public static final int REQUEST_CONTENT = 4321;

    public ContentItem2 document;
    public String eventAdvancedView;
    public Folder folder;
    public FolderRepository repository;

    /** Opens the editor for the document or, with null, for a new one (in the folder, if given). */
    public static void launch(Context context, ContentItem2 document, String eventAdvancedView, Folder folder) {
        start(context, new Intent(context, CocoDocumentActivity.class), document, eventAdvancedView, folder);
    }

    static void start(Context context, Intent intent, ContentItem2 document, String eventAdvancedView, Folder folder) {
        intent.putExtra("DOCUMENT", document);
        intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
        intent.putExtra("FOLDER", folder != null || document == null ? folder : document.folder);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    public DocumentType getDocumentType() {
        return DocumentType.DOC;
    }

    /** The MIME types the user may pick for a new document. */
    public String getContentMimeType() {
        return "application/*";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coco_document);
        document = getIntent().getParcelableExtra("DOCUMENT");
        eventAdvancedView = getIntent().getStringExtra("EVENT_ADVANCED_VIEW");
        folder = getIntent().getParcelableExtra("FOLDER");
        repository = new FolderRepository(this, findViewById(R.id.container_bs_create_document), getDocumentType(), document, document != null);
        if (folder != null) {
            repository.folderId = folder.getId();
        }
        if (document != null) {
            showContent(document.getLabel());
            repository.contentReady();
        } else {
            pickContent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        repository.assetUploader.release();
    }

    /** Asks the user for the content of a new document. */
    public void pickContent() {
        Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(getContentMimeType());
        startActivityForResult(pick, REQUEST_CONTENT);
    }

    /** Shows the content (a file's address) above the sheet. */
    public void showContent(String location) {
        ((TextView) findViewById(R.id.tv_coco_file)).setText(location != null ? Uri.parse(location).getLastPathSegment() : "");
    }

    /** The picked content copied into the app's cache under its name (a file is what the save sends), or null. */
    public String localCopy(Uri content) {
        String name = content.getLastPathSegment();
        try (Cursor cursor = getContentResolver().query(content, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no name to read: the address's is kept
        }
        File file = new File(getCacheDir(), new File(name).getName());
        try (InputStream in = getContentResolver().openInputStream(content); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cover taken or picked on the device (the sheet's image picker).
        repository.assetUploader.mediaPicker.handleActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CONTENT) {
            return;
        }
        String file = resultCode == RESULT_OK && data != null && data.getData() != null ? localCopy(data.getData()) : null;
        if (file != null) {
            repository.contentFile = file;
            repository.contentReady();
            showContent(repository.contentFile);
        } else if (document == null) {
            // A new document without content is given up.
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        repository.assetUploader.mediaPicker.handlePermissionsResult(requestCode, grantResults);
    }

    /** Back from the sheet: a new document still without content asks for it again. */
    @Override
    public void onDocumentBack() {
        if (document == null && repository.contentFile == null && repository.contentUrl == null) {
            pickContent();
        }
    }

    @Override
    public void onDocumentCancel() {
        finish();
    }
}
