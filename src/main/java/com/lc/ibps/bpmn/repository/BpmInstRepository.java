/*
 * Reads process instances by creator and status, or by whether a user appears as auditor in
 * BPM_APPROVE, newest first through JdbcQuery, and fetches single instances through a cache. Each
 * list query binds one user argument before the filter's values. A per-thread flag lets callers
 * skip filling definition names in the revoke list.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.framework.jdbc.JdbcQuery;
import com.lc.ibps.bpmn.domain.BpmInst;
import com.lc.ibps.bpmn.helper.BpmInstBuilder;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

/**
 * 流程实例仓库，列表按创建时间倒序。
 */
@Repository
public class BpmInstRepository {

    /**
     * A NULL status fails <> 'draft' in SQL, so such rows are not counted as requests.
     */
    private static final String REQUEST = "FROM BPM_INST WHERE CREATE_BY_ = ? AND STATUS_ <> 'draft'";
    private static final String DRAFTS = "FROM BPM_INST WHERE CREATE_BY_ = ? AND STATUS_ = 'draft'";
    private static final String COMPLETED = "FROM BPM_INST WHERE CREATE_BY_ = ? AND STATUS_ = 'end'";
    private static final String REVOKE = "FROM BPM_INST WHERE CREATE_BY_ = ? AND STATUS_ = 'running'";
    /**
     * Begins with a space and carries one placeholder for the auditor, so it can follow WHERE or
     * AND directly.
     */
    private static final String APPROVED = " EXISTS (SELECT 1 FROM BPM_APPROVE A"
            + " WHERE A.PROC_INST_ID_ = BPM_INST.ID_ AND A.AUDITOR_ = ?)";
    private static final String HANDLED = "FROM BPM_INST WHERE STATUS_ = 'running' AND" + APPROVED;
    private static final String END_HANDLED = "FROM BPM_INST WHERE STATUS_ = 'end' AND" + APPROVED;
    private static final String ALL_HANDLED = "FROM BPM_INST WHERE" + APPROVED;
    private static final String NEWEST = "CREATE_TIME_ DESC";

    /**
     * Per thread and unset by default; a caller that sets it must call removeSkipInternal
     * afterwards, because pooled threads keep the value.
     */
    private final ThreadLocal<Boolean> skipInternal = new ThreadLocal<Boolean>();

    @Resource
    private JdbcTemplate jdbcTemplate;

    /**
     * Null results are not cached; singleResult throws if one id matches several rows.
     */
    @Cacheable(cacheNames = "bpmInst", unless = "#result == null")
    public BpmInstPo get(String id) {
        return DataAccessUtils.singleResult(jdbcTemplate.query("SELECT * FROM BPM_INST WHERE ID_ = ?",
                JdbcQuery.mapper(BpmInstPo.class), id));
    }

    /**
     * The returned object shares this repository's JdbcTemplate.
     */
    public BpmInst newInstance() {
        return new BpmInst(jdbcTemplate);
    }

    /**
     * For user u1, one EQUAL filter and page 2 of size 10, this binds [u1, value, 10, 10] to
     * CREATE_BY_, the filter column, LIMIT and OFFSET.
     */
    public List<BpmInstPo> queryRequest(String userId, QueryFilter filter) {
        return query(REQUEST, filter, userId);
    }

    public int queryRequestCount(String userId, QueryFilter filter) {
        return JdbcQuery.count(jdbcTemplate, REQUEST, filter, userId);
    }

    public List<BpmInstPo> queryDrafts(String userId, QueryFilter filter) {
        return query(DRAFTS, filter, userId);
    }

    public int queryDraftsCount(String userId, QueryFilter filter) {
        return JdbcQuery.count(jdbcTemplate, DRAFTS, filter, userId);
    }

    public List<BpmInstPo> queryCompleted(String userId, QueryFilter filter) {
        return query(COMPLETED, filter, userId);
    }

    public int queryCompletedCount(String userId, QueryFilter filter) {
        return JdbcQuery.count(jdbcTemplate, COMPLETED, filter, userId);
    }

    /** 用户审批过的运行中实例。 */
    public List<BpmInstPo> queryHandled(String userId, QueryFilter filter) {
        return query(HANDLED, filter, userId);
    }

    /** 用户审批过的已结束实例。 */
    public List<BpmInstPo> queryEndHandled(String userId, QueryFilter filter) {
        return query(END_HANDLED, filter, userId);
    }

    public int queryEndHandledCount(String userId, QueryFilter filter) {
        return JdbcQuery.count(jdbcTemplate, END_HANDLED, filter, userId);
    }

    /** filter参数userId审批过的全部实例。 */
    public List<BpmInstPo> queryAllHandled(QueryFilter filter) {
        // Without the userId parameter the auditor binds null, and no instance matches.
        return query(ALL_HANDLED, filter, filter.getParam("userId"));
    }

    public int queryAllHandledCount(QueryFilter filter) {
        return JdbcQuery.count(jdbcTemplate, ALL_HANDLED, filter, filter.getParam("userId"));
    }

    /** 用户发起的运行中实例；除非本线程设置了跳过，否则构建内部数据。 */
    public List<BpmInstPo> queryRevoke(String userId, QueryFilter filter) {
        List<BpmInstPo> list = query(REVOKE, filter, userId);
        // Any non-null flag skips the build; only an unset flag fills the names.
        if (skipInternal.get() == null) {
            BpmInstBuilder.build(list);
        }
        return list;
    }

    public void setSkipInternal() {
        skipInternal.set(Boolean.TRUE);
    }

    public void removeSkipInternal() {
        skipInternal.remove();
    }

    /**
     * The shared path for every list here; the counts call JdbcQuery.count directly with the same
     * FROM text and argument.
     */
    private List<BpmInstPo> query(String from, QueryFilter filter, Object arg) {
        return JdbcQuery.query(jdbcTemplate, BpmInstPo.class, from, NEWEST, filter, arg);
    }
}
