/*
 * Reports entry counts for, and clears, the regions of the application's Spring CacheManager,
 * wrapping each outcome in an APIResult. Each call fetches the CacheManager bean through AppUtil
 * instead of holding it. The single-region methods share getCache, which marks the result as
 * failed when the region is unknown, and then skip the work. The all-region methods walk
 * getCacheNames and return the default success state.
 */
package com.lc.ibps.cloud.provider;

import java.util.Map;
import java.util.TreeMap;

import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.cloud.entity.APIResult;

/**
 * 基于Spring CacheManager的缓存分区统计与清理。
 */
public final class GenericCacheSystemService {

    private GenericCacheSystemService() {
    }

    public static APIResult<Map<String, Long>> sizeAll0() {
        APIResult<Map<String, Long>> result = new APIResult<Map<String, Long>>();
        // TreeMap returns the regions sorted by name.
        Map<String, Long> sizes = new TreeMap<String, Long>();
        CacheManager cacheManager = AppUtil.getBean(CacheManager.class);
        for (String region : cacheManager.getCacheNames()) {
            sizes.put(region, size(cacheManager.getCache(region)));
        }
        result.setData(sizes);
        return result;
    }

    public static APIResult<Long> size0(String region) {
        APIResult<Long> result = new APIResult<Long>();
        Cache cache = getCache(region, result);
        if (cache != null) {
            result.setData(size(cache));
        }
        return result;
    }

    public static APIResult<Void> flushAll0() {
        CacheManager cacheManager = AppUtil.getBean(CacheManager.class);
        for (String region : cacheManager.getCacheNames()) {
            cacheManager.getCache(region).clear();
        }
        return new APIResult<Void>();
    }

    public static APIResult<Void> flush0(String region) {
        APIResult<Void> result = new APIResult<Void>();
        Cache cache = getCache(region, result);
        if (cache != null) {
            cache.clear();
        }
        return result;
    }

    /**
     * Callers must check for null. When it is null, the result already carries the error state,
     * message and cause.
     */
    private static Cache getCache(String region, APIResult<?> result) {
        Cache cache = AppUtil.getBean(CacheManager.class).getCache(region);
        if (cache == null) {
            result.setState(StateEnum.ERROR_BPMN.getCode());
            result.setMessage(StateEnum.ERROR_BPMN.getText());
            result.setCause("Cache region " + region + " does not exist.");
        }
        return cache;
    }

    private static long size(Cache cache) {
        Object store = cache.getNativeCache();
        // Only a native store that is a Map can be counted. Any other store reports -1 instead of
        // a size.
        return store instanceof Map ? ((Map<?, ?>) store).size() : -1;
    }
}
