/*
 * Orders ScoredItem objects by score; the raw Comparator casts both arguments, so other types
 * throw.
 */
package app.login.listeners;

import app.model.ScoredItem;

import java.util.Comparator;

public final class DescendingScoreComparator implements Comparator {
    @Override
    public final int compare(final Object left, final Object right) {
        final ScoredItem leftItem = (ScoredItem)left;
        final float diff = ((ScoredItem)right).score - leftItem.score;
        // Left 5 and right 3 give diff -2 and return 1, so the lower score sorts first.
        return diff < 0.0f ? 1 : (diff == 0.0f ? 0 : -1);
    }
}
