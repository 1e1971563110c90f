/*
 * Holds an untyped map of transcoders plus one shared TypePairKey instance.
 */
package app.transcode;

import java.util.HashMap;

import app.key.TypePairKey;

public final class TranscoderRegistry {
    public static final TypePairKey keyFactory = new TypePairKey();
    public final HashMap transcoders = new HashMap();
}
