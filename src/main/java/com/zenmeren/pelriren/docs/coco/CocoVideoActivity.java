package com.zenmeren.pelriren.docs.coco;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.bizfit.geppsac.R;

import app.model.ContentItem2;
import app.model.Folder;
import types.DocumentType;

/**
 * Creates or edits one of the user's video documents, playing the video above the create sheet.
 */
public class CocoVideoActivity extends CocoDocumentActivity {

    /** Opens the editor for the document, or for a new one with the video at videoPath (or none yet). */
    public static void launch(Context context, String videoPath, ContentItem2 document, String eventAdvancedView, Folder folder) {
        Intent intent = new Intent(context, CocoVideoActivity.class);
        intent.putExtra("CONTENT_PATH", videoPath);
        start(context, intent, document, eventAdvancedView, folder);
    }

    @Override
    public DocumentType getDocumentType() {
        return DocumentType.VIDEO;
    }

    @Override
    public String getContentMimeType() {
        return "video/*";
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
            findViewById(R.id.iv_coco_preview).setVisibility(View.GONE);
            VideoView video = findViewById(R.id.vv_coco_preview);
            video.setVisibility(View.VISIBLE);
            video.setVideoURI(Uri.parse(location));
            video.start();
        }
    }
}
