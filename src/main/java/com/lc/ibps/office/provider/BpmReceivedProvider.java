/*
 * Serves the current user's process-center lists and counts: pending tasks, handled, completed and
 * revokable instances, and handled approval records. Every method that takes a request reads the
 * user id from ContextUtil, builds a QueryFilter from the request and queries one repository. Any
 * exception is wrapped into the APIResult with the ERROR_BPMN code, so callers check success
 * instead of catching. Pending queries first resolve the user's party entities into a group map,
 * so tasks held by those groups are found too. The parameterless variants call their
 * request-taking twins with page 1 of 20 rows.
 */
package com.lc.ibps.office.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.monitor.StopWatchUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.api.service.BpmTaskService;
import com.lc.ibps.bpmn.helper.BpmInstBuilder;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.persistence.model.BpmTaskVo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.bpmn.utils.PartyUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.office.api.IBpmReceivedService;
import com.lc.ibps.org.api.IPartyEmployeeService;
import com.lc.ibps.org.api.IPartyEntityService;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.vo.IdKeyVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.event.Level;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;

@Api(tags={"个人办公-流程中心"},value = "个人办公-流程中心")
@Service
public class BpmReceivedProvider extends GenericProvider implements IBpmReceivedService{

  @Resource
  private BpmApproveRepository bpmApproveRepository;
  @Resource
  private BpmTaskRepository bpmTaskRepository;
  @Resource
  private BpmInstRepository bpmInstRepository;
  @Resource
  private BpmTaskService bpmTaskService;
  // Remote organisation services; their calls return an APIResult whose success must be checked
  // before its data is used, as the pending methods do.
  @Autowired
  private IPartyEntityService partyEntityService;
  @Autowired
  private IPartyEmployeeService partyEmployeeService;

  // Counts pending tasks using the same user and group resolution as pendingInternal, but calls
  // queryByUserCount instead of queryByUser; a change to the filtering rules must be made in both
  // places or the count and the list drift apart.
  @Override
  @ApiOperation(value = "我的待办列表统计", notes = "我的待办列表统计")
  public APIResult<Integer> pendingCount(
          @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request
  ) {
    APIResult<Integer> result = new APIResult<Integer>();
    try {
      QueryFilter queryFilter = getQueryFilter(request);
      String userId = ContextUtil.getCurrentUserId();
      List<PartyEntity> pes =new ArrayList<PartyEntity>();
      String[] except = {"under"};
      // Party entities are fetched leaving out the "under" relation. A failed call aborts with its
      // cause, while a successful call with no data leaves pes empty, so the group map is built
      // from no entities.
      APIResult<List<PartyEntityPo>> entitysResult = partyEntityService.findByUserIdExceptRel(userId,except);
      if(entitysResult.isSuccess()){
        if(BeanUtils.isNotEmpty(entitysResult.getData())){
          pes.addAll(entitysResult.getData());
        }
      }else {
        throw new BaseException(entitysResult.getCause());
      }
      Map<String, String> groups = PartyUtil.convertGroupList(pes, userId);
      // The taskType param filter is added only when the request holds a non-empty value;
      // otherwise no taskType param reaches the repository.
      String taskType = RequestUtil.getString(request, "taskType");
      if (StringUtil.isNotEmpty(taskType)){
        queryFilter.addParamsFilter("taskType",taskType);
      }
      Integer count = bpmTaskRepository.queryByUserCount(userId, groups, queryFilter);
      result.setData(count);
    } catch (Exception e) {
      setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
    }
    return result;
  }


  @ApiOperation(value = "我的待办列表", notes = "我的待办列表")
  public APIResult<APIPageList<BpmTaskPo>> pending(
          @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request
  ) {
    APIResult<APIPageList<BpmTaskPo>> result = new APIResult<APIPageList<BpmTaskPo>>();
    try {
      // The watch name given here must match the later stopAndStartNew and stopAndPrint calls. If
      // an exception is thrown before stopAndPrint, the timing is never printed.
      StopWatchUtil.initAndStart(UniqueIdUtil.getId(), Level.DEBUG, "stop watch pending", "pending list");

      List<BpmTaskPo> list = pendingInternal(request);

      // 是否不需要构建internal数据。
      if (!request.containParameterKey("skipBuildInternal")) {
        StopWatchUtil.stopAndStartNew("stop watch pending", "pending build list");
        // The build-internal flag is set only around buildInternal and cleared right after, even
        // when buildInternal throws, so the flag does not stay set for later repository use.
        bpmTaskRepository.setBuildInternal();
        try {
          bpmTaskRepository.buildInternal(list);
        } finally {
          bpmTaskRepository.removeBuildInternal();
        }
      }

      StopWatchUtil.stopAndStartNew("stop watch pending", "pending build page list");
      // The page object is built by the inherited getAPIPageList from the list returned by
      // queryByUser, after the optional build step has run on the same list.
      APIPageList<BpmTaskPo> apiPageList = getAPIPageList(list);
      StopWatchUtil.stopAndPrint("stop watch pending");

      result.setData(apiPageList);
    } catch (Exception e) {
      setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
    }
    return result;
  }


  // Returns pending tasks as BpmTaskVo enriched with the instance creator's name and photo. It
  // makes one instance lookup per task, so a page of 20 tasks costs 20 lookups plus one transfer
  // call for all creators.
  @ApiOperation(value = "我的待办列表-栏目", notes = "我的待办列表")
  public APIResult<List<BpmTaskVo>> pendingMatters(
          @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request
  ) {
    APIResult<List<BpmTaskVo>> result = new APIResult<List<BpmTaskVo>>();
    try {
      List<BpmTaskPo> list = pendingInternal(request);
      List<BpmTaskVo> taskVoList = new ArrayList<>();
      List<String> uidList = new ArrayList<>();
      for (BpmTaskPo task : list) {
        BpmTaskVo vo = new BpmTaskVo();
        org.springframework.beans.BeanUtils.copyProperties(task,vo);
        // A task whose instance cannot be loaded aborts the whole call, so the result becomes an
        // error rather than a shorter list.
        BpmInstPo inst = bpmInstRepository.get(vo.getProcInstId());
        if(BeanUtils.isNotEmpty(inst)){
          // Removing before adding keeps each creator id once, at the position of its latest task.
          // For example, creators A, B, A give [A], then [A, B], then [B, A].
          uidList.remove(inst.getCreateBy());
          uidList.add(inst.getCreateBy());
          vo.setInstCreateBy(inst.getCreateBy());
          taskVoList.add(vo);
        }else {
          throw new BaseException("Inst is null, instId is "+vo.getProcInstId()+".");
        }
      }
      //封装用户id
      IdKeyVo idKeyVo = new IdKeyVo(uidList);
      // All creator ids are translated in one remote call; if it fails, the whole result becomes
      // an error and no vo is returned.
      APIResult<Map<String,Map<String,String>>> transferResult = partyEmployeeService.transfer(idKeyVo);
      Map<String,Map<String, String>> transferMap = null;
      if (transferResult.isFailed()){
        throw new BaseException(transferResult.getCause());
      }
      transferMap = transferResult.getData();

      for (BpmTaskVo vo : taskVoList) {
        String mapKey = vo.getInstCreateBy();
        // Creators that are missing from the map, or whose entry is empty, leave instCreator and
        // instCreatorPhoto unset on the vo.
        Map<String,String> map = transferMap.get(mapKey);
        if (BeanUtils.isNotEmpty(map)){
          vo.setInstCreator(map.get("name"));
          vo.setInstCreatorPhoto(map.get("photo"));
        }
      }
      result.setData(taskVoList);
    } catch (Exception e) {
      setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
    }
    return result;
  }


  @ApiOperation(value = "我的待办列表-栏目", notes = "我的待办列表")
  public APIResult<List<BpmTaskVo>> pendingMatters2() {
    // Fixed to page 1 with 20 rows and no parameters, so no taskType filter applies. Unlike the
    // other parameterless methods, the APIResult is returned as is, errors included.
    APIRequest request = new APIRequest(1,20);
    return pendingMatters(request);
  }

  /***
   * 待办数据抽取
   * @param request
   * @return
   */
  private  List<BpmTaskPo> pendingInternal(APIRequest request){
    // Resolves groups and taskType exactly as pendingCount does and returns the raw rows from
    // queryByUser. A failed party lookup throws BaseException, which the calling method turns into
    // an error result.
    QueryFilter queryFilter = getQueryFilter(request);
    String userId = ContextUtil.getCurrentUserId();
    List<PartyEntity> pes =new ArrayList<PartyEntity>();
    String[] except = {"under"};
    APIResult<List<PartyEntityPo>> entitysResult = partyEntityService.findByUserIdExceptRel(userId,except);
    if(entitysResult.isSuccess()){
      if(BeanUtils.isNotEmpty(entitysResult.getData())){
        pes.addAll(entitysResult.getData());
      }
    }else {
      throw new BaseException(entitysResult.getCause());
    }
    Map<String, String> groups = PartyUtil.convertGroupList(pes, userId);
    String taskType = RequestUtil.getString(request, "taskType");
    if (StringUtil.isNotEmpty(taskType)){
      queryFilter.addParamsFilter("taskType",taskType);
    }
    return bpmTaskRepository.queryByUser(userId, groups, queryFilter);
  }


  @Override
  @ApiOperation(value = "已办事宜统计", notes = "已办事宜统计")
  public APIResult<Integer> handledCount(
          @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request
  ) {
    APIResult<Integer> result = new APIResult<Integer>();
    try {
      QueryFilter queryFilter = getQueryFilter(request);
      String userId = ContextUtil.getCurrentUserId();
      // With end true, the user id is passed as an argument to queryEndHandledCount. Otherwise it
      // travels inside the filter as the userId param for queryAllHandledCount.
      Boolean isEnd = RequestUtil.getBoolean(request, "end");
      int count = 0;
      if (isEnd) {
        count = bpmInstRepository.queryEndHandledCount(userId, queryFilter);
      } else {
        queryFilter.addParamsFilter("userId", userId);
        count = bpmInstRepository.queryAllHandledCount(queryFilter);
      }
      result.setData(count);
    } catch (Exception e) {
      setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
    }
    return result;
  }


  @ApiOperation(value = "已办事宜", notes = "已办事宜")
  public APIResult<APIPageList<BpmInstPo>> handled(
          @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request
  ) {
    APIResult<APIPageList<BpmInstPo>> result = new APIResult<APIPageList<BpmInstPo>>();
    try {
      QueryFilter queryFilter = getQueryFilter(request);

      String userId = ContextUtil.getCurrentUserId();
      Boolean isEnd = RequestUtil.getBoolean(request, "end");
      StopWatchUtil.initAndStart(UniqueIdUtil.getId(), Level.DEBUG, "stop watch handled", "handled list");

      List<BpmInstPo> list = null;
      // Same end switch as handledCount. Only the non-end branch also sets the countSqlKey param
      // to getAllHandledCount next to userId.
      if (isEnd) {
        list = bpmInstRepository.queryEndHandled(userId, queryFilter);
      } else {
        queryFilter.addParamsFilter("userId", userId);
        queryFilter.addParamsFilter("countSqlKey", "getAllHandledCount");
        list = bpmInstRepository.queryAllHandled(queryFilter);
      }

      if (!request.containParameterKey("skipBuildInternal")) {
        StopWatchUtil.stopAndStartNew("stop watch handled", "handled build list");
        // BpmInstBuilder.build runs on the list unless skipBuildInternal is present. Its return
        // value is not used, so the page is built from the same list instance.
        BpmInstBuilder.build(list);
      }

      StopWatchUtil.stopAndStartNew("stop watch handled", "handled build page list");
      APIPageList<BpmInstPo> apiPageList = getAPIPageList(list);
      StopWatchUtil.stopAndPrint("stop watch handled");

      result.setData(apiPageList);
    } catch (Exception e) {
      setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
    }
    return result;
  }

  @ApiOperation(value = "已办事宜", notes = "已办事宜")
  public APIResult<List<BpmInstPo>> handled2() {
    APIResult<List<BpmInstPo>> result = new APIResult<List<BpmInstPo>>();
    APIRequest request = new APIRequest(1,20);
    // Asks for instances under the end branch, page 1 of 20. A failed or empty page yields an
    // empty list, and the failure cause is not copied into the returned result.
    request.addParameters("end","true");
    APIResult<APIPageList<BpmInstPo>> page = handled(request);
    if (page.isSuccess() && BeanUtils.isNotEmpty(page.getData())){
      result.setData(page.getData().getDataResult());
    }else {
      result.setData(new ArrayList<>());
    }
    return result;
  }

  @ApiOperation(value = "我的已办事宜", notes = "我的已办事宜")
  public APIResult<APIPageList<BpmInstPo>> myHandled(
          @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request
  ) {
    APIResult<APIPageList<BpmInstPo>> result = new APIResult<APIPageList<BpmInstPo>>();
    try {
      QueryFilter queryFilter = getQueryFilter(request);
      String userId = ContextUtil.getCurrentUserId();
      // Uses queryHandled with the user id as an argument. There is no end switch and no stop
      // watch, but skipBuildInternal is honoured as in handled.
      List<BpmInstPo> list = bpmInstRepository.queryHandled(userId, queryFilter);

      if (!request.containParameterKey("skipBuildInternal")) {
        BpmInstBuilder.build(list);
      }
      APIPageList<BpmInstPo> apiPageList = getAPIPageList(list);
      result.setData(apiPageList);
    } catch (Exception e) {
      setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
    }
    return result;
  }

  @Override
  @ApiOperation(value = "我的办结列表统计", notes = "我的办结列表统计")
  public APIResult<Integer> completedCount(
          @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request
  ) {
    APIResult<Integer> result = new APIResult<Integer>();
    try {
      QueryFilter queryFilter = getQueryFilter(request);
      String userId = ContextUtil.getCurrentUserId();
      // The user id is passed as an argument here rather than as a filter param.
      int count = bpmInstRepository.queryCompletedCount(userId, queryFilter);
      result.setData(count);
    } catch (Exception e) {
      setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
    }
    return result;
  }


  @ApiOperation(value = "我的办结列表", notes = "我的办结列表")
  public APIResult<APIPageList<BpmInstPo>> completed(
          @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request
  ) {
    APIResult<APIPageList<BpmInstPo>> result = new APIResult<APIPageList<BpmInstPo>>();
    try {
      QueryFilter queryFilter = getQueryFilter(request);

      String userId = ContextUtil.getCurrentUserId();
      // No build step runs here, so skipBuildInternal has no effect on this list.
      List<BpmInstPo> list = bpmInstRepository.queryCompleted(userId, queryFilter);
      APIPageList<BpmInstPo> apiPageList = getAPIPageList(list);
      result.setData(apiPageList);
    } catch (Exception e) {
      setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
    }
    return result;
  }

  @ApiOperation(value = "我的办结列表", notes = "我的办结列表")
  public APIResult<List<BpmInstPo>> completed2() {
    APIResult<List<BpmInstPo>> result = new APIResult<List<BpmInstPo>>();
    // Same unwrapping as handled2: page 1 of 20, and an error or empty page becomes an empty list.
    APIResult<APIPageList<BpmInstPo>> page = completed(new APIRequest(1,20));
    if (page.isSuccess() && BeanUtils.isNotEmpty(page.getData())){
      result.setData(page.getData().getDataResult());
    }else {
      result.setData(new ArrayList<>());
    }
    return result;
  }

  @ApiOperation(value = "我的可撤销列表", notes = "我的可撤销列表")
  public APIResult<APIPageList<BpmInstPo>> handledRevokable(
          @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request
  ) {
    APIResult<APIPageList<BpmInstPo>> result = new APIResult<APIPageList<BpmInstPo>>();
    try {
      QueryFilter queryFilter = getQueryFilter(request);
      String userId = ContextUtil.getCurrentUserId();

      StopWatchUtil.initAndStart(UniqueIdUtil.getId(), Level.DEBUG, "stop watch handled revokable", "handled revokable list");
      // The instances come straight from queryRevoke, with the same watch-name pairing rule as
      // pending; no build step runs on them.
      List<BpmInstPo> list = bpmInstRepository.queryRevoke(userId, queryFilter);

      StopWatchUtil.stopAndStartNew("stop watch handled revokable", "handled revokable build page list");
      APIPageList<BpmInstPo> apiPageList = getAPIPageList(list);
      StopWatchUtil.stopAndPrint("stop watch handled revokable");

      result.setData(apiPageList);
    } catch (Exception e) {
      setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
    }
    return result;
  }

  @Override
  @ApiOperation(value = "已办任务列表统计", notes = "已办任务列表统计")
  public APIResult<Integer> handledTaskCount(
          @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request
  ) {
    APIResult<Integer> result = new APIResult<Integer>();
    try {
      QueryFilter queryFilter = getQueryFilter(request);
      String userId = ContextUtil.getCurrentUserId();
      // Restricts approval records to the current user through a column filter on AUDITOR_ via
      // addFilter, not addParamsFilter. handledTask applies the same filter so that the count
      // matches the list.
      queryFilter.addFilter("AUDITOR_", userId, QueryOP.EQUAL);
      int count = bpmApproveRepository.queryHandledCount(queryFilter);
      result.setData(count);
    } catch (Exception e) {
      setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
    }
    return result;
  }


  @ApiOperation(value = "已办任务列表", notes = "已办任务列表")
  public APIResult<APIPageList<BpmApprovePo>> handledTask(
          @ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request
  ) {
    APIResult<APIPageList<BpmApprovePo>> result = new APIResult<APIPageList<BpmApprovePo>>();
    try {
      QueryFilter queryFilter = getQueryFilter(request);
      String userId = ContextUtil.getCurrentUserId();
      // Same AUDITOR_ equality filter as handledTaskCount, applied before queryHandled so that
      // only the current user's approval records are paged.
      queryFilter.addFilter("AUDITOR_", userId, QueryOP.EQUAL);
      List<BpmApprovePo> list = bpmApproveRepository.queryHandled(queryFilter);
      APIPageList<BpmApprovePo> apiPageList = getAPIPageList(list);
      result.setData(apiPageList);
    } catch (Exception e) {
      setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
    }
    return result;
  }


  @ApiOperation(value = "已办任务列表", notes = "已办任务列表")
  public APIResult<List<BpmApprovePo>> handledTask2() {
    APIResult<List<BpmApprovePo>> result = new APIResult<List<BpmApprovePo>>();
    // Page 1 of 20 unwrapped into a plain list. A failure yields an empty list without its cause.
    APIResult<APIPageList<BpmApprovePo>> page = handledTask(new APIRequest(1,20));
    if (page.isSuccess() && BeanUtils.isNotEmpty(page.getData())){
      result.setData(page.getData().getDataResult());
    }else {
      result.setData(new ArrayList<>());
    }
    return result;
  }
}
