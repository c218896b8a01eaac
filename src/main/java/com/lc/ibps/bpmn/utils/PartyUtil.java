/*
 * Groups party entities by type into a map from each type to the comma-joined ids of its entities.
 */
package com.lc.ibps.bpmn.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lc.ibps.api.base.model.PartyEntity;

public final class PartyUtil {

    private PartyUtil() {
    }

    /**
     * 把用户userId所属的参与者实体按类型分组：类型到逗号分隔的实体id。
     */
    public static Map<String, String> convertGroupList(List<PartyEntity> entities, String userId) {
        Map<String, String> groups = new HashMap<String, String>();
        for (PartyEntity entity : entities) {
            // merge keeps the first id of a type and appends later ones. For example, types A, B,
            // A with ids 1, 2, 3 give A=1,3 and B=2.
            groups.merge(entity.getPartyType(), entity.getId(), (ids, id) -> ids + "," + id);
        }
        return groups;
    }
}
