/*
 * Encrypts and decrypts UTF-8 text with AES, using a key derived from a text key, and makes random
 * 16-character keys for it. Every failure, from missing input to a wrong key, comes out as
 * IllegalArgumentException.
 */
package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) of text under a text key, Base64 on the wire. A missing key or text is
 * refused with IllegalArgumentException.
 */
public class AesUtil {

    /**
     * 62 letters and digits, so every key character is one UTF-8 byte and a 16-character key fills
     * the 16-byte AES key exactly.
     */
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** A random 16-character key. */
    public static String randomKey() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }

    public static String encrypt(String text, String key) {
        // A null text reaches run as null input and is refused there.
        byte[] out = run(Cipher.ENCRYPT_MODE, text == null ? null : text.getBytes(StandardCharsets.UTF_8), key);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String base64, String key) {
        // Checked here because decoding runs before run's own null check.
        if (base64 == null || base64.isEmpty()) {
            throw new IllegalArgumentException("nothing to decrypt");
        }
        // Text that is not valid Base64 also raises IllegalArgumentException, from Base64.decode.
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(base64, Base64.NO_WRAP), key), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, byte[] input, String key) {
        if (input == null || key == null || key.isEmpty()) {
            throw new IllegalArgumentException("no key or no text");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(keyBytes(key), "AES"));
            return cipher.doFinal(input);
        } catch (Exception e) {
            // Padding errors from a wrong key or truncated text are rethrown with the cause kept.
            throw new IllegalArgumentException(e);
        }
    }

    /** The key's UTF-8 bytes, cut or zero-padded to 16. */
    private static byte[] keyBytes(String key) {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[16];
        // Always gives a 16-byte (AES-128) key: "abc" gives its 3 bytes followed by 13 zero bytes.
        // Anything past byte 16 is lost, so two keys that share their first 16 bytes act alike.
        System.arraycopy(raw, 0, out, 0, Math.min(raw.length, 16));
        return out;
    }
}
