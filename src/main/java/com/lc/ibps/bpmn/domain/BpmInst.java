/*
 * Deletes process instance rows by id through the shared JdbcTemplate.
 */
package com.lc.ibps.bpmn.domain;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 流程实例领域对象。
 */
public class BpmInst {

    private final JdbcTemplate jdbcTemplate;

    public BpmInst(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Runs one DELETE per id; unknown ids affect no rows, and an empty array runs nothing.
     */
    public void deleteByIds(String[] ids) {
        for (String id : ids) {
            jdbcTemplate.update("DELETE FROM BPM_INST WHERE ID_ = ?", id);
        }
    }
}
