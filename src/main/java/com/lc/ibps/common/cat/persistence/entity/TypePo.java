/*
 * Category row with an id and a name, filled from CAT_TYPE rows by TypeProvider through the
 * JdbcQuery mapper.
 */
package com.lc.ibps.common.cat.persistence.entity;

/**
 * 分类（CAT_TYPE）
 */
public class TypePo {

    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
