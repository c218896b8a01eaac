/*
 * A task row plus three fields describing the creator of the task's process instance; as a
 * subclass it can be used wherever a BpmTaskPo is expected.
 */
package com.lc.ibps.bpmn.persistence.model;

import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;

/**
 * 待办任务及其实例创建人
 */
public class BpmTaskVo extends BpmTaskPo {

    /**
     * The creator's user id, kept apart from the task's own fields.
     */
    private String instCreateBy;

    private String instCreator;

    private String instCreatorPhoto;

    public String getInstCreateBy() {
        return instCreateBy;
    }

    public void setInstCreateBy(String instCreateBy) {
        this.instCreateBy = instCreateBy;
    }

    public String getInstCreator() {
        return instCreator;
    }

    public void setInstCreator(String instCreator) {
        this.instCreator = instCreator;
    }

    public String getInstCreatorPhoto() {
        return instCreatorPhoto;
    }

    public void setInstCreatorPhoto(String instCreatorPhoto) {
        this.instCreatorPhoto = instCreatorPhoto;
    }
}
