/*
 * Rotates a text left by n characters, wrapping around; null and empty text come back unchanged.
 */
package app.util;

/**
 * Turns a text round by n places: map("abcd", 1) gives "bcda".
 */
public class ValueMapper {

    public static String map(String value, int n) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        // Normalises any n, whether negative or larger than the length: map("abcd", -1) gives k =
        // 3 and "dabc", and n = 5 gives k = 1.
        int k = ((n % value.length()) + value.length()) % value.length();
        return value.substring(k) + value.substring(0, k);
    }
}
