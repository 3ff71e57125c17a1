/*
 * Builds the family flow on the base class's call and json helpers. inviteCode posts as the owner,
 * bind posts the code as the member, and link chains them and insists on success. read pulls a
 * single value out of any response body by JSON path.
 */
package com.tormeria.healthgame.server.ct.family;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;
import com.tormeria.healthgame.server.ApiTestSupport;

import java.util.Collections;

import org.springframework.test.web.servlet.ResultActions;

/** Reads values out of responses and links a member to an owner's family through the API. */
public abstract class FamilyTestSupport extends ApiTestSupport {

    /**
     * Parses the body on each call; T is inferred from the caller, so a mismatched type fails at
     * the call site.
     */
    protected static <T> T read(ResultActions result, String path) throws Exception {
        return JsonPath.read(result.andReturn().getResponse().getContentAsString(), path);
    }

    protected String inviteCode(String owner) throws Exception {
        // Returns the existing code while one is valid, so repeated calls for one owner share a
        // code.
        return read(call(post("/api/family/invite-code"), owner), "$.data.code");
    }

    protected ResultActions bind(String member, String code) throws Exception {
        // Sends a JSON body with the single key inviteCode, acting as the member.
        return call(json(post("/api/family/bind"), Collections.singletonMap("inviteCode", code)), member);
    }

    protected void link(String owner, String member) throws Exception {
        // Fails the test unless the bind reports code 0, so callers can assume the link exists.
        bind(member, inviteCode(owner)).andExpect(jsonPath("$.code").value("0"));
    }
}
