package com.zenmeren.pelriren.docs.coco;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.bizfit.geppsac.R;

import app.model.ContentItem2;
import app.model.Folder;
import types.DocumentType;

/**
 * Creates or edits one of the user's image documents, showing the image above the create sheet.
 */
public class CocoImageActivity extends CocoDocumentActivity {

    /** Opens the editor for the document, or for a new one with the image at imagePath (or none yet). */
    public static void launch(Context context, String imagePath, ContentItem2 document, String eventAdvancedView, Folder folder) {
        Intent intent = new Intent(context, CocoImageActivity.class);
        intent.putExtra("CONTENT_PATH", imagePath);
        start(context, intent, document, eventAdvancedView, folder);
    }

    @Override
    public DocumentType getDocumentType() {
        return DocumentType.IMAGE;
    }

    @Override
    public String getContentMimeType() {
        return "image/*";
    }

    @Override
    public void pickContent() {
        String path = getIntent().getStringExtra("CONTENT_PATH");
        if (path != null && repository.contentFile == null) {
            repository.contentFile = path;
            repository.contentReady();
            showContent(path);
        } else {
            super.pickContent();
        }
    }

    @Override
    public void showContent(String location) {
        super.showContent(location);
        if (location != null) {
            ((ImageView) findViewById(R.id.iv_coco_preview)).setImageURI(Uri.parse(location));
        }
    }
}
