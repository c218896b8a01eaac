/*
 * Holds the Spring context in a static field once Spring sets up this component, so static code
 * can read properties and fetch beans.
 */
package com.lc.ibps.base.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 为静态工具提供Spring上下文：配置属性和Bean。
 */
@Component
public class AppUtil implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    /**
     * Calling either method before Spring has set the context fails, because the static field is
     * still null.
     */
    public static String getProperty(String key, String defaultValue) {
        return context.getEnvironment().getProperty(key, defaultValue);
    }

    public static <T> T getBean(Class<T> type) {
        return context.getBean(type);
    }
}
