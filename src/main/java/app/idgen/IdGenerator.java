/*
 * Generates short time-based ids by writing the current epoch milliseconds in base 64 over a fixed
 * 64-character alphabet. The last encoded timestamp and a per-millisecond counter are kept in
 * static fields and shared by every caller.
 */
package app.idgen;

import java.util.Date;
import java.util.HashMap;

import app.format.SuffixFormatter;

public final class IdGenerator {
    public static char[] alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_".toCharArray();
    public static int alphabetLength = alphabet.length;
    public static HashMap indexMap = new HashMap(alphabetLength);
    public static String lastTimestamp;
    public static int sequence = 0;

    static {
        for (int i = 0; i < alphabetLength; i++) {
            indexMap.put(Character.valueOf(alphabet[i]), Integer.valueOf(i));
        }
    }

    public static String encode(long value) {
        StringBuilder sb = new StringBuilder();
        do {
            // Digits come out least significant first and are inserted at the front; for 100, 100
            // % 64 = 36 gives 'a', then 100 / 64 = 1 gives '1', so the result is "1a".
            sb.insert(0, alphabet[(int) (value % alphabetLength)]);
            value /= alphabetLength;
        } while (value > 0);
        return sb.toString();
    }

    // Encodes the current time; ids created within the same millisecond get a ".<sequence>" suffix.
    public static String nextId() {
        String encode = encode(new Date().getTime());
        if (!encode.equals(lastTimestamp)) {
            sequence = 0;
            lastTimestamp = encode;
            return encode;
        }
        // The first id in a millisecond has no suffix; sequence is post-incremented, so the
        // following ids in that millisecond get suffix 0, then 1, and so on.
        return SuffixFormatter.concat(encode, ".") + encode((long) sequence++);
    }
}
