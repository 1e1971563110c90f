/*
 * Undoes a finished upload in UploadFileFragment when the remove-file button is clicked: the
 * upload panel returns, the completed panel hides, and the send button goes back to grey and
 * disabled, mirroring showUploadCompleted.
 */
package app.fragment;

import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;

import com.bizfit.geppsac.R;


public final class ResetUploadClickListener implements View.OnClickListener
{
    public final UploadFileFragment fragment;

    public ResetUploadClickListener(final UploadFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        final ConstraintSet set = new ConstraintSet();
        set.clone(this.fragment.rootLayout);
        // Reattaches the subtitle's bottom (4 is ConstraintSet.BOTTOM) to the upload panel's top
        // (3 is TOP), and the comment box's top to its bottom, so the column wraps the panel now
        // shown.
        set.connect(R.id.textView_sub_title, 4, R.id.layout_upload_file, 3);
        set.connect(R.id.edit_text_comment, 3, R.id.layout_upload_file, 4);
        set.applyTo(this.fragment.rootLayout);
        this.fragment.uploadLayout.setVisibility(View.VISIBLE);
        this.fragment.completedLayout.setVisibility(View.GONE);
        this.fragment.sendButton.setBackground(this.fragment.requireContext().getDrawable(R.drawable.round_button_grey));
        this.fragment.sendButton.setTextColor(Color.parseColor("#D9D9D9"));
        this.fragment.sendButton.setEnabled(false);
    }
}
