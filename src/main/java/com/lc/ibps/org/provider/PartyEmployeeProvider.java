/*
 * Looks up employees for a list of ids in one query and returns a map from each found id to its
 * name and photo. Failures come back in the APIResult instead of being thrown.
 */
package com.lc.ibps.org.provider;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.org.api.IPartyEmployeeService;
import com.lc.ibps.org.vo.IdKeyVo;

@Service
public class PartyEmployeeProvider extends GenericProvider implements IPartyEmployeeService {

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Override
    public APIResult<Map<String, Map<String, String>>> transfer(IdKeyVo idKeyVo) {
        APIResult<Map<String, Map<String, String>>> result = new APIResult<Map<String, Map<String, String>>>();
        try {
            Map<String, Map<String, String>> employees = new HashMap<String, Map<String, String>>();
            List<String> ids = idKeyVo.getIds();
            // Builds one placeholder per id, so three ids give IN (?,?,?). The ids are bound below
            // in the same order.
            String sql = "SELECT ID_, NAME_, PHOTO_ FROM PARTY_EMPLOYEE WHERE ID_ IN ("
                    + String.join(",", Collections.nCopies(ids.size(), "?")) + ")";
            // Runs once per row, so ids with no row stay out of the map, and a repeated ID_ keeps
            // the last row read.
            jdbcTemplate.query(sql, rs -> {
                Map<String, String> employee = new HashMap<String, String>();
                employee.put("name", rs.getString("NAME_"));
                employee.put("photo", rs.getString("PHOTO_"));
                employees.put(rs.getString("ID_"), employee);
            }, ids.toArray());
            result.setData(employees);
        } catch (Exception e) {
            // A null idKeyVo or a null id list throws inside the try and ends here as an
            // ERROR_BPMN result.
            setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
        }
        return result;
    }
}
