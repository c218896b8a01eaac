/*
 * Ids are random UUIDs in their 36-character hyphenated text form.
 */
package com.lc.ibps.base.framework.id;

import java.util.UUID;

public final class UniqueIdUtil {

    private UniqueIdUtil() {
    }

    public static String getId() {
        return UUID.randomUUID().toString();
    }
}
