/*
 * Holds the display values of one dashboard box: icon, colour, link, label text and statistic
 * settings. The dashboard endpoints return lists of these.
 */
package com.lc.ibps.common.desktop.entity;

/**
 * 仪表盘信息框
 */
public class Infobox {

    private String icon;

    private String color;

    private String dataContent;

    /**
     * Carries the box's count as text. The tests read values such as 2, and 0 for a user with no
     * data.
     */
    private String dataText;

    private String url;

    /**
     * Identifies which count the box shows. The tests expect aliases such as pending and myDraft,
     * with myRevoke appearing only on the mobile dashboard.
     */
    private String alias;

    private Integer statType;

    private Integer statStatus;

    private String statData;

    private String message;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDataContent() {
        return dataContent;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }

    public String getDataText() {
        return dataText;
    }

    public void setDataText(String dataText) {
        this.dataText = dataText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Integer getStatType() {
        return statType;
    }

    public void setStatType(Integer statType) {
        this.statType = statType;
    }

    public Integer getStatStatus() {
        return statStatus;
    }

    public void setStatStatus(Integer statStatus) {
        this.statStatus = statStatus;
    }

    public String getStatData() {
        return statData;
    }

    public void setStatData(String statData) {
        this.statData = statData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
