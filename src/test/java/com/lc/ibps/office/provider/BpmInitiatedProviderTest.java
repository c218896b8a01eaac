/*
 * Drives the initiated endpoints through the shared ProviderTest helpers, acting as a given user,
 * and checks the returned APIResult with JSON paths against the fixture data. The users u1, admin
 * and nobody cover a normal user, a super user and a user with no data.
 */
package com.lc.ibps.office.provider;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.everyItem;
import static org.hamcrest.Matchers.is;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;

import com.lc.ibps.api.base.constants.StateEnum;

class BpmInitiatedProviderTest extends ProviderTest {

    private static final String BASE = "/office/bpm/initiated/";

    /**
     * contains checks both count and order, so the eight aliases must come back exactly in this
     * order, each with its count as text.
     */
    @Test
    void dashboardCountsEachBoxAndShowsZeroForNothing() throws Exception {
        get(BASE + "findDashboard", "u1").andExpect(jsonPath("$.data[*].alias").value(contains("pending", "handled",
                "completed", "taskChange", "newProcess", "myRequest", "myCompleted", "myDraft")))
                .andExpect(jsonPath("$.data[*].dataText").value(contains("2", "2", "1", "1", "1", "2", "1", "1")));
        get(BASE + "findDashboard", "nobody").andExpect(jsonPath("$.data[*].dataText").value(everyItem(is("0"))));
    }

    /**
     * The filter expression yields an array, which is why the check uses contains("1") rather than
     * a plain value.
     */
    @Test
    void mobileDashboardHasMyRevoke() throws Exception {
        get(BASE + "findDashboardMobile", "u1").andExpect(jsonPath("$.data.length()").value(8))
                .andExpect(jsonPath("$.data[?(@.alias == 'myRevoke')].dataText").value(contains("1")));
    }

    /**
     * The count of 1 must agree with the list, which holds only d1, shown with its category name
     * and marked as a favourite.
     */
    @Test
    void processNewListsDeployedMainDefinitionsTheUserMayStart() throws Exception {
        post(BASE + "processNewCount", "u1", "{}").andExpect(jsonPath("$.data").value(1));
        post(BASE + "processNew", "u1", "{\"pageNo\":1,\"limit\":10}")
                .andExpect(jsonPath("$.data.dataResult[*].id").value(contains("d1")))
                .andExpect(jsonPath("$.data.dataResult[0].typeName").value("Office"))
                .andExpect(jsonPath("$.data.dataResult[0].favorites").value(true))
                .andExpect(jsonPath("$.data.totalCount").value(1));
        get(BASE + "processNew2", "u1").andExpect(jsonPath("$.data[*].id").value(contains("d1")));
    }

    /**
     * The super user gets both definitions, d2 before d1, and neither is a favourite for that
     * user.
     */
    @Test
    void superUserSeesEveryDefinitionWithoutRights() throws Exception {
        post(BASE + "processNewCount", "admin", "{}").andExpect(jsonPath("$.data").value(2));
        post(BASE + "processNew", "admin", "{}").andExpect(jsonPath("$.data.dataResult[*].id").value(contains("d2", "d1")))
                .andExpect(jsonPath("$.data.dataResult[*].favorites").value(contains(false, false)));
    }

    /**
     * favoritedNew wraps the same definitions in a group keyed bpm.
     */
    @Test
    void favouritesNeedAStartRight() throws Exception {
        post(BASE + "favorited", "u1", "{}").andExpect(jsonPath("$.data.dataResult[*].id").value(contains("d1")))
                .andExpect(jsonPath("$.data.dataResult[0].typeName").value("Office"));
        post(BASE + "favoritedNew", "u1", "{}").andExpect(jsonPath("$.data[0].key").value("bpm"))
                .andExpect(jsonPath("$.data[0].data[*].id").value(contains("d1")));
        get(BASE + "favoritedNew2", "u1").andExpect(jsonPath("$.data[0].data[*].id").value(contains("d1")));
    }

    @Test
    void myRequestsAreTheUsersNonDraftInstancesNewestFirst() throws Exception {
        post(BASE + "myRequestCount", "u1", "{}").andExpect(jsonPath("$.data").value(2));
        // With limit 1, only i3 comes back while totalCount still reports 2. The unpaged list puts
        // i3 before i1.
        post(BASE + "myRequest", "u1", "{\"pageNo\":1,\"limit\":1}").andExpect(jsonPath("$.data.totalCount").value(2))
                .andExpect(jsonPath("$.data.dataResult[*].id").value(contains("i3")))
                .andExpect(jsonPath("$.data.dataResult[0].procDefName").value("Leave"));
        get(BASE + "myRequest2", "u1").andExpect(jsonPath("$.data[*].id").value(contains("i3", "i1")));
    }

    /**
     * After draft i2 is deleted, the draft count drops to 0 while the request count stays at 2, so
     * drafts were not counted among requests.
     */
    @Test
    void removeDraftDeletesOnlyTheGivenDraft() throws Exception {
        post(BASE + "myDraft", "u1", "{}").andExpect(jsonPath("$.data.dataResult[*].id").value(contains("i2")));
        post(BASE + "removeDraft?ids=i2", "u1", "").andExpect(jsonPath("$.state").value(200));
        post(BASE + "myDraftCount", "u1", "{}").andExpect(jsonPath("$.data").value(0));
        post(BASE + "myRequestCount", "u1", "{}").andExpect(jsonPath("$.data").value(2));
    }

    @Test
    void myCompletedListsTheUsersEndedInstances() throws Exception {
        post(BASE + "myCompleted", "u1", "{}").andExpect(jsonPath("$.data.dataResult[*].id").value(contains("i3")));
    }

    @Test
    void revokeCountAgreesWithRevokableList() throws Exception {
        post(BASE + "myRevokeCount", "u1", "{}").andExpect(jsonPath("$.data").value(1));
        // pageNo 0 must come back as an ERROR_BPMN state rather than a count.
        post(BASE + "myRevokeCount", "u1", "{\"pageNo\":0,\"limit\":1}")
                .andExpect(jsonPath("$.state").value(StateEnum.ERROR_BPMN.getCode()));
        // The single revokable instance, i1, is listed by the received service, which matches the
        // count of 1.
        post("/office/bpm/received/handledRevokable", "u1", "{}")
                .andExpect(jsonPath("$.data.dataResult[*].id").value(contains("i1")))
                .andExpect(jsonPath("$.data.dataResult[0].procDefName").value("Leave"));
    }
}
