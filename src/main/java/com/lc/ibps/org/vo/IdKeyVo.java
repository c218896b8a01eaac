/*
 * Wraps a list of ids and keeps the given list itself, without copying it.
 */
package com.lc.ibps.org.vo;

import java.util.List;

/**
 * 一组id。
 */
public class IdKeyVo {

    private final List<String> ids;

    public IdKeyVo(List<String> ids) {
        this.ids = ids;
    }

    public List<String> getIds() {
        return ids;
    }
}
