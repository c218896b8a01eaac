/*
 * Lists, counts and fetches process definitions. For non-super users every list and count adds a
 * right-check subquery, and the favorites list adds a second subquery for the user's favorites.
 * Placeholders bind in text order: right type and user, then the favorite user, then the filter
 * values appended by JdbcQuery.
 */
package com.lc.ibps.bpmn.repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.framework.jdbc.JdbcQuery;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;

/**
 * 流程定义仓库：非超级用户只看到自己持有filter参数rightType权限的定义。
 */
@Repository
public class BpmDefineRepository {

    /**
     * Takes two arguments, the filter parameter rightType and the user id; a missing rightType
     * binds null and so matches no right rows.
     */
    private static final String RIGHT = " AND EXISTS (SELECT 1 FROM BPM_DEFINE_RIGHT R WHERE R.DEF_ID_ = BPM_DEFINE.ID_"
            + " AND R.RIGHT_TYPE_ = ? AND R.USER_ID_ = ?)";
    private static final String FAVORITE = " AND EXISTS (SELECT 1 FROM BPM_DEFINE_FAVORITE F"
            + " WHERE F.DEF_ID_ = BPM_DEFINE.ID_ AND F.USER_ID_ = ?)";

    @Resource
    private JdbcTemplate jdbcTemplate;

    public int queryCount(QueryFilter filter, String userId, boolean isSuper) {
        return JdbcQuery.count(jdbcTemplate, from(isSuper), filter, args(filter, userId, isSuper));
    }

    public List<BpmDefinePo> query(QueryFilter filter, String userId, boolean isSuper) {
        return JdbcQuery.query(jdbcTemplate, BpmDefinePo.class, from(isSuper), "NAME_", filter,
                args(filter, userId, isSuper));
    }

    public List<BpmDefinePo> queryByFavorites(QueryFilter filter, String userId, boolean isSuper) {
        return JdbcQuery.query(jdbcTemplate, BpmDefinePo.class, from(isSuper) + FAVORITE, "NAME_", filter,
                args(filter, userId, isSuper, userId));
    }

    private static String from(boolean isSuper) {
        // Super users skip the right check, so their argument list starts directly with any extra
        // values.
        return isSuper ? "FROM BPM_DEFINE WHERE 1 = 1" : "FROM BPM_DEFINE WHERE 1 = 1" + RIGHT;
    }

    /**
     * The order must match from: for a non-super user u1 listing favorites this yields [rightType,
     * u1, u1]; for a super user it yields [u1].
     */
    private static Object[] args(QueryFilter filter, String userId, boolean isSuper, Object... more) {
        List<Object> args = new ArrayList<Object>();
        if (!isSuper) {
            args.add(filter.getParam("rightType"));
            args.add(userId);
        }
        args.addAll(Arrays.asList(more));
        return args.toArray();
    }

    /** 标记用户收藏的定义。 */
    public void loadFavorites(List<BpmDefinePo> list, String userId) {
        // One query loads all of the user's favorite ids, then each definition's flag is
        // overwritten with true or false.
        Set<String> favorites = new HashSet<String>(jdbcTemplate.queryForList(
                "SELECT DEF_ID_ FROM BPM_DEFINE_FAVORITE WHERE USER_ID_ = ?", String.class, userId));
        for (BpmDefinePo po : list) {
            po.setFavorites(favorites.contains(po.getId()));
        }
    }

    /**
     * A null result is not cached, so a missing id is queried again on the next call.
     */
    @Cacheable(cacheNames = "bpmDefine", unless = "#result == null")
    public BpmDefinePo get(String id) {
        // singleResult returns null when no row matches and throws when more than one row shares
        // the id.
        return DataAccessUtils.singleResult(jdbcTemplate.query("SELECT * FROM BPM_DEFINE WHERE ID_ = ?",
                JdbcQuery.mapper(BpmDefinePo.class), id));
    }
}
