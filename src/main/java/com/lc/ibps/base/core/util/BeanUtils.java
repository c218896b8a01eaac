/*
 * Tests a value for emptiness by type, checking in order: text, collection, map, then array.
 */
package com.lc.ibps.base.core.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * null、空字符串、空集合、空Map和空数组为空；数字（包括0）不为空。
 */
public final class BeanUtils {

    private BeanUtils() {
    }

    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        // Any other object, including numbers such as 0, is not empty; Array.getLength also covers
        // primitive arrays, so new int[0] counts as empty.
        return o.getClass().isArray() && Array.getLength(o) == 0;
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }
}
