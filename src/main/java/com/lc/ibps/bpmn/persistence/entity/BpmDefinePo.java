/*
 * Row object for BPM_DEFINE, listed by name and referenced by id from the right and favorite
 * tables.
 */
package com.lc.ibps.bpmn.persistence.entity;

/**
 * 流程定义（BPM_DEFINE）
 */
public class BpmDefinePo {

    /**
     * Matched by DEF_ID_ in BPM_DEFINE_RIGHT and BPM_DEFINE_FAVORITE.
     */
    private String id;

    /**
     * Copied into the procDefName of instances and tasks by the builders.
     */
    private String name;

    private String typeId;

    private String isMain;

    private String status;

    private String typeName;

    /**
     * Set to true or false for one user by BpmDefineRepository.loadFavorites; it defaults to
     * false.
     */
    private boolean favorites;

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

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getIsMain() {
        return isMain;
    }

    public void setIsMain(String isMain) {
        this.isMain = isMain;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isFavorites() {
        return favorites;
    }

    public void setFavorites(boolean favorites) {
        this.favorites = favorites;
    }
}
