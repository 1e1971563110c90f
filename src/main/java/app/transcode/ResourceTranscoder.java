/*
 * Converts a handle of type Z to type R; getId names the conversion.
 */
package app.transcode;

import app.threading.ResourceHandle;

public interface ResourceTranscoder<Z, R> {
    ResourceHandle<R> transcode(ResourceHandle<Z> toTranscode);

    String getId();
}
