/*
 * Finds the avatar, name and date views inside a given header once, then fills them from a
 * document and the author fixed at construction; the constructor already runs bind once, and bind
 * can run again for another document while the author stays the same.
 */
package app.document.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bizfit.geppsac.R;

import app.assets.ui.FontManager;
import app.model.Author;
import app.model.ContentItem2;
import images.ImageLoader;

/**
 * The header above a document: its author's picture and name, and the document's date. Without
 * an author only the date shows.
 */
public final class AuthorHeaderBinder {
    public final Context context;
    public final View header;
    public final Author author;
    public final ImageView avatar;
    public final TextView name;
    public final TextView date;

    public AuthorHeaderBinder(Context context, View header, ContentItem2 document, Author author) {
        this.context = context;
        this.header = header;
        this.author = author;
        this.avatar = header.findViewById(R.id.iv_header_author_avatar);
        this.name = header.findViewById(R.id.tv_header_author_name);
        this.date = header.findViewById(R.id.tv_header_author_date);
        bind(document);
    }

    /**
     * Each branch sets visibility explicitly both ways, so a repeated call never leaves views in
     * the state an earlier call chose.
     */
    public void bind(ContentItem2 document) {
        if (author != null) {
            name.setTypeface(FontManager.getInstance().medium);
            name.setText(author.getName());
            name.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(author.getImageUrl()).into(avatar);
        } else {
            name.setVisibility(View.GONE);
            avatar.setVisibility(View.GONE);
        }
        // A null document blanks the date instead of keeping the previous text.
        date.setText(document != null ? document.getDisplayDate() : "");
    }
}
