/*
 * Checks the received endpoints against the fixture data through JSON paths. It acts as u1, and as
 * u3 for a pending task whose instance is missing.
 */
package com.lc.ibps.office.provider;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;

import com.lc.ibps.api.base.constants.StateEnum;

class BpmReceivedProviderTest extends ProviderTest {

    private static final String BASE = "/office/bpm/received/";

    @Test
    void pendingCountsDirectAndOrgTasksButNotUnderRelations() throws Exception {
        // u1 has two pending tasks, only one of which has taskType normal. They are listed k2
        // before k1.
        post(BASE + "pendingCount", "u1", "{}").andExpect(jsonPath("$.data").value(2));
        post(BASE + "pendingCount", "u1", "{\"parameters\":{\"taskType\":\"normal\"}}").andExpect(jsonPath("$.data").value(1));
        post(BASE + "pending", "u1", "{\"pageNo\":1,\"limit\":10}")
                .andExpect(jsonPath("$.data.dataResult[*].id").value(contains("k2", "k1")))
                .andExpect(jsonPath("$.data.dataResult[*].procDefName").value(contains("Leave", "Expense")));
        // Even an empty value for skipBuildInternal leaves both procDefName fields null.
        post(BASE + "pending", "u1", "{\"parameters\":{\"skipBuildInternal\":\"\"}}")
                .andExpect(jsonPath("$.data.dataResult[*].procDefName").value(contains(nullValue(), nullValue())));
    }

    /**
     * k2's creator is found and gets a name and photo. k1's creator, u2, is not found, so only
     * instCreateBy is filled.
     */
    @Test
    void pendingMattersNamesTheCreatorsFound() throws Exception {
        post(BASE + "pendingMatters", "u1", "{}").andExpect(jsonPath("$.data[*].id").value(contains("k2", "k1")))
                .andExpect(jsonPath("$.data[0].instCreator").value("Zhang San"))
                .andExpect(jsonPath("$.data[0].instCreatorPhoto").value("u1.png"))
                .andExpect(jsonPath("$.data[1].instCreateBy").value("u2"))
                .andExpect(jsonPath("$.data[1].instCreator").value(nullValue()));
        get(BASE + "pendingMatters2", "u1").andExpect(jsonPath("$.data[*].id").value(contains("k2", "k1")));
    }

    @Test
    void pendingMattersFailsWhenAnInstanceIsMissing() throws Exception {
        // The whole call fails, with the missing instance's id in the cause.
        post(BASE + "pendingMatters", "u3", "{}").andExpect(jsonPath("$.state").value(StateEnum.ERROR_BPMN.getCode()))
                .andExpect(jsonPath("$.cause").value("Inst is null, instId is ix."));
    }

    @Test
    void handledSplitsOnEnd() throws Exception {
        // end=true narrows the handled instances to the single ended one, i5. Without it, the
        // count is 2.
        post(BASE + "handledCount", "u1", "{\"parameters\":{\"end\":\"true\"}}").andExpect(jsonPath("$.data").value(1));
        post(BASE + "handled", "u1", "{\"pageNo\":1,\"limit\":10,\"parameters\":{\"end\":\"true\"}}")
                .andExpect(jsonPath("$.data.dataResult[*].id").value(contains("i5")))
                .andExpect(jsonPath("$.data.totalCount").value(1));
        post(BASE + "handledCount", "u1", "{}").andExpect(jsonPath("$.data").value(2));
        post(BASE + "handled", "u1", "{\"pageNo\":1,\"limit\":1}").andExpect(jsonPath("$.data.totalCount").value(2))
                .andExpect(jsonPath("$.data.dataResult[*].id").value(contains("i5")));
        get(BASE + "handled2", "u1").andExpect(jsonPath("$.data[*].id").value(contains("i5")));
        // myHandled returns a different instance, i4.
        post(BASE + "myHandled", "u1", "{}").andExpect(jsonPath("$.data.dataResult[*].id").value(contains("i4")));
    }

    @Test
    void completedListsTheUsersEndedInstances() throws Exception {
        // The count and the list agree on the single ended instance, i3.
        post(BASE + "completedCount", "u1", "{}").andExpect(jsonPath("$.data").value(1));
        post(BASE + "completed", "u1", "{}").andExpect(jsonPath("$.data.dataResult[*].id").value(contains("i3")));
        get(BASE + "completed2", "u1").andExpect(jsonPath("$.data[*].id").value(contains("i3")));
    }

    @Test
    void handledTasksAreTheUsersApprovals() throws Exception {
        post(BASE + "handledTaskCount", "u1", "{}").andExpect(jsonPath("$.data").value(2));
        // Page 2 with limit 1 is the second item of a2, a1, so only a1 comes back.
        post(BASE + "handledTask", "u1", "{\"pageNo\":2,\"limit\":1}").andExpect(jsonPath("$.data.totalCount").value(2))
                .andExpect(jsonPath("$.data.dataResult[*].id").value(contains("a1")));
        get(BASE + "handledTask2", "u1").andExpect(jsonPath("$.data[*].id").value(contains("a2", "a1")));
    }
}
