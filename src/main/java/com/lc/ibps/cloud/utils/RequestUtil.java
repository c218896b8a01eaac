/*
 * Reads APIRequest parameters by key.
 */
package com.lc.ibps.cloud.utils;

import com.lc.ibps.cloud.entity.APIRequest;

public final class RequestUtil {

    private RequestUtil() {
    }

    public static String getString(APIRequest request, String key) {
        return request.getParameters().get(key);
    }

    public static Boolean getBoolean(APIRequest request, String key) {
        // A missing key, null or TRUE all give false, so this never returns null.
        return "true".equals(getString(request, key));
    }
}
