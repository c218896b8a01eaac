/*
 * Row object for BPM_APPROVE, filled by JdbcQuery.mapper from column names that end in an
 * underscore.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.util.Date;

/**
 * 审批记录（BPM_APPROVE）
 */
public class BpmApprovePo {

    private String id;

    /**
     * Joined to BPM_INST.ID_ in BpmInstRepository's approval subquery.
     */
    private String procInstId;

    private String taskName;

    /**
     * User id compared with the queried user when finding the instances that user handled.
     */
    private String auditor;

    private String status;

    private String opinion;

    /**
     * Sort key for handled lists, with the newest first.
     */
    private Date completeTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProcInstId() {
        return procInstId;
    }

    public void setProcInstId(String procInstId) {
        this.procInstId = procInstId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getAuditor() {
        return auditor;
    }

    public void setAuditor(String auditor) {
        this.auditor = auditor;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public Date getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(Date completeTime) {
        this.completeTime = completeTime;
    }
}
