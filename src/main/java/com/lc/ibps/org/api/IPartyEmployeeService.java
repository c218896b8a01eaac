package com.lc.ibps.org.api;

import java.util.Map;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.vo.IdKeyVo;

/**
 * 员工服务
 */
public interface IPartyEmployeeService {

    /** 用户id到{"name", "photo"}，只含找到的用户。 */
    APIResult<Map<String, Map<String, String>>> transfer(IdKeyVo idKeyVo);
}
