/*
 * Sums the item sizes from a source once and serves that stored total afterwards; -1 marks a total
 * not yet computed.
 */
package app.size;

import app.data.SizeSource;

public final class TotalSizeCache {
    public final SizeSource source;
    public long cachedTotal = -1L;

    public TotalSizeCache(SizeSource source) {
        this.source = source;
    }

    public final long getTotalSize() {
        if (cachedTotal != -1L) {
            return cachedTotal;
        }
        // Starting from 0 lets an empty source cache 0. Sizes 10, 20 and 30 give 60, and later
        // changes to the source are not seen.
        cachedTotal = 0L;
        int count = source.getCount();
        for (int i = 0; i < count; i++) {
            cachedTotal += source.getSize(i);
        }
        return cachedTotal;
    }
}
