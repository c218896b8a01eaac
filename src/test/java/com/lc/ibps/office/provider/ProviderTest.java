/*
 * Base for provider tests: subclasses inherit get and post helpers that send requests in-process
 * through MockMvc, each carrying the caller in an X-User-Id header.
 */
package com.lc.ibps.office.provider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.jdbc.Sql;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Calls the service over its HTTP mappings, with the rows of jobs.sql in an in-memory database. */
@SpringBootTest
@AutoConfigureMockMvc
@Sql("/jobs.sql")
abstract class ProviderTest {

    /**
     * Spring injects this when the test context starts, so the helpers work only inside a running
     * test.
     */
    @Autowired
    private MockMvc mvc;

    ResultActions get(String path, String user) throws Exception {
        return mvc.perform(MockMvcRequestBuilders.get(path).header("X-User-Id", user));
    }

    /**
     * The body goes out exactly as given, so callers must pass JSON text they have already built.
     */
    ResultActions post(String path, String user, String body) throws Exception {
        return mvc.perform(MockMvcRequestBuilders.post(path).header("X-User-Id", user).contentType(MediaType.APPLICATION_JSON).content(body));
    }
}
