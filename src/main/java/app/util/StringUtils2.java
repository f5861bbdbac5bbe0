/*
 * Null-safe emptiness checks and number parsing; glucose text is parsed leniently and rounded to
 * one decimal place.
 */
package app.util;

/**
 * String helpers of the device SDK.
 */
public class StringUtils2 {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** The number in s, or 0 when s holds none. */
    public static float toFloat(String s) {
        if (isEmpty(s)) {
            return 0f;
        }
        try {
            // Surrounding spaces are trimmed: " 6.2 " gives 6.2, while "abc" gives 0.
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static float parseGlucose(String s) {
        return filterGlucose(toFloat(s));
    }

    /** A glucose value rounded to one decimal place. */
    public static float filterGlucose(float value) {
        // 5.46 becomes Math.round(54.6) = 55, then 5.5.
        return Math.round(value * 10f) / 10f;
    }
}
