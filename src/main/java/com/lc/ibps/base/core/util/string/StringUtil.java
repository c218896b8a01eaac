/*
 * Non-empty means not null and at least one character; spaces count as characters.
 */
package com.lc.ibps.base.core.util.string;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }
}
