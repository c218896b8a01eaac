/*
 * Result states for API responses, each pairing a numeric code with display text; providers put
 * ERROR_BPMN's code and text into failed results.
 */
package com.lc.ibps.api.base.constants;

/**
 * 接口返回状态
 */
public enum StateEnum {

    SUCCESS(200, "成功"),
    ERROR_BPMN(6000000, "流程服务异常");

    private final int code;
    private final String text;

    StateEnum(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
