/*
 * Carries one page of results with its page number, page size and total row count.
 * GenericProvider.getAPIPageList fills it from either a paged list or a plain list.
 */
package com.lc.ibps.cloud.entity;

import java.util.List;

/**
 * 分页结果：数据和分页信息。
 */
public class APIPageList<T> {

    private List<T> dataResult;
    private int page;
    private int limit;
    /**
     * This is the total across all pages, not the size of dataResult. A test asks for limit 1 and
     * still sees 2.
     */
    private int totalCount;

    public List<T> getDataResult() {
        return dataResult;
    }

    public void setDataResult(List<T> dataResult) {
        this.dataResult = dataResult;
    }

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
