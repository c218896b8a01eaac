/*
 * Declares the HTTP endpoints for processes a user starts or has started: dashboard boxes,
 * startable and favourite definitions, the user's own requests, completed instances and drafts.
 * Count endpoints return a plain number. List endpoints return an APIPageList built from the
 * APIRequest's paging. The GET endpoints whose names end in 2 take no request and return a plain
 * list.
 */
package com.lc.ibps.office.api;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.desktop.entity.Favorites;
import com.lc.ibps.common.desktop.entity.Infobox;

/**
 * 个人办公-流程中心：我发起的
 */
@RequestMapping("/office/bpm/initiated")
@ResponseBody
public interface IBpmInitiatedService {

    @GetMapping("/findDashboard")
    APIResult<List<Infobox>> findDashboard();

    /**
     * The tests expect eight boxes here, one of them myRevoke.
     */
    @GetMapping("/findDashboardMobile")
    APIResult<List<Infobox>> findDashboardMobile();

    /**
     * The tests expect this count to match processNew's totalCount.
     */
    @PostMapping("/processNewCount")
    APIResult<Integer> processNewCount(APIRequest request);

    @PostMapping("/processNew")
    APIResult<APIPageList<BpmDefinePo>> processNew(APIRequest request);

    @GetMapping("/processNew2")
    APIResult<List<BpmDefinePo>> processNew2();

    @PostMapping("/favorited")
    APIResult<APIPageList<BpmDefinePo>> favorited(APIRequest request);

    @PostMapping("/favoritedNew")
    APIResult<List<Favorites>> favoritedNew(APIRequest request);

    @GetMapping("/favoritedNew2")
    APIResult<List<Favorites>> favoritedNew2();

    @PostMapping("/myRequestCount")
    APIResult<Integer> myRequestCount(APIRequest request);

    @PostMapping("/myRequest")
    APIResult<APIPageList<BpmInstPo>> myRequest(APIRequest request);

    @GetMapping("/myRequest2")
    APIResult<List<BpmInstPo>> myRequest2();

    @PostMapping("/myCompleted")
    APIResult<APIPageList<BpmInstPo>> myCompleted(APIRequest request);

    @PostMapping("/myDraftCount")
    APIResult<Integer> myDraftCount(APIRequest request);

    @PostMapping("/myDraft")
    APIResult<APIPageList<BpmInstPo>> myDraft(APIRequest request);

    /**
     * The tests expect an error state when pageNo is 0.
     */
    @PostMapping("/myRevokeCount")
    APIResult<Integer> myRevokeCount(APIRequest request);

    /**
     * The tests pass the ids as a query parameter, for example ids=i2.
     */
    @PostMapping("/removeDraft")
    APIResult<Void> removeDraft(String[] ids);
}
