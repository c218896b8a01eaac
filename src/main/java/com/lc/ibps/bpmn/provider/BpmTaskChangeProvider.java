/*
 * Counts the current user's running rows in BPM_TASK_CHANGE, narrowed further by the filter built
 * from the request, and returns the number inside an APIResult.
 */
package com.lc.ibps.bpmn.provider;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.framework.jdbc.JdbcQuery;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.api.IBpmTaskChangeService;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;

@Service
public class BpmTaskChangeProvider extends GenericProvider implements IBpmTaskChangeService {

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Override
    public APIResult<Integer> queryCount(APIRequest request) {
        APIResult<Integer> result = new APIResult<Integer>();
        try {
            // The header user binds to OWNER_ID_ first; without that header it binds null, and
            // OWNER_ID_ = NULL matches no rows, giving 0.
            result.setData(JdbcQuery.count(jdbcTemplate, "FROM BPM_TASK_CHANGE WHERE OWNER_ID_ = ? AND STATUS_ = 'running'",
                    getQueryFilter(request), ContextUtil.getCurrentUserId()));
        } catch (Exception e) {
            // Any failure becomes an error result with code 6000000 instead of propagating.
            setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
        }
        return result;
    }
}
