/*
 * Handles agent-relay records under one base path. insertAgentRelay submits a new relay with a
 * date, text and picture field, selectAgentRelayList pages through a student's relays, and
 * confirmAgentRelay confirms one by id. Each method builds a parameter map, replaces it with what
 * RequestEntityBuilder2.build returns, and posts it with the caller's context and callback.
 */
package com.solrerel.government.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.solrerel.government.model.PickupResultModel;

import java.util.HashMap;
import java.util.Map;

public class ApiPickup {

    /**
     * Named getUserUrl like the helper in ApiLookme, but it returns this class's own agentRelay
     * path.
     */
    public static String getUserUrl() {
        return BaseRequestConst.HOST_SERVER + "/parent/agentRelay";
    }

    public static void confirmAgentRelay(Context context, String id, ApiBase.ResponseMoldel<Object> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getUserUrl() + "/confirmAgentRelay", params, response);
    }

    public static void insertAgentRelay(Context context,String relayDate, String content, String relayPicSt, ApiBase.ResponseMoldel<Object> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("relayDate", relayDate);
        params.put("content", content);
        // A null picture field is sent as an empty string, so the key is always present; relayDate
        // and content get no such substitution.
        params.put("relayPicSt", relayPicSt == null ? "" : relayPicSt);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getUserUrl() + "/insertAgentRelay", params, response);
    }

    /**
     * Uses "count" for page size, alongside "page" and the studentId filter.
     */
    public static void selectAgentRelayList(Context context,String studentId, int page, int count, ApiBase.ResponseMoldel<PickupResultModel> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", studentId);
        params.put("page", page);
        params.put("count", count);
        params = RequestEntityBuilder2.build(params);
        ApiBase2.post(context,getUserUrl() + "/selectAgentRelayList", params, response);
    }



}
