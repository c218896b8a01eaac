/*
 * Party entity row with an id, a name and a type, built from PARTY_ENTITY rows by
 * PartyEntityProvider.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.api.base.model.PartyEntity;

/**
 * 参与者实体（PARTY_ENTITY）
 */
public class PartyEntityPo implements PartyEntity {

    private String id;

    private String name;

    /**
     * PartyUtil groups entities by this value, so entities with equal types share one map entry.
     */
    private String partyType;

    @Override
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

    @Override
    public String getPartyType() {
        return partyType;
    }

    public void setPartyType(String partyType) {
        this.partyType = partyType;
    }
}
