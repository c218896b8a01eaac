/*
 * Collects paging values, SQL condition fragments with their bound values, and a separate map of
 * named parameters. JdbcQuery turns the conditions and values into WHERE text and arguments, while
 * repositories read the named parameters directly.
 */
package com.lc.ibps.api.base.query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询过滤器：分页、字段条件（列名来自代码，值作为SQL参数绑定）和命名参数。
 */
public class QueryFilter {

    private final Integer pageNo;
    private final Integer limit;
    /**
     * Kept index-aligned with values, so the n-th condition's single placeholder binds the n-th
     * value.
     */
    private final List<String> conditions = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();
    private final Map<String, Object> params = new HashMap<String, Object>();

    public QueryFilter(Integer pageNo, Integer limit) {
        this.pageNo = pageNo;
        this.limit = limit;
    }

    public void addFilter(String column, Object value, QueryOP op) {
        // The column text goes into SQL as is and only the value is bound; EQUAL on column C gives
        // "C = ?".
        conditions.add(column + " " + op.getOp() + " ?");
        values.add(value);
    }

    /**
     * A repeated key replaces the earlier value; JdbcQuery never puts these parameters into WHERE
     * text.
     */
    public void addParamsFilter(String key, Object value) {
        params.put(key, value);
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public Integer getLimit() {
        return limit;
    }

    /**
     * Returns the live list, so additions by a caller also change the SQL built later.
     */
    public List<String> getConditions() {
        return conditions;
    }

    public List<Object> getValues() {
        return values;
    }
}
