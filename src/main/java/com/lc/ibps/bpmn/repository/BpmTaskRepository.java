/*
 * Lists and counts tasks that BPM_TASK_ASSIGN gives to a user directly or to any of that user's
 * participant groups, optionally narrowed by the filter's taskType, newest first. from builds the
 * SQL and fills the argument list together, so each call starts with its own empty list.
 * Definition names are filled only on request, through a per-thread flag.
 */
package com.lc.ibps.bpmn.repository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.framework.jdbc.JdbcQuery;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;

/**
 * 任务仓库：分配给用户本人或其参与者实体的任务，按创建时间倒序。
 */
@Repository
public class BpmTaskRepository {

    /**
     * Unset by default, so buildInternal does nothing; callers that set it must remove it
     * afterwards, because pooled threads keep the value.
     */
    private final ThreadLocal<Boolean> buildInternal = new ThreadLocal<Boolean>();

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Resource
    private BpmDefineRepository bpmDefineRepository;

    /** groups：参与者类型到逗号分隔的实体id。 */
    public List<BpmTaskPo> queryByUser(String userId, Map<String, String> groups, QueryFilter filter) {
        List<Object> args = new ArrayList<Object>();
        return JdbcQuery.query(jdbcTemplate, BpmTaskPo.class, from(userId, groups, filter, args), "CREATE_TIME_ DESC",
                filter, args.toArray());
    }

    public int queryByUserCount(String userId, Map<String, String> groups, QueryFilter filter) {
        List<Object> args = new ArrayList<Object>();
        return JdbcQuery.count(jdbcTemplate, from(userId, groups, filter, args), filter, args.toArray());
    }

    /** 仅在本线程设置了构建标志时填充流程定义名称。 */
    public void buildInternal(List<BpmTaskPo> list) {
        if (buildInternal.get() == null) {
            return;
        }
        for (BpmTaskPo task : list) {
            BpmDefinePo define = bpmDefineRepository.get(task.getProcDefId());
            if (define != null) {
                task.setProcDefName(define.getName());
            }
        }
    }

    public void setBuildInternal() {
        buildInternal.set(Boolean.TRUE);
    }

    public void removeBuildInternal() {
        buildInternal.remove();
    }

    private static String from(String userId, Map<String, String> groups, QueryFilter filter, List<Object> args) {
        StringBuilder sql = new StringBuilder("FROM BPM_TASK WHERE EXISTS (SELECT 1 FROM BPM_TASK_ASSIGN A"
                + " WHERE A.TASK_ID_ = BPM_TASK.ID_ AND ((A.TYPE_ = 'user' AND A.EXECUTOR_ = ?)");
        args.add(userId);
        // An empty map leaves only the user's own clause; a null map fails here.
        for (Map.Entry<String, String> group : groups.entrySet()) {
            // Ids are split on bare commas without trimming; after u1, groups {org: "o1,o2"} add
            // the args org, o1, org, o2.
            for (String id : group.getValue().split(",")) {
                sql.append(" OR (A.TYPE_ = ? AND A.EXECUTOR_ = ?)");
                args.add(group.getKey());
                args.add(id);
            }
        }
        // Closes the OR group and the EXISTS; taskType is added outside them so it restricts the
        // task row itself.
        sql.append("))");
        Object taskType = filter.getParam("taskType");
        if (taskType != null) {
            sql.append(" AND TASK_TYPE_ = ?");
            args.add(taskType);
        }
        return sql.toString();
    }
}
