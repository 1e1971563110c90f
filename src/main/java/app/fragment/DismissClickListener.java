/*
 * Closes UploadFileFragment from its close button, first copying the hosting MenuActivity's
 * themeHelper into the shared static documentHolder. The cast requires the host to be a
 * MenuActivity, and a null themeHelper throws only after it has been stored.
 */
package app.fragment;

import android.view.View;

import com.zenmeren.pelriren.menu.MenuActivity;

import java.util.Objects;

import app.feed.post.DocumentItemViewHolder;

public final class DismissClickListener implements View.OnClickListener
{
    public final UploadFileFragment fragment;

    public DismissClickListener(final UploadFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        final DocumentItemViewHolder themeHelper = ((MenuActivity)this.fragment.requireActivity()).themeHelper;
        UploadFileFragment.documentHolder = themeHelper;
        Objects.requireNonNull(themeHelper);
        this.fragment.dismiss();
    }
}
