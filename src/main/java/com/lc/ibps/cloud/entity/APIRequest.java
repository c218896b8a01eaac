/*
 * Holds a query request's paging values and its string parameters. Providers read the parameters
 * through RequestUtil and turn the paging into a QueryFilter.
 */
package com.lc.ibps.cloud.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询请求：分页（pageNo、limit，无则不分页）和参数。
 */
public class APIRequest {

    /**
     * Boxed so that a request built without paging keeps null here; the int constructor always
     * sets both values.
     */
    private Integer pageNo;
    private Integer limit;
    /**
     * Starts as an empty map, so addParameters and containParameterKey work without a prior
     * setParameters call. setParameters replaces the map with the one given.
     */
    private Map<String, String> parameters = new HashMap<String, String>();

    public APIRequest() {
    }

    public APIRequest(int pageNo, int limit) {
        this.pageNo = pageNo;
        this.limit = limit;
    }

    public void addParameters(String key, String value) {
        parameters.put(key, value);
    }

    public boolean containParameterKey(String key) {
        return parameters.containsKey(key);
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }
}
