/*
 * Is itself the list of rows for one page and also carries the 1-based page number, the page size
 * and the total count of matching rows, which JdbcQuery.query sets after filling it.
 */
package com.lc.ibps.base.framework.page;

import java.util.ArrayList;

/**
 * 一页数据及其分页信息。
 */
public class PageList<E> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    private int page;
    private int limit;
    private int totalCount;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
