/*
 * Row object for BPM_TASK; BpmTaskRepository lists the tasks assigned to a user or to that user's
 * groups, with the newest first.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.util.Date;

/**
 * 待办任务（BPM_TASK）
 */
public class BpmTaskPo {

    /**
     * Matched by TASK_ID_ in BPM_TASK_ASSIGN to decide whom the task is assigned to.
     */
    private String id;

    private String name;

    private String subject;

    private String procInstId;

    /**
     * Key used to look up the definition name.
     */
    private String procDefId;

    /**
     * Compared with the filter parameter taskType when that parameter is set.
     */
    private String taskType;

    /**
     * Sort key for task lists, with the newest first.
     */
    private Date createTime;

    /**
     * Filled only by buildInternal while its per-thread flag is set; stays null otherwise, or when
     * the definition is not found.
     */
    private String procDefName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getProcInstId() {
        return procInstId;
    }

    public void setProcInstId(String procInstId) {
        this.procInstId = procInstId;
    }

    public String getProcDefId() {
        return procDefId;
    }

    public void setProcDefId(String procDefId) {
        this.procDefId = procDefId;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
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
