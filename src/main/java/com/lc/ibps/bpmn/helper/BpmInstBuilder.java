/*
 * Fills each instance's procDefName in place from its process definition, looked up by procDefId.
 */
package com.lc.ibps.bpmn.helper;

import java.util.List;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;

/**
 * 构建流程实例的内部数据：流程定义名称。
 */
public final class BpmInstBuilder {

    private BpmInstBuilder() {
    }

    public static void build(List<BpmInstPo> list) {
        // Fetched from the Spring context on each call, because this is a static helper.
        BpmDefineRepository bpmDefineRepository = AppUtil.getBean(BpmDefineRepository.class);
        for (BpmInstPo inst : list) {
            BpmDefinePo define = bpmDefineRepository.get(inst.getProcDefId());
            // An instance whose definition is not found keeps its current name.
            if (define != null) {
                inst.setProcDefName(define.getName());
            }
        }
    }
}
