/*
 * Checks cache sizing and flushing over HTTP after filling regions through endpoint calls.
 */
package com.lc.ibps.office.provider;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

import com.lc.ibps.api.base.constants.StateEnum;

class CacheSystemProviderTest extends ProviderTest {

    private static final String BASE = "/office/bpm/cache/";

    @Test
    void sizesAndFlushesTheRegionsThatLoadsFill() throws Exception {
        // Starts from empty regions so the counts do not depend on earlier calls.
        post(BASE + "flushAll", "u1", "");
        // Loading pending and then pendingMatters puts two entries each into bpmInst and
        // bpmDefine.
        post("/office/bpm/received/pending", "u1", "{}");
        post("/office/bpm/received/pendingMatters", "u1", "{}");
        get(BASE + "sizeAll", "u1").andExpect(jsonPath("$.data.bpmInst").value(2))
                .andExpect(jsonPath("$.data.bpmDefine").value(2));
        // Flushing one region leaves the other region's two entries in place.
        post(BASE + "flush?region=bpmInst", "u1", "");
        get(BASE + "size?region=bpmInst", "u1").andExpect(jsonPath("$.data").value(0));
        get(BASE + "size?region=bpmDefine", "u1").andExpect(jsonPath("$.data").value(2));
        post(BASE + "flushAll", "u1", "");
        get(BASE + "sizeAll", "u1").andExpect(jsonPath("$.data.bpmDefine").value(0));
    }

    /**
     * An unknown region gets an error result carrying the cause text, while a request that omits
     * region is rejected with HTTP 400.
     */
    @Test
    void unknownOrMissingRegionIsRefused() throws Exception {
        get(BASE + "size?region=nope", "u1").andExpect(jsonPath("$.state").value(StateEnum.ERROR_BPMN.getCode()))
                .andExpect(jsonPath("$.cause").value("Cache region nope does not exist."));
        get(BASE + "size", "u1").andExpect(status().isBadRequest());
    }
}
