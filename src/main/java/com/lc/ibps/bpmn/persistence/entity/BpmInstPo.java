/*
 * Row object for BPM_INST; BpmInstRepository filters it by creator, status and approvals, with the
 * newest first.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.util.Date;

/**
 * 流程实例（BPM_INST）
 */
public class BpmInstPo {

    private String id;

    private String subject;

    /**
     * Key passed to BpmDefineRepository.get when the definition name is filled in.
     */
    private String procDefId;

    /**
     * The queries compare it with draft, running and end.
     */
    private String status;

    /**
     * User id matched by the request, draft, completed and revoke lists.
     */
    private String createBy;

    private Date createTime;

    /**
     * Filled by BpmInstBuilder.build; stays null when the build is skipped or the definition is
     * not found.
     */
    private String procDefName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getProcDefId() {
        return procDefId;
    }

    public void setProcDefId(String procDefId) {
        this.procDefId = procDefId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getProcDefName() {
        return procDefName;
    }

    public void setProcDefName(String procDefName) {
        this.procDefName = procDefName;
    }
}
