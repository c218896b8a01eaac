package com.lc.ibps.bpmn.api;

import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

/**
 * 任务转办代理
 */
public interface IBpmTaskChangeService {

    /** 当前用户运行中的转办代理数。 */
    APIResult<Integer> queryCount(APIRequest request);
}
