/*
 * Serves the personal-office process center: lists and counts of process definitions the current
 * user may start or has favorited, lists and counts of process instances the user requested,
 * completed, drafted or revoked, a draft delete, and two dashboards of tiles. Each dashboard tile
 * is an Infobox that is given fixed display fields, appended to the result list, and then given a
 * count from a count method of this class or from the injected IBpmReceivedService or
 * IBpmTaskChangeService. The query methods share one pattern: build a QueryFilter from the
 * request, add fixed conditions, query a repository with the current user id, and wrap the rows as
 * a page. Any exception becomes an error result instead of propagating. The no-argument variants
 * call the request-based ones with a fixed request.
 */
package com.lc.ibps.office.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.monitor.StopWatchUtil;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.executor.MultiTaskExecutor;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.api.IBpmTaskChangeService;
import com.lc.ibps.bpmn.api.service.BpmProcInstService;
import com.lc.ibps.bpmn.domain.BpmInst;
import com.lc.ibps.bpmn.helper.BpmInstBuilder;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.ITypeService;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.desktop.entity.Favorites;
import com.lc.ibps.common.desktop.entity.Infobox;
import com.lc.ibps.office.api.IBpmInitiatedService;
import com.lc.ibps.office.api.IBpmReceivedService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Resource;

import org.slf4j.event.Level;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 流程中心相关API
 *
 */
@Api(tags = "个人办公-流程中心", value = "个人办公-流程中心")
@Service
public class BpmInitiatedProvider extends GenericProvider implements IBpmInitiatedService {

    /**
     * Source of process definitions for the new-process and favorites lists and counts; each call
     * passes the current user id and a super-user flag.
     */
    @Resource
    private BpmDefineRepository bpmDefineRepository;

    /**
     * Source of process instances for the request, completed, draft and revoke views, and factory
     * for the domain object used to delete drafts.
     */
    @Resource
    private BpmInstRepository bpmInstRepository;

    @Resource
    private BpmProcInstService bpmProcInstService;

    @Resource
    private BpmTaskRepository bpmTaskRepository;

    /**
     * Called once per listed definition that has a type id, to fill in its type name.
     */
    @Autowired
    private ITypeService typeService;
    
    /**
     * Supplies the pending, handled and completed counts for dashboard tiles.
     */
    @Autowired
    private IBpmReceivedService bpmReceivedService;
    
    /**
     * Supplies the count for the delegate tile.
     */
    @Autowired
    private IBpmTaskChangeService bpmTaskChangeService;

    @ApiOperation(value = "流程仪表盘", notes = "流程仪表盘")
	@Override
	public APIResult<List<Infobox>> findDashboard(){
		// The data list is attached to the result before any tile is built, so every tile added
		// later appears in the returned result.
		APIResult<List<Infobox>> result = new APIResult<List<Infobox>>();
        try {
        	// Always false here, so every count below is fetched one after another on the calling
        	// thread and the executor is never started. Setting it to true would queue each count
        	// as a task and rely on start and waitForTasks before returning.
        	boolean isMulti = false;
            String name = "Dashboard";

            // Tasks added to it are named name + "." + the tile's url, e.g.
            // "Dashboard.pendingMatters".
            MultiTaskExecutor executor = new MultiTaskExecutor(name);

            // 返回结果。
            List<Infobox>  list = new ArrayList<Infobox>();
            result.setData(list);
            // Opens a timing session at debug level; each stopAndStartNew below closes the
            // previous segment and opens one for the next tile, and stopAndPrint reports them at
            // the end.
            StopWatchUtil.initAndStart(UniqueIdUtil.getId(), Level.DEBUG, "stop watch find dashboard", "pending count");
            // Each tile has its own try block, so a failed count is logged and the remaining tiles
            // are still built. The failed tile stays in the list with its default text of -1 and,
            // when the count result reported a failure, its cause as the message.
            try {
				final Infobox infobox = new Infobox();
				// 待办事宜
				pending(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

            StopWatchUtil.stopAndStartNew("stop watch find dashboard", "handled count");
            try {
				final Infobox infobox = new Infobox();
				// 已办事宜
				handled(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

            StopWatchUtil.stopAndStartNew("stop watch find dashboard", "completed count");
            try {
				final Infobox infobox = new Infobox();
				// 办结事宜
				completed(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

            StopWatchUtil.stopAndStartNew("stop watch find dashboard", "delegate count");
            // 转办代理事宜
            try {
				final Infobox infobox = new Infobox();
				delegate(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

            StopWatchUtil.stopAndStartNew("stop watch find dashboard", "new process count");
            // 新建流程
            try {
				final Infobox infobox = new Infobox();
				newProcess(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

            StopWatchUtil.stopAndStartNew("stop watch find dashboard", "my request count");
            // 我的请求
            try {
				final Infobox infobox = new Infobox();
				myRequest(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

            StopWatchUtil.stopAndStartNew("stop watch find dashboard", "my completed count");
            // 我的办结
            try {
				final Infobox infobox = new Infobox();
				myCompleted(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

            StopWatchUtil.stopAndStartNew("stop watch find dashboard", "my draft count");
            // 我的草稿
            try {
				final Infobox infobox = new Infobox();
				myDraft(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

            // Closes the last segment and ends the timing session opened above; it has to come
            // after every stopAndStartNew.
            StopWatchUtil.stopAndPrint("stop watch find dashboard");

            // Skipped while isMulti is false. When true, the tiles already sit in the list with
            // text -1 and only receive their counts once waitForTasks returns.
            if (isMulti) {
                executor.start();
                executor.waitForTasks();
                executor = null;
            }
        } catch (Exception e) {
            // Reached only by failures outside the per-tile blocks, such as in creating the
            // executor or in the timing calls; the result then carries the BPMN error code and
            // text.
            setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
        }
        return result;
	}

    @ApiOperation(value = "流程仪表盘-移动端", notes = "流程仪表盘-移动端")
	@Override
	public APIResult<List<Infobox>> findDashboardMobile(){
		// Same tile mechanism as findDashboard but without timing, in a different order, with a
		// revoke tile and without the my-completed tile; the order of the calls below fixes the
		// order of tiles in the returned list.
		APIResult<List<Infobox>> result = new APIResult<List<Infobox>>();
        try {
        	// Always false, so each tile's count is fetched inline in turn.
        	boolean isMulti = false;
            String name = "Dashboard";

            MultiTaskExecutor executor = new MultiTaskExecutor(name);

            // 返回结果。
            List<Infobox>  list = new ArrayList<Infobox>();
            result.setData(list);

            // A failing tile is logged and kept with text -1, and the next tile is still built.
            try {
				final Infobox infobox = new Infobox();
				// 待办事宜
				pending(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

            try {
				final Infobox infobox = new Infobox();
				// 已办事宜
				handled(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

            try {
				final Infobox infobox = new Infobox();
				// 办结事宜
				completed(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

            try {
				final Infobox infobox = new Infobox();
				// 我的请求
				myRequest(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

            try {
				final Infobox infobox = new Infobox();
				// 新建流程
				newProcess(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

            try {
				final Infobox infobox = new Infobox();
				 // 我的草稿
				myDraft(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

            try {
				final Infobox infobox = new Infobox();
				// 我的撤销
				myRevoke(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

            try {
				final Infobox infobox = new Infobox();
				 // 转办代理事宜
				delegate(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

            // Never true here, so the executor is left unstarted.
            if (isMulti) {
                executor.start();
                executor.waitForTasks();
                executor = null;
            }
        } catch (Exception e) {
            setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
        }
        return result;
	}

	/**
	 * Fills the revoke tile, appends it to the list, then fills its count either inline or as a
	 * queued task. The tile is added before its count, so a failed count still leaves it in the
	 * list.
	 */
	private void myRevoke(boolean isMulti, String name, MultiTaskExecutor executor, final List<Infobox> list,
			final Infobox infobox) {
		// 我的撤销
		infobox.setIcon("ibps-icon-pencil-square-o");
		infobox.setColor("yellow-crusta");
		infobox.setDataContent("我的撤销");
		infobox.setUrl("myRevoke");
		infobox.setAlias("myRevoke");
		// -1 is the text left on the tile when the count is not filled in, either because the
		// lookup failed or because a queued task has not run yet.
		infobox.setDataText("-1");
		list.add(infobox);
		
		// In the queued case the callable captures the final infobox and writes into it later, so
		// the object already in the list is the one updated.
		if (isMulti) {
			executor.addTask(name + "." + infobox.getUrl(), new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					logger.debug("myRevoke starting...");
					getMyRevoke(infobox);
					return null;
				}
			});
		} else {
			// Inline path: an exception from the count propagates to the dashboard's per-tile
			// catch.
			getMyRevoke(infobox);
		}
	}

	/**
	 * Same steps as the revoke tile, using the draft count. The url is the plural myDrafts while
	 * the alias is myDraft, and the task name is built from the url.
	 */
	private void myDraft(boolean isMulti, String name, MultiTaskExecutor executor, final List<Infobox> list,
			final Infobox infobox) {
		// 我的草稿
		infobox.setIcon("ibps-icon-pencil-square-o");
		infobox.setColor("yellow-crusta");
		infobox.setDataContent("我的草稿");
		infobox.setUrl("myDrafts");
		infobox.setAlias("myDraft");
		infobox.setDataText("-1");
		list.add(infobox);
		
		if (isMulti) {
			executor.addTask(name + "." + infobox.getUrl(), new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					logger.debug("myDrafts starting...");
					getMyDrafts(infobox);
					return null;
				}
			});
		} else {
			getMyDrafts(infobox);
		}
	}

	/**
	 * Builds the my-completed tile; unlike most tiles it also sets stat type and status 2 and a
	 * stat value.
	 */
	private void myCompleted(boolean isMulti, String name, MultiTaskExecutor executor, final List<Infobox> list,
			final Infobox infobox) {
		// 我的办结
		infobox.setIcon("ibps-icon-check-square-o");
		infobox.setColor("grey-steel");
		infobox.setDataContent("我的办结");
		infobox.setStatType(2);
		infobox.setStatStatus(2);
		// (int)(Math.random()*100) truncates a value in [0,100), giving 0 to 99; e.g. 0.437
		// becomes 43.7, then 43, then "43%". The value does not come from any query.
		infobox.setStatData(((int)(Math.random()*100)) + "%");
		infobox.setUrl("myCompleted");
		infobox.setAlias("myCompleted");
		infobox.setDataText("-1");
		list.add(infobox);
		
		if (isMulti) {
			executor.addTask(name + "." + infobox.getUrl(), new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					logger.debug("myCompleted starting...");
					getMyCompleted(infobox);
					return null;
				}
			});
		} else {
			getMyCompleted(infobox);
		}
	}

	/**
	 * Builds the my-request tile and fills it from this class's myRequestCount.
	 */
	private void myRequest(boolean isMulti, String name, MultiTaskExecutor executor, final List<Infobox> list,
			final Infobox infobox) {
		// 我的请求
		infobox.setIcon("ibps-icon-hand-o-up");
		infobox.setColor("blue-madison");
		infobox.setDataContent("我的请求");
		infobox.setUrl("myRequest");
		infobox.setAlias("myRequest");
		infobox.setDataText("-1");
		list.add(infobox);
		
		if (isMulti) {
			executor.addTask(name + "." + infobox.getUrl(), new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					logger.debug("myRequest starting...");
					getMyRequest(infobox);
					return null;
				}
			});
		} else {
			getMyRequest(infobox);
		}
	}

	/**
	 * Builds the new-process tile; its count comes from processNewCount, the number of deployed
	 * main definitions returned for the user's start right.
	 */
	private void newProcess(boolean isMulti, String name, MultiTaskExecutor executor, final List<Infobox> list,
			final Infobox infobox) {
		// 新建流程
		infobox.setIcon("ibps-icon-file-o");
		infobox.setColor("green-meadow");
		infobox.setDataContent("新建流程");
		infobox.setUrl("newProcess");
		infobox.setAlias("newProcess");
		infobox.setDataText("-1");
		list.add(infobox);
		
		if (isMulti) {
			executor.addTask(name + "." + infobox.getUrl(), new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					logger.debug("newProcess starting...");
					getNewProcess(infobox);
					return null;
				}
			});
		} else {
			getNewProcess(infobox);
		}
	}

	/**
	 * Builds the delegate tile. Its url delegateMatters and its alias taskChange differ, and the
	 * task name uses the url.
	 */
	private void delegate(boolean isMulti, String name, MultiTaskExecutor executor, final List<Infobox> list,
			final Infobox infobox) {
		// 转办代理事宜
		infobox.setIcon("ibps-icon-share");
		infobox.setColor("red-pink");
		infobox.setDataContent("转办代理事宜");
		infobox.setUrl("delegateMatters");
		infobox.setAlias("taskChange");
		infobox.setDataText("-1");
		list.add(infobox);
		
		if (isMulti) {
			executor.addTask(name + "." + infobox.getUrl(), new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					logger.debug("delegateMatters starting...");
					getDelegateMatters(infobox);
					return null;
				}
			});
		} else {
			getDelegateMatters(infobox);
		}
	}

	/**
	 * Builds the completed-matters tile; its count is the received service's handledCount filtered
	 * with end=true.
	 */
	private void completed(boolean isMulti, String name, MultiTaskExecutor executor, final List<Infobox> list,
			final Infobox infobox) {
		// 办结事宜
		infobox.setIcon("ibps-icon-check");
		infobox.setColor("green");
		infobox.setDataContent("办结事宜");
		infobox.setUrl("completedMatters");
		infobox.setAlias("completed");
		infobox.setDataText("-1");
		list.add(infobox);
		
		if (isMulti) {
			executor.addTask(name + "." + infobox.getUrl(), new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					logger.debug("completedMatters starting...");
					getCompletedMatters(infobox);
					return null;
				}
			});
		} else {
			getCompletedMatters(infobox);
		}
	}

	/**
	 * Builds the handled tile, with stat type and status 1 and a random stat value.
	 */
	private void handled(boolean isMulti, String name, MultiTaskExecutor executor, final List<Infobox> list,
			final Infobox infobox) {
		// 已办事宜
		infobox.setIcon("ibps-icon-flag");
		infobox.setColor("red");
		infobox.setDataContent("已办事宜");
		infobox.setStatType(1);
		infobox.setStatStatus(1);
		// Random percentage from 0 to 99, computed as in myCompleted; e.g. Math.random() returning
		// 0.05 gives "5%".
		infobox.setStatData(((int)(Math.random()*100)) + "%");
		infobox.setUrl("handledTasks");
		infobox.setAlias("handled");
		infobox.setDataText("-1");
		list.add(infobox);
		
		if (isMulti) {
			executor.addTask(name + "." + infobox.getUrl(), new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					logger.debug("handledTasks starting...");
					getHandledTasks(infobox);
					return null;
				}
			});
		} else {
			getHandledTasks(infobox);
		}
	}

	/**
	 * Builds the pending tile, the first tile in both dashboards, and fills it from the received
	 * service's pendingCount.
	 */
	private void pending(boolean isMulti, String name, MultiTaskExecutor executor, final List<Infobox> list,
			final Infobox infobox) {
		// 待办事宜
		infobox.setIcon("ibps-icon-comments");
		infobox.setColor("blue");
		infobox.setDataContent("待办事宜");
		infobox.setUrl("pendingMatters");
		infobox.setAlias("pending");
		infobox.setDataText("-1");
		list.add(infobox);
		
		if (isMulti) {
			executor.addTask(name + "." + infobox.getUrl(), new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					logger.debug("pendingMatters starting...");
					getPendingMatters(infobox);
					return null;
				}
			});
		} else {
			getPendingMatters(infobox);
		}
	}
	
	/**
	 * Counts through this class's myRevokeCount with an empty request, so no extra filters apply.
	 * On success with data the count becomes the tile text, e.g. 7 becomes "7"; otherwise the
	 * cause is copied into the tile's message and a BaseException is thrown, and the text stays
	 * -1.
	 */
	private void getMyRevoke(Infobox infobox) {
		int count = -1;
		APIRequest request = new APIRequest();
		APIResult<Integer> revokeResult = this.myRevokeCount(request);
		// myRevokeCount catches its own exceptions into the result, so a failure shows up here
		// only through isSuccess and getCause; the data check also rejects a successful result
		// that carries no count.
		if (revokeResult.isSuccess() && BeanUtils.isNotEmpty(revokeResult.getData())) {
			count = revokeResult.getData().intValue();
			infobox.setDataText(count + "");
			return;
		}
		
		infobox.setMessage(revokeResult.getCause());
		// Thrown so the dashboard's per-tile catch logs the failure.
		throw new BaseException(revokeResult.getCause());
	}
	
	/**
	 * Same success-or-throw pattern as getMyRevoke, using myDraftCount with an empty request.
	 */
	private void getMyDrafts(Infobox infobox) {
		int count = -1;
		APIRequest request = new APIRequest();
		APIResult<Integer> draftResult = this.myDraftCount(request);
		if (draftResult.isSuccess() && BeanUtils.isNotEmpty(draftResult.getData())) {
			count = draftResult.getData().intValue();
			infobox.setDataText(count + "");
			return;
		}
		
		infobox.setMessage(draftResult.getCause());
		throw new BaseException(draftResult.getCause());
	}
	
	/**
	 * Asks the received service's completedCount, not this class's myCompleted, which returns a
	 * page rather than a count.
	 */
	private void getMyCompleted(Infobox infobox) {
		int count = -1;
		APIRequest request = new APIRequest();
		APIResult<Integer> completedResult = bpmReceivedService.completedCount(request);
		if (completedResult.isSuccess() && BeanUtils.isNotEmpty(completedResult.getData())) {
			count = completedResult.getData().intValue();
			infobox.setDataText(count + "");
			return;
		}
		
		infobox.setMessage(completedResult.getCause());
		throw new BaseException(completedResult.getCause());
	}
	
	/**
	 * Same success-or-throw pattern, using this class's myRequestCount.
	 */
	private void getMyRequest(Infobox infobox) {
		int count = -1;
		APIRequest request = new APIRequest();
		APIResult<Integer> requestResult = this.myRequestCount(request);
		if (requestResult.isSuccess() && BeanUtils.isNotEmpty(requestResult.getData())) {
			count = requestResult.getData().intValue();
			infobox.setDataText(count + "");
			return;
		}
		
		infobox.setMessage(requestResult.getCause());
		throw new BaseException(requestResult.getCause());
	}
	
	/**
	 * Uses processNewCount, so the tile count follows the same register.enabled and super-user
	 * rules as the new-process list.
	 */
	private void getNewProcess(Infobox infobox) {
		int count = -1;
		APIRequest request = new APIRequest();
		APIResult<Integer> processNewResult = this.processNewCount(request);
		if (processNewResult.isSuccess() && BeanUtils.isNotEmpty(processNewResult.getData())) {
			count = processNewResult.getData().intValue();
			infobox.setDataText(count + "");
			return;
		}
		
		infobox.setMessage(processNewResult.getCause());
		throw new BaseException(processNewResult.getCause());
	}
	
	/**
	 * Counts through the task-change service's queryCount with an empty request; same
	 * success-or-throw handling.
	 */
	private void getDelegateMatters(Infobox infobox) {
		int count = -1;
		APIRequest request = new APIRequest();
		APIResult<Integer> changeResult = bpmTaskChangeService.queryCount(request);
		if (changeResult.isSuccess() && BeanUtils.isNotEmpty(changeResult.getData())) {
			count = changeResult.getData().intValue();
			infobox.setDataText(count + "");
			return;
		}
		
		infobox.setMessage(changeResult.getCause());
		throw new BaseException(changeResult.getCause());
	}
	
	/**
	 * Calls handledCount with end set to true. getHandledTasks passes the same parameter but calls
	 * handledTaskCount, so the two tiles differ only in the service method they call.
	 */
	private void getCompletedMatters(Infobox infobox) {
		int count = -1;
		APIRequest request = new APIRequest();
		// The parameter value is the string "true", not a boolean.
		request.addParameters("end", "true");
		APIResult<Integer> handledResult = bpmReceivedService.handledCount(request);
		if(handledResult.isSuccess() && BeanUtils.isNotEmpty(handledResult.getData())){
			count = handledResult.getData().intValue();
			infobox.setDataText(count+"");
			return;
		}
		
		infobox.setMessage(handledResult.getCause());
		throw new BaseException(handledResult.getCause());
	}
	
	/**
	 * Counts through handledTaskCount with end=true. On failure it sets the message and throws,
	 * like the other count helpers.
	 */
	private void getHandledTasks(Infobox infobox) {
		int count = -1;
		APIRequest request = new APIRequest();
		request.addParameters("end", "true");
		APIResult<Integer> handledResult = bpmReceivedService.handledTaskCount(request);
		if(handledResult.isSuccess() && BeanUtils.isNotEmpty(handledResult.getData())){
			count = handledResult.getData().intValue();
			infobox.setDataText(count+"");
			return;
		}
		
		infobox.setMessage(handledResult.getCause());
		throw new BaseException(handledResult.getCause());
	}
	
	/**
	 * Pending count from the received service with an empty request; same success-or-throw
	 * handling.
	 */
	private void getPendingMatters(Infobox infobox) {
		int count = -1;
		APIRequest request = new APIRequest();
		APIResult<Integer> taskResult = bpmReceivedService.pendingCount(request);
		if(taskResult.isSuccess() && BeanUtils.isNotEmpty(taskResult.getData())){
			count = taskResult.getData().intValue();
			infobox.setDataText(count+"");
			return;
		}

		infobox.setMessage(taskResult.getCause());
		throw new BaseException(taskResult.getCause());
	}

	@ApiOperation(value = "新建流程列表统计", notes = "新建流程列表统计")
	@Override
	public APIResult<Integer> processNewCount(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		// Counts definitions under the same conditions as processNew, without its countSqlKey
		// parameter, so the tile count and the list filter alike.
		APIResult<Integer> result = new APIResult<Integer>();
        try {
        	// Starts false and is read from the current context only when register.enabled is off;
        	// with the property on, the repository always receives false.
        	boolean isSuper = false;
        	// A missing property defaults to "false". Boolean.valueOf is true only for "true" in
        	// any letter case, so any other text, such as "yes", counts as disabled.
        	boolean registerEnabled = Boolean.valueOf(AppUtil.getProperty("register.enabled", "false"));
        	if(!registerEnabled){
        		isSuper = ContextUtil.isSuper();
        	}
        	QueryFilter queryFilter = getQueryFilter(request);
            // Restricts the query to main definitions in deployed status.
            queryFilter.addFilter("is_main_", "Y", QueryOP.EQUAL);
        	queryFilter.addFilter("status_", "deploy", QueryOP.EQUAL);

            //队列参数
        	queryFilter.addParamsFilter("rightType", "start");

        	// The count depends on the caller: the current user id and the isSuper flag are passed
        	// along with the filter.
        	Integer count = bpmDefineRepository.queryCount(queryFilter, ContextUtil.getCurrentUserId(), isSuper);
        	result.setData(count);
        } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
        }
        return result;
	}

	@ApiOperation(value = "新建流程列表", notes = "新建流程列表")
	@Override
	public APIResult<APIPageList<BpmDefinePo>> processNew(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		// Pages deployed main definitions under the same caller-dependent rules as
		// processNewCount. Unless the request contains the key skipBuildInternal, it then marks
		// favorites and fills in type names.
		APIResult<APIPageList<BpmDefinePo>> result = new APIResult<APIPageList<BpmDefinePo>>();
        try {
        	boolean isSuper = false;
        	boolean registerEnabled = Boolean.valueOf(AppUtil.getProperty("register.enabled", "false"));
        	if(!registerEnabled){
        		isSuper = ContextUtil.isSuper();
        	}
        	QueryFilter queryFilter = getQueryFilter(request);
            queryFilter.addFilter("is_main_", "Y", QueryOP.EQUAL);
        	queryFilter.addFilter("status_", "deploy", QueryOP.EQUAL);

            //队列参数
        	queryFilter.addParamsFilter("rightType", "start");
        	// Extra parameter naming queryCount as the count statement key; processNewCount does
        	// not set it.
        	queryFilter.addParamsFilter("countSqlKey", "queryCount");

        	List<BpmDefinePo> list = bpmDefineRepository.query(queryFilter, ContextUtil.getCurrentUserId(), isSuper);
        	// Only the presence of the key matters, not its value. Skipping avoids the favorites
        	// load and the per-definition type lookups.
        	if(!request.containParameterKey("skipBuildInternal")){
	        	bpmDefineRepository.loadFavorites(list, ContextUtil.getCurrentUserId());
	        	setTypeName(list);
        	}

        	APIPageList<BpmDefinePo> apiPageList = getAPIPageList(list);
        	result.setData(apiPageList);
        } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
        }
        return result;
	}

	@ApiOperation(value = "新建流程列表", notes = "新建流程列表")
	@Override
	public APIResult<List<BpmDefinePo>> processNew2() {
		// No-argument variant: calls processNew with a fixed request built from (1, 20) and
		// returns only the rows of the page.
		APIResult<List<BpmDefinePo>> result = new APIResult<List<BpmDefinePo>>();

		APIResult<APIPageList<BpmDefinePo>> page = processNew(new APIRequest(1, 20));
		// On failure or missing data the rows fall back to an empty list, and the error cause from
		// processNew is not passed on.
		if(page.isSuccess() && BeanUtils.isNotEmpty(page.getData())){
			result.setData(page.getData().getDataResult());
		}else{
			result.setData(new ArrayList<BpmDefinePo>());
		}
		return result;
	}

	/**
	 * Fills each definition's type name from the type service, with one call per definition that
	 * has a type id; definitions sharing a type are looked up again each time.
	 */
	private void setTypeName(List<BpmDefinePo> list) {
		// A null or empty list returns at once.
		if(BeanUtils.isEmpty(list)){
			return;
		}
		APIResult<TypePo> result = null;
		for (BpmDefinePo po : list) {
			if(BeanUtils.isNotEmpty(po.getTypeId())){
				result = typeService.get(po.getTypeId());
				// A failed lookup is only logged as a warning and that definition keeps no type
				// name; a successful lookup with no data also leaves it unset.
				if(result.isSuccess()){
					if(BeanUtils.isNotEmpty(result.getData())){
						po.setTypeName(result.getData().getName());
					}
				}else{
					logger.warn("{}", result.getCause());
				}
			}
		}
	}


	@ApiOperation(value = "流程收藏列表", notes = "流程收藏列表")
	@Override
	public APIResult<APIPageList<BpmDefinePo>> favorited(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		// Pages the user's favorited definitions under the same main, deployed and start-right
		// conditions as processNew.
		APIResult<APIPageList<BpmDefinePo>> result = new APIResult<APIPageList<BpmDefinePo>>();
        try {
        	boolean isSuper = false;
        	boolean registerEnabled = Boolean.valueOf(AppUtil.getProperty("register.enabled", "false"));
        	if(!registerEnabled){
        		isSuper = ContextUtil.isSuper();
        	}
        	QueryFilter queryFilter = getQueryFilter(request);
            queryFilter.addFilter("is_main_", "Y", QueryOP.EQUAL);
        	queryFilter.addFilter("status_", "deploy", QueryOP.EQUAL);
        	
        	 //队列参数
        	queryFilter.addParamsFilter("rightType", "start");
        	
        	List<BpmDefinePo> list = bpmDefineRepository.queryByFavorites(queryFilter, ContextUtil.getCurrentUserId(), isSuper);
        	// Every row comes from the favorites query, so each is marked as favorited directly
        	// instead of through loadFavorites.
        	for (BpmDefinePo bpmDefinePo : list) {
        		bpmDefinePo.setFavorites(true);
			}
        	
        	// Here skipBuildInternal skips only the type names, and no countSqlKey is added,
        	// unlike processNew.
        	if (!request.containParameterKey("skipBuildInternal")) {
        		setTypeName(list);
			}
        	
        	APIPageList<BpmDefinePo> apiPageList = getAPIPageList(list);
        	result.setData(apiPageList);
        } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
        }
        return result;
	}
	
	@ApiOperation(value = "流程收藏列表", notes = "流程收藏列表")
	@Override
	public APIResult<List<Favorites>> favoritedNew(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		// Same favorites query as favorited, but returns the rows unpaged inside a one-element
		// list of Favorites keyed "bpm" with url "favorites".
		APIResult<List<Favorites>> result = new APIResult<List<Favorites>>();
        try {
        	boolean isSuper = false;
        	boolean registerEnabled = Boolean.valueOf(AppUtil.getProperty("register.enabled", "false"));
        	if(!registerEnabled){
        		isSuper = ContextUtil.isSuper();
        	}
        	QueryFilter queryFilter = getQueryFilter(request);
            queryFilter.addFilter("is_main_", "Y", QueryOP.EQUAL);
        	queryFilter.addFilter("status_", "deploy", QueryOP.EQUAL);
        	
        	 //队列参数
        	queryFilter.addParamsFilter("rightType", "start");
        	
        	List<BpmDefinePo> list = bpmDefineRepository.queryByFavorites(queryFilter, ContextUtil.getCurrentUserId(), isSuper);
        	for (BpmDefinePo bpmDefinePo : list) {
        		bpmDefinePo.setFavorites(true);
			}
        	
        	if (!request.containParameterKey("skipBuildInternal")) {
        		setTypeName(list);
			}
        	
        	// The list has exactly one entry, even when no definition is favorited.
        	List<Favorites> resultFavorites = new ArrayList<Favorites>();
        	Favorites bpmFavorites = new Favorites();
        	bpmFavorites.setKey("bpm");
        	bpmFavorites.setUrl("favorites");
        	bpmFavorites.setData(list);
        	resultFavorites.add(bpmFavorites);
        	
        	result.setData(resultFavorites);
        } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
        }
        return result;
	}

	@ApiOperation(value = "流程收藏列表", notes = "流程收藏列表(get请求方式)")
	@Override
	public APIResult<List<Favorites>> favoritedNew2() {
		// Fixed request built from (1, 20) for callers that send no body; errors come back in
		// favoritedNew's result unchanged.
		APIRequest apiRequest = new APIRequest(1, 20);
		return favoritedNew(apiRequest);
	}

	@ApiOperation(value = "我的请求列表统计", notes = "我的请求列表统计")
	@Override
	public APIResult<Integer> myRequestCount(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		// Counts the instances the current user requested; the my-request tile reads this result.
		APIResult<Integer> result = new APIResult<Integer>();
        try {
        	QueryFilter queryFilter = getQueryFilter(request);
        	String userId = ContextUtil.getCurrentUserId();
        	Integer count = bpmInstRepository.queryRequestCount(userId, queryFilter);
        	
        	result.setData(count);
        } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
        }
        return result;
	}

	@ApiOperation(value = "我的请求列表", notes = "我的请求列表")
	@Override
	public APIResult<APIPageList<BpmInstPo>> myRequest(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		// Pages the user's requested instances. Unless skipBuildInternal is present,
		// BpmInstBuilder.build runs on the list before it is wrapped.
		APIResult<APIPageList<BpmInstPo>> result = new APIResult<APIPageList<BpmInstPo>>();
        try {
        	QueryFilter queryFilter = getQueryFilter(request);
        	String userId = ContextUtil.getCurrentUserId();
        	List<BpmInstPo> list = bpmInstRepository.queryRequest(userId, queryFilter);
        	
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

	@ApiOperation(value = "我的请求列表", notes = "我的请求列表")
	@Override
	public APIResult<List<BpmInstPo>> myRequest2() {
		// Like processNew2: a fixed (1, 20) request, only the rows returned, and an empty list on
		// failure or missing data.
		APIResult<List<BpmInstPo>> result = new APIResult<List<BpmInstPo>>();

		APIResult<APIPageList<BpmInstPo>> page = myRequest(new APIRequest(1, 20));
		if(page.isSuccess() && BeanUtils.isNotEmpty(page.getData())){
			result.setData(page.getData().getDataResult());
		}else{
			result.setData(new ArrayList<BpmInstPo>());
		}

		return result;
	}
	
	@ApiOperation(value = "我的办结列表", notes = "我的办结列表")
	@Override
	public APIResult<APIPageList<BpmInstPo>> myCompleted(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		// Pages instances from the repository's completed query for the current user, with no
		// build step and no skipBuildInternal check. The dashboard's my-completed tile counts
		// through the received service instead of this method.
		APIResult<APIPageList<BpmInstPo>> result = new APIResult<APIPageList<BpmInstPo>>();
        try {
        	QueryFilter queryFilter = getQueryFilter(request);
        	String userId = ContextUtil.getCurrentUserId();
        	List<BpmInstPo> list = bpmInstRepository.queryCompleted(userId, queryFilter);
        	
        	APIPageList<BpmInstPo> apiPageList = getAPIPageList(list);
        	result.setData(apiPageList);
        } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
        }
        return result;
	}
	
	@ApiOperation(value = "我的草稿列表统计", notes = "我的草稿列表统计")
	@Override
	public APIResult<Integer> myDraftCount(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		// Counts the current user's drafts; the draft tile reads this result.
		APIResult<Integer> result = new APIResult<Integer>();
        try {
        	QueryFilter queryFilter = getQueryFilter(request);
        	String userId = ContextUtil.getCurrentUserId();
        	Integer count = bpmInstRepository.queryDraftsCount(userId, queryFilter);
        	
        	result.setData(count);
        } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
        }
        return result;
	}
	
	@ApiOperation(value = "我的草稿列表", notes = "我的草稿列表")
	@Override
	public APIResult<APIPageList<BpmInstPo>> myDraft(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		// Pages the current user's drafts, with no build step.
		APIResult<APIPageList<BpmInstPo>> result = new APIResult<APIPageList<BpmInstPo>>();
        try {
        	QueryFilter queryFilter = getQueryFilter(request);
        	String userId = ContextUtil.getCurrentUserId();
        	List<BpmInstPo> list = bpmInstRepository.queryDrafts(userId, queryFilter);
        	
        	APIPageList<BpmInstPo> apiPageList = getAPIPageList(list);
        	result.setData(apiPageList);
        } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
        }
        return result;
	}

	@ApiOperation(value = "我的撤销列表统计", notes = "我的撤销列表统计")
	@Override
	public APIResult<Integer> myRevokeCount(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		// Counts revoked instances by loading the whole list and taking its size; a null list
		// counts as 0.
		APIResult<Integer> result = new APIResult<Integer>();
        try {
        	QueryFilter queryFilter = getQueryFilter(request);
        	String userId = ContextUtil.getCurrentUserId();
        	// Sets a skip flag on the shared repository before the query; the finally block clears
        	// it even when queryRevoke throws, so later queries through the same repository do not
        	// inherit it.
        	bpmInstRepository.setSkipInternal();
        	List<BpmInstPo> list;
        	try {
        		list = bpmInstRepository.queryRevoke(userId, queryFilter);
        	} finally {
        		bpmInstRepository.removeSkipInternal();
        	}
        	result.setData(list == null ? 0 : list.size());
        } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
        }
        return result;
	}
	
	@ApiOperation(value = "删除草稿", notes = "删除草稿")
	@Override
	public APIResult<Void> removeDraft(@ApiParam(name="ids", value="流程草稿id数组", required = true) @RequestParam(name="ids", required=true) String[] ids) {
		// Deletes the given draft ids through a new BpmInst domain object; the request mapping
		// marks ids as required.
		APIResult<Void> result = new APIResult<Void>();
        try {
        	BpmInst bpmInst = bpmInstRepository.newInstance();
        	bpmInst.deleteByIds(ids);
        	// The success message is set only when deleteByIds returns without throwing; any
        	// exception yields the BPMN error result instead.
        	result.setMessage("删除流程草稿成功");
        } catch (Exception e) {
        	setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
        }
        return result;
	}

}
