/*
 * Finds the party entities a user is related to, leaving out relations of the given types, and
 * returns them in an APIResult.
 */
package com.lc.ibps.org.provider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.framework.jdbc.JdbcQuery;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.org.api.IPartyEntityService;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;

@Service
public class PartyEntityProvider extends GenericProvider implements IPartyEntityService {

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Override
    public APIResult<List<PartyEntityPo>> findByUserIdExceptRel(String userId, String[] except) {
        APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
        try {
            // userId must come first to match the first placeholder, followed by the except values
            // in their given order.
            List<Object> args = new ArrayList<Object>();
            args.add(userId);
            args.addAll(Arrays.asList(except));
            // EXISTS returns each entity once even when several relations match. An except of a
            // and b gives NOT IN (?,?) with the arguments userId, a, b.
            String sql = "SELECT * FROM PARTY_ENTITY E WHERE EXISTS (SELECT 1 FROM PARTY_REL R WHERE R.PARTY_ID_ = E.ID_"
                    + " AND R.USER_ID_ = ? AND R.REL_TYPE_ NOT IN (" + String.join(",", Collections.nCopies(except.length, "?"))
                    + "))";
            result.setData(jdbcTemplate.query(sql, JdbcQuery.mapper(PartyEntityPo.class), args.toArray()));
        } catch (Exception e) {
            // A null except array throws inside the try and ends as an ERROR_BPMN result.
            setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
        }
        return result;
    }
}
