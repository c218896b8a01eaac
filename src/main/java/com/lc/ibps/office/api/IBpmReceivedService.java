/*
 * Declares the HTTP endpoints for work that reaches a user: pending tasks, handled and completed
 * instances, and the user's approvals. As in the initiated service, count methods pair with paged
 * list methods, and the GET methods whose names end in 2 return plain lists.
 */
package com.lc.ibps.office.api;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.persistence.model.BpmTaskVo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

/**
 * 个人办公-流程中心：我收到的
 */
@RequestMapping("/office/bpm/received")
@ResponseBody
public interface IBpmReceivedService {

    @PostMapping("/pendingCount")
    APIResult<Integer> pendingCount(APIRequest request);

    /**
     * The tests expect the taskType parameter to narrow the count, and skipBuildInternal to leave
     * procDefName unset.
     */
    @PostMapping("/pending")
    APIResult<APIPageList<BpmTaskPo>> pending(APIRequest request);

    /**
     * The tests expect the creator's name and photo where the creator is found and null where not.
     * They expect an error when a task's instance is missing.
     */
    @PostMapping("/pendingMatters")
    APIResult<List<BpmTaskVo>> pendingMatters(APIRequest request);

    @GetMapping("/pendingMatters2")
    APIResult<List<BpmTaskVo>> pendingMatters2();

    @PostMapping("/handledCount")
    APIResult<Integer> handledCount(APIRequest request);

    /**
     * The tests filter with end=true to get only ended instances.
     */
    @PostMapping("/handled")
    APIResult<APIPageList<BpmInstPo>> handled(APIRequest request);

    @GetMapping("/handled2")
    APIResult<List<BpmInstPo>> handled2();

    @PostMapping("/myHandled")
    APIResult<APIPageList<BpmInstPo>> myHandled(APIRequest request);

    @PostMapping("/completedCount")
    APIResult<Integer> completedCount(APIRequest request);

    @PostMapping("/completed")
    APIResult<APIPageList<BpmInstPo>> completed(APIRequest request);

    @GetMapping("/completed2")
    APIResult<List<BpmInstPo>> completed2();

    @PostMapping("/handledRevokable")
    APIResult<APIPageList<BpmInstPo>> handledRevokable(APIRequest request);

    @PostMapping("/handledTaskCount")
    APIResult<Integer> handledTaskCount(APIRequest request);

    @PostMapping("/handledTask")
    APIResult<APIPageList<BpmApprovePo>> handledTask(APIRequest request);

    @GetMapping("/handledTask2")
    APIResult<List<BpmApprovePo>> handledTask2();
}
