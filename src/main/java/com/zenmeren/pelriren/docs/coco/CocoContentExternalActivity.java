package com.zenmeren.pelriren.docs.coco;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.bizfit.geppsac.R;

import app.model.ContentItem2;
import app.model.Folder;
import types.DocumentType;

/**
 * Creates or edits one of the user's external contents (a link to a page or an embeddable
 * video): its address above the create sheet, which may be published once it is a web address.
 */
public class CocoContentExternalActivity extends CocoDocumentActivity {

    public EditText urlInput;

    private TextWatcher urlWatcher;

    public static void launch(Context context, ContentItem2 document, String eventAdvancedView, Folder folder) {
        start(context, new Intent(context, CocoContentExternalActivity.class), document, eventAdvancedView, folder);
    }

    @Override
    public DocumentType getDocumentType() {
        return DocumentType.URL;
    }

    /** No file to pick: the address is typed above the sheet. */
    @Override
    public void pickContent() {
        findViewById(R.id.iv_coco_preview).setVisibility(View.GONE);
        urlInput = findViewById(R.id.et_coco_url);
        urlInput.setVisibility(View.VISIBLE);
        if (document != null && document.getContentExternals().size() > 0) {
            urlInput.setText(document.getContentExternals().get(0).getUrl());
        }
        urlInput.removeTextChangedListener(urlWatcher);
        urlWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String url = s.toString().trim();
                boolean ready = Patterns.WEB_URL.matcher(url).matches();
                repository.contentUrl = ready ? url : null;
                if (ready && !repository.uploadReady) {
                    repository.contentReady();
                }
                repository.uploadReady = ready;
            }
        };
        urlInput.addTextChangedListener(urlWatcher);
        urlInput.setText(urlInput.getText());
    }

    @Override
    public void showContent(String location) {
        pickContent();
    }
}
