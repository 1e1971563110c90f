package com.zenmeren.pelriren.docs.coco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bizfit.geppsac.R;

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
        intent.putExtra("FOLDER", folder);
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
        if (document != null) {
            showContent(document.getLabel());
            repository.uploadReady = true;
        } else {
            pickContent();
        }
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CONTENT) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            repository.contentFile = data.getData().toString();
            repository.uploadReady = true;
            showContent(repository.contentFile);
        } else if (document == null) {
            // A new document without content is given up.
            finish();
        }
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
