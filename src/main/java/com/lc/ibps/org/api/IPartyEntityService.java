package com.lc.ibps.org.api;

import java.util.List;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;

/**
 * 参与者实体服务
 */
public interface IPartyEntityService {

    /** 与用户有关系、且关系类型不在except中的参与者实体。 */
    APIResult<List<PartyEntityPo>> findByUserIdExceptRel(String userId, String[] except);
}
