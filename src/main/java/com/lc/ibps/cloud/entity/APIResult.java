/*
 * Wraps a service reply in a numeric state, a message, a cause and the data. A new instance counts
 * as successful until a caller sets another state.
 */
package com.lc.ibps.cloud.entity;

import com.lc.ibps.api.base.constants.StateEnum;

/**
 * 接口结果：state为200时成功。
 */
public class APIResult<T> {

    /**
     * Defaulting to success lets providers return a fresh result unchanged when nothing fails;
     * setExceptionResult and the cache lookup overwrite it on failure.
     */
    private int state = StateEnum.SUCCESS.getCode();
    private String message;
    private String cause;
    private T data;

    public boolean isSuccess() {
        return state == StateEnum.SUCCESS.getCode();
    }

    public boolean isFailed() {
        return !isSuccess();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
