/*
 * Gives service providers three shared helpers: turning an APIRequest's paging into a QueryFilter,
 * wrapping a result list as an APIPageList, and recording a caught exception in an APIResult. The
 * logger is created through getClass(), so log lines name the concrete provider subclass.
 */
package com.lc.ibps.cloud.provider;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

/**
 * 服务提供者的公共方法。
 */
public abstract class GenericProvider {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    protected QueryFilter getQueryFilter(APIRequest request) {
        return new QueryFilter(request.getPageNo(), request.getLimit());
    }

    /** PageList带分页信息；普通列表作为一页。 */
    protected <T> APIPageList<T> getAPIPageList(List<T> list) {
        APIPageList<T> apiPageList = new APIPageList<T>();
        apiPageList.setDataResult(list);
        // A PageList already knows its page, limit and total. Any other list is treated as one
        // complete page, so a plain list of 5 gives page 1, limit 5 and total 5. The list must not
        // be null.
        if (list instanceof PageList) {
            PageList<T> pageList = (PageList<T>) list;
            apiPageList.setPage(pageList.getPage());
            apiPageList.setLimit(pageList.getLimit());
            apiPageList.setTotalCount(pageList.getTotalCount());
        } else {
            apiPageList.setPage(1);
            apiPageList.setLimit(list.size());
            apiPageList.setTotalCount(list.size());
        }
        return apiPageList;
    }

    protected void setExceptionResult(APIResult<?> result, int state, String message, Exception e) {
        // Logging happens before the result is overwritten, so the full stack trace is kept in the
        // log. Only the exception message reaches the caller, as cause.
        logger.error(e.getMessage(), e);
        result.setState(state);
        result.setMessage(message);
        result.setCause(e.getMessage());
    }
}
