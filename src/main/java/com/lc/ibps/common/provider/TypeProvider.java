/*
 * Loads one category by id from CAT_TYPE over JDBC and returns it in an APIResult. Failures are
 * reported in that result instead of being thrown.
 */
package com.lc.ibps.common.provider;

import javax.annotation.Resource;

import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.framework.jdbc.JdbcQuery;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.ITypeService;
import com.lc.ibps.common.cat.persistence.entity.TypePo;

@Service
public class TypeProvider extends GenericProvider implements ITypeService {

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Override
    public APIResult<TypePo> get(String id) {
        APIResult<TypePo> result = new APIResult<TypePo>();
        try {
            // singleResult gives null when no row matches and throws when more than one row does,
            // so a duplicated id ends in the catch below.
            result.setData(DataAccessUtils.singleResult(jdbcTemplate.query("SELECT * FROM CAT_TYPE WHERE ID_ = ?",
                    JdbcQuery.mapper(TypePo.class), id)));
        } catch (Exception e) {
            // Any error, including a database failure, becomes an ERROR_BPMN result with the
            // exception message as cause.
            setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
        }
        return result;
    }
}
