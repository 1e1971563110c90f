/*
 * Keeps the swipe comment dialog's send button in step with its input: light grey text on a grey
 * button and disabled while the text is empty, white text on a green button and enabled otherwise.
 */
package app.fragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.bizfit.geppsac.R;

public final class CommentTextWatcher implements TextWatcher {
    public final SwipeCommentDialogFragment owner;
    public CommentTextWatcher(SwipeCommentDialogFragment owner) { this.owner = owner; }
    @Override
    public void afterTextChanged(Editable s) {
        // Only an exactly empty string counts as empty; a single space already enables Send.
        if (s.toString().equals("")) {
            this.owner.sendButton.setBackground(this.owner.context.getDrawable(R.drawable.round_button_grey));
            this.owner.sendButton.setTextColor(Color.parseColor("#D9D9D9"));
            this.owner.sendButton.setEnabled(false);
        } else {
            this.owner.sendButton.setBackground(this.owner.context.getDrawable(R.drawable.round_button_green));
            this.owner.sendButton.setTextColor(Color.parseColor("#FFFFFF"));
            this.owner.sendButton.setEnabled(true);
        }

    }

    /**
     * The other two TextWatcher callbacks have no work to do here.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
