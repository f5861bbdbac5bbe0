/*
 * Builds the parameter string in key order: {b=2, a=1, c=""} gives "a=1&b=2". Keys and values are
 * not escaped.
 */
package app.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * Joins request parameters as key=value pairs sorted by key, with '&' between them; pairs whose
 * value is null or empty are left out.
 */
public class ParamUtil {

    public static String joinSorted(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the keys by String order, upper case before lower, and
        // leaves the caller's map unchanged; a null key makes it throw.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() == null || e.getValue().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
