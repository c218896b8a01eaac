/*
 * One group of favourites with a key, a link and a list of items.
 */
package com.lc.ibps.common.desktop.entity;

import java.util.List;

/**
 * 收藏分组
 */
public class Favorites {

    private String key;

    private String url;

    /**
     * Untyped, so any item type fits. The tests see process definitions listed under key bpm.
     */
    private List<?> data;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        this.data = data;
    }
}
