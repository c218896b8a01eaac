/*
 * Builds and runs counting and listing SQL from a caller's FROM clause and a QueryFilter. The
 * caller's own arguments bind first, then the filter's condition values, then limit and offset for
 * paged lists. Because where appends each condition with AND, the FROM text must already end in a
 * WHERE clause.
 */
package com.lc.ibps.base.framework.jdbc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.framework.page.PageList;

/**
 * 把QueryFilter变成WHERE条件和分页SQL，供所有仓库共用。
 * from形如"FROM 表 WHERE 条件"，args是其中的参数。
 */
public final class JdbcQuery {

    private JdbcQuery() {
    }

    /** 列名ID_、PROC_DEF_ID_映射到属性id、procDefId。 */
    public static <E> RowMapper<E> mapper(Class<E> type) {
        return new BeanPropertyRowMapper<E>(type) {
            @Override
            protected String lowerCaseName(String name) {
                // Strips one trailing underscore before lowercasing, so PROC_DEF_ID_ becomes
                // proc_def_id, which BeanPropertyRowMapper matches to procDefId.
                return super.lowerCaseName(name.replaceAll("_$", ""));
            }
        };
    }

    public static int count(JdbcTemplate jdbcTemplate, String from, QueryFilter filter, Object... args) {
        // Copied into a growable list because where appends the filter values after the caller's
        // arguments.
        List<Object> values = new ArrayList<Object>(Arrays.asList(args));
        String sql = "SELECT COUNT(*) " + from + where(filter, values);
        return jdbcTemplate.queryForObject(sql, Integer.class, values.toArray());
    }

    /** 过滤器无分页时返回全部，有分页时返回PageList，其总数来自相同条件的计数。 */
    public static <E> List<E> query(JdbcTemplate jdbcTemplate, Class<E> type, String from, String orderBy,
            QueryFilter filter, Object... args) {
        List<Object> values = new ArrayList<Object>(Arrays.asList(args));
        String sql = "SELECT * " + from + where(filter, values) + " ORDER BY " + orderBy;
        if (filter.getLimit() == null) {
            return jdbcTemplate.query(sql, mapper(type), values.toArray());
        }
        // A missing page number means page 1; page 3 with limit 20 binds LIMIT 20 OFFSET 40.
        int pageNo = filter.getPageNo() == null ? 1 : filter.getPageNo();
        int limit = filter.getLimit();
        values.add(limit);
        values.add((pageNo - 1) * limit);
        PageList<E> pageList = new PageList<E>();
        pageList.addAll(jdbcTemplate.query(sql + " LIMIT ? OFFSET ?", mapper(type), values.toArray()));
        pageList.setPage(pageNo);
        pageList.setLimit(limit);
        // Passes the original args rather than values, because count rebuilds its own list and
        // values already holds the filter values, limit and offset.
        pageList.setTotalCount(count(jdbcTemplate, from, filter, args));
        return pageList;
    }

    /**
     * Returns an empty string when the filter has no conditions, leaving the FROM text unchanged.
     */
    private static String where(QueryFilter filter, List<Object> values) {
        StringBuilder sql = new StringBuilder();
        for (String condition : filter.getConditions()) {
            sql.append(" AND ").append(condition);
        }
        values.addAll(filter.getValues());
        return sql.toString();
    }
}
