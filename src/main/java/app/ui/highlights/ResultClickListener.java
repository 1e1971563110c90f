package app.ui.highlights;

import app.model.ContentItem2;

/** Told when a highlighted search snippet (ResultsAdapter) is tapped: opens the document there. */
public interface ResultClickListener {
    /** startSeconds is a page number or a millisecond offset, depending on the snippet's type. */
    void openResult(ContentItem2 game, int startSeconds);
}
