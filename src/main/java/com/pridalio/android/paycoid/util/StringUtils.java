/*
 * Null-safe string checks; null counts as empty and blank.
 */
package com.pridalio.android.paycoid.util;

/** Null-safe string checks. */
public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        // trim removes leading and trailing spaces and control characters, so "  " is blank but ""
        // and null are too.
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /** A usable token: not blank and not the text "null". */
    public static boolean isValid(String s) {
        // "null" is invalid, but " null " is valid, because only the exact text is compared.
        return isNotBlank(s) && !"null".equals(s);
    }
}
