package security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes a password as the server expects it, as lowercase hex: SHA-1 when sha is set (sent as
 * shaPassword, and used in the WSSE digest of a first login attempt), MD5 otherwise.
 */
public final class PasswordHasher {
    private PasswordHasher() {
    }

    /** MD5 hex of any text (RegistryActivity's WSSE nonce). */
    public static String hash(String text) {
        return hash(text, false);
    }

    public static String hash(String password, boolean sha) {
        if (password == null) {
            return null;
        }
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance(sha ? "SHA-1" : "MD5").digest(password.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
