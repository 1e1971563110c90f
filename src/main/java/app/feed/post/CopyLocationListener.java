/*
 * Copies the bound item's alias to the system clipboard as plain text labelled "location" when the
 * location row is clicked.
 */
package app.feed.post;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

public final class CopyLocationListener implements View.OnClickListener {
    /**
     * The holder's item is read at click time, so whatever item the holder holds then is the one
     * copied.
     */
    public final DocumentHolder holder;
    public final Context context;

    public CopyLocationListener(DocumentHolder holder2, Context context2) {
        this.holder = holder2;
        this.context = context2;
    }

    @Override
    public final void onClick(View v) {
        ((ClipboardManager) this.context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("location", this.holder.item.getAlias()));
    }
}
