package com.zenmeren.pelriren.docs.coco;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bizfit.geppsac.R;

import app.createdoc.DocAnimationDelayTimer;
import app.createdoc.DocAnimationDismissTimer;

/**
 * Shown after a document was saved, published or deleted from the create sheet: a dialog with
 * the result (extras title, DESCRIPTION, DOC_NAME, TYPE EDITING / DELETING / STANDARD,
 * IS_PUBLISHED) that closes by itself after 4 s, or on a tap. A published document's dialog fades
 * out for another 400 ms before the screen closes.
 */
public class CreateDocAnimationActivity extends AppCompatActivity {

    public Dialog animationDialog;
    public CountDownTimer closeTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String type = extras.getString("TYPE", "STANDARD");
        boolean published = extras.getBoolean("IS_PUBLISHED");

        animationDialog = new Dialog(this);
        animationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        animationDialog.setContentView(R.layout.dialog_create_doc_animation);
        animationDialog.setCancelable(false);
        ((TextView) animationDialog.findViewById(R.id.tv_create_doc_animation_title)).setText(extras.getString("title"));
        ((TextView) animationDialog.findViewById(R.id.tv_create_doc_animation_description)).setText(extras.getString("DESCRIPTION"));
        ((ImageView) animationDialog.findViewById(R.id.iv_create_doc_animation_icon)).setImageResource(
                "DELETING".equals(type) ? R.drawable.ic_close : R.drawable.ico_content_completed_black_64);
        animationDialog.findViewById(R.id.container_create_doc_animation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAnimation();
            }
        });
        animationDialog.show();

        closeTimer = published ? new DocAnimationDismissTimer(this) : new DocAnimationDelayTimer(this);
        closeTimer.start();
    }

    /** Closes the dialog and the screen. */
    public void closeAnimation() {
        closeTimer.cancel();
        if (animationDialog.isShowing()) {
            animationDialog.dismiss();
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        closeTimer.cancel();
        if (animationDialog.isShowing()) {
            animationDialog.dismiss();
        }
        super.onDestroy();
    }
}
