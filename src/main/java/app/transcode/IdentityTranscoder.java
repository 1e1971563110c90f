/*
 * Returns each resource handle unchanged, for when source and target types match; one raw-typed
 * shared instance serves all types.
 */
package app.transcode;

import app.threading.ResourceHandle;

public final class IdentityTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    public static final IdentityTranscoder<?> INSTANCE = new IdentityTranscoder();

    @Override
    public final ResourceHandle<Z> transcode(ResourceHandle<Z> toTranscode) {
        return toTranscode;
    }

    @Override
    public final String getId() {
        return "";
    }
}
