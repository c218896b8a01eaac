package com.lc.ibps.common.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.cat.persistence.entity.TypePo;

/**
 * 分类服务
 */
public interface ITypeService {

    /** 分类，不存在时data为null。 */
    APIResult<TypePo> get(String id);
}
