/*
 * Lists and counts approval records, newest completion first, narrowing rows only by the filter's
 * conditions.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.framework.jdbc.JdbcQuery;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;

/**
 * 审批记录仓库，按完成时间倒序。
 */
@Repository
public class BpmApproveRepository {

    /**
     * The 1 = 1 gives JdbcQuery a WHERE clause to append AND conditions to; with no conditions,
     * every record matches.
     */
    private static final String HANDLED = "FROM BPM_APPROVE WHERE 1 = 1";

    @Resource
    private JdbcTemplate jdbcTemplate;

    public List<BpmApprovePo> queryHandled(QueryFilter filter) {
        return JdbcQuery.query(jdbcTemplate, BpmApprovePo.class, HANDLED, "COMPLETE_TIME_ DESC", filter);
    }

    public int queryHandledCount(QueryFilter filter) {
        return JdbcQuery.count(jdbcTemplate, HANDLED, filter);
    }
}
