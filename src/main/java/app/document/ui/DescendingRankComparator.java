/*
 * Orders ContentItem2 entries by highest progress first: compare subtracts the first item's
 * progress from the second's and turns the sign of that float into -1, 0 or 1.
 */
package app.document.ui;

import app.model.ContentItem2;

import java.util.Comparator;

/**
 * Sorts {@link ContentItem2} elements by descending progress.
 */
public final class DescendingRankComparator implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        ContentItem2 first = (ContentItem2) obj1;
        float difference = ((ContentItem2) obj2).getProgress() - first.getProgress();
        return difference < 0.0F ? -1 : difference == 0.0F ? 0 : 1;
    }
}
