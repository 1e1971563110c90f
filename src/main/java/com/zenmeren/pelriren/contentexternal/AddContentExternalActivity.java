package com.zenmeren.pelriren.contentexternal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.bizfit.geppsac.R;

import app.assets.ui.LocalizedStrings;

/**
 * Asks for the address of external content (a video, a page...) to embed. It returns it as
 * CONTENT_EXTERNAL_URL with RESULT_OK, together with the is_article flag it was started with;
 * cancel returns RESULT_CANCELED.
 */
public class AddContentExternalActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText urlInput;
    public boolean isArticle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_content_external);
        isArticle = getIntent().getBooleanExtra("is_article", false);
        urlInput = findViewById(R.id.et_content_external_url);
        Button add = findViewById(R.id.bt_content_external_add);
        add.setText(LocalizedStrings.getLocalizedString(R.string.TR_GUARDAR));
        add.setOnClickListener(this);
        Button cancel = findViewById(R.id.bt_content_external_cancel);
        cancel.setText(LocalizedStrings.getLocalizedString(R.string.TR_CANCELAR));
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_content_external_add) {
            String url = urlInput.getText().toString().trim();
            // Only a web address can be embedded; anything else stays for the user to correct.
            if (!Patterns.WEB_URL.matcher(url).matches()) {
                urlInput.setError(LocalizedStrings.getLocalizedString(R.string.TR_ERROR_INESPERADO));
                return;
            }
            Intent data = new Intent();
            data.putExtra("CONTENT_EXTERNAL_URL", url);
            data.putExtra("is_article", isArticle);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
