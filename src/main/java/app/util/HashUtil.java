/*
 * Hashes the UTF-8 bytes of a text with SHA-256 and returns 64 upper-case hex characters; null is
 * hashed as the empty string, so both give the same result.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 of a text, upper-case hex.
 */
public class HashUtil {

    public static String hash(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return ByteUtils.bytesToHex(md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
