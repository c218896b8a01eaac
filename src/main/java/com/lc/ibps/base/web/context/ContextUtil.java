/*
 * Identifies the caller from the X-User-Id header of the request bound to the current thread, and
 * treats users listed in the property context.super.users as super users.
 */
package com.lc.ibps.base.web.context;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;

/**
 * 登录服务的替身（sign-in stand-in）：没有真正的登录，当前用户就是请求头X-User-Id，
 * 超级用户是配置项context.super.users（逗号分隔）中的用户。
 */
public final class ContextUtil {

    private ContextUtil() {
    }

    public static String getCurrentUserId() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // Returns null when no servlet request is bound to this thread.
        if (!(attributes instanceof ServletRequestAttributes)) {
            return null;
        }
        HttpServletRequest request = ((ServletRequestAttributes) attributes).getRequest();
        return request.getHeader("X-User-Id");
    }

    public static boolean isSuper() {
        String userId = getCurrentUserId();
        String superUsers = AppUtil.getProperty("context.super.users", "");
        // The list is split on commas with any surrounding spaces, so "a, b" gives a and b; the
        // non-empty check keeps a missing or empty header from counting as super.
        return StringUtil.isNotEmpty(userId) && Arrays.asList(superUsers.split("\\s*,\\s*")).contains(userId);
    }
}
